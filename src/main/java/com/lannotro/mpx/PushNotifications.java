/*
 * Turns incoming push messages and local notification broadcasts into either game-side work or a
 * system notification. onMessageReceived and LocalReceiver both copy their data into an Intent and
 * pass it to the static showNotification. That method uses the shared static instance and its
 * lazily built channelConfig. While the main activity runs, the extras are queued as JSON for the
 * game; otherwise a notification is posted, and a BigPictureNotificationTask thread takes over
 * when a picture URL is present. initFirebase sets up the default Firebase app from string
 * resources, at most once.
 */
package com.lannotro.mpx;

import app.bridge.TaskQueue;

import push.PushPayloadTask;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import com.lannotro.ftt.BigPictureNotificationTask;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTPushNotifications;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;

public class PushNotifications extends FTTPushNotifications
{
	/**
	 * The caller's intent is changed in place and retargeted at MainActivity, so the PendingIntent
	 * built from it later opens that activity.
	 */
	public static void showNotification(Context context, Intent intent) {
		intent.setClass(context, MainActivity.class);

		// instance is created on first use, so this static path works even when called from a
		// receiver before any service object exists; channelConfig below is read from it.
		if (instance == null) {
			instance = new PushNotifications();
		}

        // While the game is running, no notification is posted; the extras are delivered to the
        // game through TaskQueue instead.
        if (FTTMainActivity.isRunning)
        {
            JSONObject obj = FTTPushNotifications.bundleToJson(intent.getExtras());
            if (obj != null) {
                // Nested JSON sent as string values is already an object: {"data":"{\"a\":1}"}
                // is passed as {"data":{"a":1}}.
                String json = obj.toString();
                TaskQueue.enqueue(new PushPayloadTask(json, 1));
            }
        } else {

            String body = intent.getStringExtra("body");
            String title = intent.getStringExtra("title");
            String idText = intent.getStringExtra("ID");
            String bigPictureUrl = intent.getStringExtra("bigpictureurl");
            // Only 1 to 9 digits with an optional minus are parsed, so the value always fits an
            // int: "42" gives 42, while null, "abc" or "1234567890" give 0, and all such messages
            // share id 0 and replace each other.
            int id = idText != null && idText.matches("-?\\d{1,9}") ? Integer.parseInt(idText) : 0;
            if (instance.channelConfig == null) {
                instance.setupChannels(context);
            }
            // The second check stops here if setup still left no config, so nothing is shown in
            // that case.
            if (instance.channelConfig != null) {
                PendingIntent pendingIntent;
                intent.putExtra("fromNotification", true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 the identifier takes part in intent matching, so
                    // PendingIntents for different IDs that share request code 0 stay distinct
                    // instead of FLAG_UPDATE_CURRENT overwriting one another's extras.
                    intent.setIdentifier("LOCALNOTIF_" + idText);
                }
                // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent,
                // and FLAG_IMMUTABLE stops the receiving side from altering it.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                String channelID = instance.channelConfig.channelId;
                if (bigPictureUrl != null) {
                    // The picture download must not run on the calling thread, so the task is
                    // given everything needed to build and post the notification itself, and this
                    // method returns.
                    Thread t = new Thread(new BigPictureNotificationTask(instance, bigPictureUrl, context, channelID, title, body, intent, pendingIntent, id));
                    t.start();
                    return;
                }
                try {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelID);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setSmallIcon(instance.channelConfig.iconResId);
                    notificationBuilder.setContentText(body);
                    notificationBuilder.setLargeIcon(instance.channelConfig.largeIcon);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                    notificationBuilder.setAutoCancel(true);
                    NotificationCompat.BigTextStyle bigtextstyle = new NotificationCompat.BigTextStyle();
                    bigtextstyle.setBigContentTitle(title);
                    bigtextstyle.setSummaryText(null);
                    notificationBuilder.setStyle(bigtextstyle);
                    ArrayList<Intent> arraylist = new ArrayList<>();
                    ComponentName componentname = intent.getComponent();
                    if (componentname == null) {
                        componentname = intent.resolveActivity(context.getPackageManager());
                    }
                    if (componentname != null) {
                        int insertIndex = arraylist.size();
                        try {
                            for (Intent parentIntent = NavUtils.getParentActivityIntent(context, componentname); parentIntent != null; parentIntent = NavUtils.getParentActivityIntent(context, parentIntent.getComponent())) {
                                arraylist.add(insertIndex, parentIntent);
                            }

                        } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
                            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                            throw new IllegalArgumentException(namenotfoundexception);
                        }
                    }
                    arraylist.add(intent);
                    notificationBuilder.setContentIntent(pendingIntent);
                    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notificationBuilder.build());
                } catch(Exception e){
                    // Any failure while building or posting is logged, and the notification is
                    // dropped instead of the exception reaching the receiver or service.
                    Log.e("PushNotifications", "Notification not shown", e);
                }
            }
        }
	}

	/**
	 * Receiver for locally scheduled broadcasts; it shows them through the same path as remote
	 * pushes.
	 */
	public static class LocalReceiver extends BroadcastReceiver {		
		@Override
		public final void onReceive(Context context, Intent intent) {
			showNotification(context, intent);
		}
	}

	@Override
	public final Class<?> getReceiverClass() {
		return LocalReceiver.class;
	}

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {
		// Each data entry becomes a string extra, so keys such as "title", "body", "ID" and
		// "bigpictureurl" reach showNotification unchanged.
		Intent intent = new Intent();
		for (java.util.Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		showNotification(getApplicationContext(), intent);
	}

	@Override
	public final void onNewToken(@NonNull String token) {
	}

	@Override
	public final void setupChannels(Context context) {
		channelConfig = new ChannelConfig();
		channelConfig.channelId = context.getString(R.string.app_name);
		channelConfig.channelName = context.getString(R.string.app_name);
		channelConfig.bigText = context.getString(R.string.pushbigtext);
		channelConfig.tickerText = context.getString(R.string.pushtickertext);
		channelConfig.iconResId = R.drawable.ic_stat_notification;
		try {
			Resources resources = context.getResources();
			Resources.Theme theme = context.getTheme();
			// The launcher icon is loaded at xxhdpi density to serve as the notification's large
			// icon.
			Drawable drawable = resources.getDrawableForDensity(R.mipmap.ic_launcher, DisplayMetrics.DENSITY_XXHIGH, theme);
			Bitmap bitmap;
			// A BitmapDrawable already holds a bitmap; any other drawable type, such as an
			// adaptive icon, is drawn into a fresh one.
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				// Render the drawable into a new bitmap of its intrinsic size
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}
			channelConfig.largeIcon = bitmap;
		} catch(Exception e) {
			channelConfig.largeIcon = null;
		}
	}

	public final void initFirebase(Context context) {
		// The API key is stored Base64 encoded in a string resource and is decoded here into UTF-8
		// text.
		byte[] keyBytes = Base64.decode(context.getString(R.string.firebase_key), Base64.DEFAULT);
		String authkey = new String(keyBytes, StandardCharsets.UTF_8);
		Preconditions.checkNotEmpty("YOUR_FIREBASE_APP_ID", "ApplicationId must be set.");
		// checkNotEmpty throws if the decoded key is empty, so setup stops before options are
		// built.
		Preconditions.checkNotEmpty(authkey, "ApiKey must be set.");
		FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId("YOUR_FIREBASE_APP_ID")
				.setApiKey(authkey).setDatabaseUrl("https://game-database.example")
				.setGcmSenderId("YOUR_GCM_SENDER_ID").setStorageBucket("game-storage.example").setProjectId("YOUR_PROJECT_ID").build();	
		ArrayList<FirebaseApp> list;
		// getApps copies under FirebaseApp's lock, so the emptiness check reads a stable snapshot.
		list = new ArrayList<>(FirebaseApp.getApps(context));
        // initializeApp is called only when the snapshot is empty.
        if (list.isEmpty())
        {
            // A second initializeApp for the default app would throw, so skipping it when any app
            // exists makes repeated calls harmless.
            FirebaseApp.initializeApp(context, options);
        }
    }
}
