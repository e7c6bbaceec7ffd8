/*
 * Stand-in for the game's native engine (its JNI entry points). The engine can't be had here: each
 * call is logged with its arguments, in order, kept in `calls` and printed; the getters answer from
 * fields that a run can set.
 */
package com.lannotro.ftt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FTTJNI
{
	public static final List<String> calls = new ArrayList<>();

	public static void log(String name, Object... args)
	{
		String call = name + Arrays.deepToString(args).replaceFirst("^\\[(.*)\\]$", "($1)");
		synchronized (calls)
		{
			calls.add(call);
		}
		System.out.println("engine: " + call);
	}

	/** The calls received so far, in order. */
	public static List<String> calls()
	{
		synchronized (calls)
		{
			return new ArrayList<>(calls);
		}
	}

	public static void loadLibrary(String name) { log("loadLibrary", name); }

	public static void OnStart() { log("OnStart"); }
	public static void SendLocalNotifications() { log("SendLocalNotifications"); }
	public static void SetAppResumedTime() { log("SetAppResumedTime"); }
	public static void AppResumed() { log("AppResumed"); }
	public static void AppBecomeActive() { log("AppBecomeActive"); }
	public static void AppPaused() { log("AppPaused"); }
	public static void AppResignActive() { log("AppResignActive"); }
	public static void NotificationAppLaunchedCB(String id, String title, String body) { log("NotificationAppLaunchedCB", id, title, body); }
	public static void GoogleCloudSaveFailed() { log("GoogleCloudSaveFailed"); }
	public static void BannerFailAnalytic(int adFormat, int a, int errorCode, int b) { log("BannerFailAnalytic", adFormat, a, errorCode, b); }
}
