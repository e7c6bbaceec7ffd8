/*
 * Stand-in for Firebase Cloud Messaging's service (its servers can't be had here). A message is
 * delivered by starting the service with an intent: its extras become the message's data, handed
 * to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service
{
	public void onMessageReceived(RemoteMessage message)
	{
	}

	public void onNewToken(String token)
	{
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null && intent.getExtras() != null)
			onMessageReceived(new RemoteMessage(intent.getExtras()));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
