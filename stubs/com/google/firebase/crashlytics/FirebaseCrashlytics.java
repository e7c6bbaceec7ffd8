/*
 * Stand-in for Firebase Crashlytics: its crash-reporting server can't be had here. The singleton
 * keeps what it is given (log lines, user id, custom keys, the collection switch) in public
 * fields that a run can read.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics
{
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

	public final List<String> logs = new ArrayList<>();
	public final Map<String, Object> customKeys = new LinkedHashMap<>();
	public String userId;
	public boolean collectionEnabled = true;

	public static FirebaseCrashlytics getInstance()
	{
		return instance;
	}

	public synchronized void log(String message)
	{
		logs.add(message);
	}

	public synchronized void setUserId(String identifier)
	{
		userId = identifier;
	}

	public synchronized void setCustomKey(String key, String value)
	{
		customKeys.put(key, value);
	}

	public synchronized void setCustomKey(String key, int value)
	{
		customKeys.put(key, value);
	}

	public synchronized void setCrashlyticsCollectionEnabled(boolean enabled)
	{
		collectionEnabled = enabled;
	}
}
