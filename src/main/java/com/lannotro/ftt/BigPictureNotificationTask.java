/*
 * Downloads a notification's picture and posts it as a big-picture notification on the given
 * channel, with the configured icons. Runs on its own thread, started by
 * FTTPushNotifications.handleNotificationIntent and PushNotifications.showNotification.
 */
package com.lannotro.ftt;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class BigPictureNotificationTask implements Runnable
{
	public final FTTPushNotifications instance;
	public final String imageUrl;
	public final Context context;
	public final String channID;
	public final String title;
	public final String body;
	public final Intent cIntent;
	public final PendingIntent pending;
	public final int configID;

	public BigPictureNotificationTask(FTTPushNotifications instance, String imageUrl, Context context, String channID, String title, String body, Intent cIntent, PendingIntent pending, int configID)
	{
		this.instance = instance;
		this.imageUrl = imageUrl;
		this.context = context;
		this.channID = channID;
		this.title = title;
		this.body = body;
		this.cIntent = cIntent;
		this.pending = pending;
		this.configID = configID;
	}

	@Override
	public final void run()
	{
		// Starts as the configured large icon, which stays if the download or
		// decoding throws.
		Bitmap android_appIcon = instance.channelConfig.largeIcon;
		try
		{
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			android_appIcon = BitmapFactory.decodeStream(input);
		}
		catch (Exception e)
		{
			//no image
			String message = e.toString();
			message.toString().length();
		}

		//Do the rest in a try/catch
		try
		{
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channID);

			notificationBuilder.setContentTitle(title);
			notificationBuilder.setSmallIcon(instance.channelConfig.iconResId);
			notificationBuilder.setContentText(body);
			notificationBuilder.setLargeIcon(android_appIcon);
			notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
			notificationBuilder.setAutoCancel(true);

			NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
			s.bigPicture(android_appIcon);
			// A null big large icon hides the large icon while the
			// notification is expanded, leaving only the picture.
			s.bigLargeIcon((Bitmap) null);

			notificationBuilder.setContentText(body);
			notificationBuilder.setStyle(s);

			// Build the parent activity stack of the intent
			ArrayList<Intent> parentStack = new ArrayList<Intent>();

			ComponentName componentName = cIntent.getComponent();
			if (componentName == null)
			{
				componentName = cIntent.resolveActivity(context.getPackageManager());
			}
			if (componentName != null)
			{
				// insertAt is 0, so each parent found goes to the front, and
				// the list ends up ordered from the topmost ancestor down to
				// cIntent.
				int insertAt = parentStack.size();
				try
				{
					Intent parentIntent = NavUtils.getParentActivityIntent(context, componentName);
					while (parentIntent != null)
					{
						parentStack.add(insertAt, parentIntent);
						parentIntent = NavUtils.getParentActivityIntent(context, parentIntent.getComponent());
					}
				}
				catch (PackageManager.NameNotFoundException e)
				{
					Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
					// The enclosing catch absorbs this exception, so the
					// notification is then not posted.
					throw new IllegalArgumentException(e);
				}
			}
			parentStack.add(cIntent);

			notificationBuilder.setContentIntent(pending);

			NotificationManager notificationManager =
					(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(configID, notificationBuilder.build());
		}
		catch (Exception e)
		{
		}
	}
}
