/*
 * Stand-in for Firebase Cloud Messaging's client (its servers can't be had here): it issues this
 * installation's token itself, a random one made on the first request and kept after that.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging
{
	private static FirebaseMessaging instance;
	private String token;

	public static synchronized FirebaseMessaging getInstance()
	{
		if (instance == null)
			instance = new FirebaseMessaging();
		return instance;
	}

	public synchronized Task<String> getToken()
	{
		if (token == null)
			token = UUID.randomUUID().toString().replace("-", "");
		return Tasks.forResult(token);
	}
}
