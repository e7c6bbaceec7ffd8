/*
 * Schedules local notifications through AlarmManager, posts system notifications from incoming
 * intents, and reports the notification permission state. Callers queue up to 64 entries with
 * AddTimedNotification into the shared static list. FlushNotifications then drains that list and
 * arms one alarm per entry on a worker thread. handleNotificationIntent passes an intent's extras
 * as JSON to FTTANR.NotificationCB and, only while the app is in the background, posts a
 * notification built from channelConfig. initialize sets instance and channelConfig; onCreate and
 * handleNotificationIntent fall back to setupChannels when it has not run.
 */
package com.lannotro.ftt;

import support.TimedNotification;
import support.TokenCompleteListener;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import com.lannotro.mpx.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import notifications.PushNotificationsBase;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FTTPushNotifications extends PushNotificationsBase
{
	/**
	 * Cached messaging token; initialize asks FirebaseMessaging for one only while this is still
	 * null.
	 */
	public static String	pushToken		= null;

	public static String GetToken()
	{
		return pushToken;
	}

	/**
	 * Turns every extra into a JSONObject entry, recursing into nested Bundles so they become
	 * nested objects, and wraps other values with JSONObject.wrap. A string value that holds a JSON
	 * object (nested JSON sent as a string) becomes that object. If any put fails, for example
	 * on a NaN double, the whole result is null. The bundle must not be null, since keySet is
	 * called on it directly.
	 */
	public static JSONObject bundleToJson(Bundle bundle)
	{
		JSONObject JsonBundle = new JSONObject();

		for(String key : bundle.keySet())
		{
			try
			{
				Object value = bundle.get(key);
				if (value instanceof String && ((String)value).startsWith("{"))
				{
					try
					{
						value = new JSONObject((String)value);
					}
					catch(JSONException notAnObject)
					{
					}
				}
				JsonBundle.put(key, JSONObject.wrap((value instanceof Bundle)?bundleToJson((Bundle)value) :value));
			}
			catch(JSONException e)
			{
				return null;
			}
		}
		return JsonBundle;
	}

	/**
	 * Channel and icon settings left by setupChannels. initialize creates the channel from
	 * channelId, channelName and channelDescription, and the builders use iconResId as small icon
	 * and largeIcon as the default large icon. As a non-static inner class, an instance needs an
	 * enclosing FTTPushNotifications.
	 */
	public final class ChannelConfig
	{
		public int iconResId;
		public Bitmap largeIcon;
		public String channelName;
		public String channelDescription;
		public String channelId;
		public String bigText;
		public String tickerText;
	}


	/**
	 * Pending local notifications shared by all instances; AddTimedNotification appends to it, and
	 * FlushNotifications copies and then clears it.
	 */
	public static final ArrayList<TimedNotification> timedNotifications	= new ArrayList<TimedNotification>();
	public FTTPushNotifications.ChannelConfig channelConfig;

	// Delete all pending notifications
	public void DeleteAllTimedNotifications()
	{
		Context context = FTTMainActivity.activity;
		// Cancels broadcast alarms for request codes 0 to 63, the same range of ids that
		// AddTimedNotification hands out.
		for(int i = 0; i < 64; i++)
		{
			AlarmManager alarmManger = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			if(alarmManger == null)
			{
				continue;
			}

			Intent intent = new Intent(context, getReceiverClass());
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
			{
				intent.setIdentifier("LOCALNOTIF_" + i);
			}
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_IMMUTABLE);
			if(pendingIntent == null)
			{
				continue;
			}
			alarmManger.cancel(pendingIntent);
		}
	}
	/**
	 * Queues one notification to fire timeoffset seconds after FlushNotifications runs. The id is
	 * the list size at the time of the call, so ids run from 0 to 63 and restart at 0 after every
	 * flush. A 65th call before a flush is dropped silently.
	 */
	public void AddTimedNotification(int timeoffset, String title, String text, String imageURL, int configID)
	{
		if( timedNotifications.size() >= 64 )
		{
			return;
		}

		int uid = timedNotifications.size();

		TimedNotification notificationData = new TimedNotification();
		notificationData.id = uid;
		notificationData.timeOffset = timeoffset;
		notificationData.title = title;
		notificationData.text = text;
		notificationData.imageURL = imageURL;
		notificationData.configID = configID;

		timedNotifications.add( notificationData );
	}
    /**
     * Snapshots and clears the queue on the calling thread, then arms the alarms on a new thread,
     * so entries added in the meantime wait for the next flush.
     */
    public void FlushNotifications()
    {
		// Create copy so it doesn't get deleted from under our feet
		final ArrayList<TimedNotification> copy = new ArrayList<TimedNotification>( timedNotifications );
		timedNotifications.clear();

		new Thread(new Runnable()
		{
			public void run()
			{
				copy.size();

				// Create all notifications
				Context context = FTTMainActivity.activity;
				AlarmManager alarmManger = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				Calendar cal = Calendar.getInstance();
				if( alarmManger != null )
				{
					for (TimedNotification n : copy)
					{
						int uint32_tid = n.id;
						String imageURL = n.imageURL;
						String title = n.title;
						Intent notificationIntent = new Intent(context, getReceiverClass());
						notificationIntent.putExtra("body", n.text);
						if (title != null && !title.isEmpty())
						{
							notificationIntent.putExtra("title", title);
						}
						if (imageURL != null && !imageURL.isEmpty())
						{
							notificationIntent.putExtra("bigpictureurl", imageURL);
						}
						notificationIntent.putExtra("ID", Integer.toString(uint32_tid));
						notificationIntent.putExtra("configID", n.configID);
						notificationIntent.putExtra("fromNotification", true);
						if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
						{
							notificationIntent.setIdentifier("LOCALNOTIF_" + uint32_tid);
						}
						// The id is the request code and, from Android 10, part of the intent's
						// identity. A later flush that reuses an id therefore updates this
						// PendingIntent and replaces its earlier alarm.
						PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uint32_tid, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

						if( pendingIntent != null )
						{
							// timeOffset is in seconds: an offset of 3600 sets the alarm 3,600,000
							// ms after now, on wall-clock time, waking the device.
							long futureInMillis = n.timeOffset * 1000L + System.currentTimeMillis();
							cal.setTimeInMillis(futureInMillis);
							// If setting one alarm throws, only that entry is skipped and the loop
							// goes on.
							try
							{
								alarmManger.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
							}
							catch( Exception e )
							{
								String message = e.toString();
								message.toString().length();
							}
						}
					}
				}

				copy.size();
			}
		}).start();
    }

	/**
	 * Returns 1 when notifications are enabled. Otherwise, on Android 13 and later, it returns 3
	 * when canAskForPermissions is false and 2 when hasAskedForPermissions is true. In the
	 * remaining case it returns 3 if shouldShowRequestPermissionRationale is true and 2 if not.
	 * Below Android 13 it returns 2. Example: disabled, allowed to ask, not yet asked and no
	 * rationale needed gives 2.
	 */
	public int GetPermissionState( boolean canAskForPermissions, boolean hasAskedForPermissions )
	{
		Context context = FTTMainActivity.activity.getApplicationContext();

		// make sure notifications are enabled
		boolean notificationsEnabled = true;

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			notificationsEnabled = notificationManager.areNotificationsEnabled();
		}
		else
		{
			// Before Android 7 there is no areNotificationsEnabled, so the OP_POST_NOTIFICATION
			// app-op is checked by reflection through checkOpNoThrow for this uid and package. If
			// any reflective step throws, notificationsEnabled keeps its default of true.
			AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;

			try
			{
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());

				Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

				int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
				notificationsEnabled = ((Integer) checkOpNoThrowMethod.invoke(appOps, value, Integer.valueOf(uid), pkg)).intValue() == AppOpsManager.MODE_ALLOWED;
			}
			catch( ClassNotFoundException e )
			{
				String WARNING_LABEL = e.toString() + "\n" + e.getStackTrace();
				WARNING_LABEL.toString().length();

				e.printStackTrace();
			}
			catch( NoSuchMethodException e )
			{
				String WARNING_LABEL = e.toString() + "\n" + e.getStackTrace();
				WARNING_LABEL.toString().length();

				e.printStackTrace();
			}
			catch( NoSuchFieldException e )
			{
				String WARNING_LABEL = e.toString() + "\n" + e.getStackTrace();
				WARNING_LABEL.toString().length();

				e.printStackTrace();
			}
			catch( InvocationTargetException e )
			{
				String WARNING_LABEL = e.toString() + "\n" + e.getStackTrace();
				WARNING_LABEL.toString().length();

				e.printStackTrace();
			}
			catch( IllegalAccessException e )
			{
				String WARNING_LABEL = e.toString() + "\n" + e.getStackTrace();
				WARNING_LABEL.toString().length();

				e.printStackTrace();
			}
		}
		if( notificationsEnabled )
		{
			return 1;
		}

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
		{
			if( canAskForPermissions )
			{
				if( hasAskedForPermissions )
				{
					return 2;
				}
				else
				{
					boolean denied = ActivityCompat.shouldShowRequestPermissionRationale(FTTMainActivity.activity, Manifest.permission.POST_NOTIFICATIONS);
					if( denied )
					{
						return 3;
					}
					return 2;
				}
			}
			else
			{
				return 3;
			}
		}

		return 2;
	}

    /**
     * runOnUiThread calls run on the UI thread; the Thread serves only as a Runnable and is never
     * started.
     */
    public void RequestPermission()
	{
		Runnable runnable = new Thread( new PermissionRequestTask() );
		FTTMainActivity.activity.runOnUiThread(runnable);
    }

	// Open the settings
	public void OpenSettings()
	{
		Context context = FTTMainActivity.activity;
		Context appContext = context.getApplicationContext();

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// From Android 8 the package goes in EXTRA_APP_PACKAGE. Older releases read the
		// app_package and app_uid extras instead, under the same action.
		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 )
		{
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, appContext.getPackageName());
		}
		else
		{
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra("app_package", appContext.getPackageName());
			intent.putExtra("app_uid", appContext.getApplicationInfo().uid);
		}
		context.startActivity(intent);
	}

	//this sends a toast notification with the string inside.
	public void SendNotificationToast(String pushNotificationText)
    {
		Runnable runnable = new ToastTask( pushNotificationText );
		FTTMainActivity.activity.runOnUiThread(runnable);
    }

	public static FTTPushNotifications instance = null;
	/**
	 * Registers this object as instance, clears channelConfig, then runs the prepareChannels and
	 * setupChannels hooks. A channel is created, with default importance, only if setupChannels
	 * left a non-null channelConfig on Android 8 or later. The token request is asynchronous, and
	 * its result goes to TokenCompleteListener.
	 */
	public final void initialize(MainActivity main)
	{
		instance = this;

		channelConfig = null;

		// Prepare channels
		this.prepareChannels(main.getApplicationContext());
		this.setupChannels(main.getApplicationContext());
		if( channelConfig != null )
		{
			String id = channelConfig.channelId;
			String name = channelConfig.channelName;
			String desc = channelConfig.channelDescription;
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
			{
				Context context = main.getApplicationContext();
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel channel = new NotificationChannel(id, name, importance);
				channel.setDescription(desc);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(channel);
			}
		}

		if( pushToken == null )
		{
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener());
		}
	}

	public void prepareChannels(Context context)
	{
	}

	/**
	 * Empty here. The channelConfig it leaves decides whether a channel is created and whether
	 * handleNotificationIntent posts anything.
	 */
	public void setupChannels(Context context)
	{
	}

	/**
	 * Handles the system creating this object without initialize: it registers itself as instance
	 * and runs setupChannels, but not prepareChannels or channel creation. An existing instance is
	 * kept.
	 */
	@Override
	public final void onCreate()
	{
		if (FTTPushNotifications.instance == null)
		{
			Context context = getApplicationContext();
			FTTPushNotifications.instance = this;

			this.setupChannels(context);
		}
		super.onCreate();
	}

	/**
	 * Forwards the extras to FTTANR.NotificationCB whenever they convert and nativeState is 1, in
	 * the foreground or not. A system notification follows only in the background, and only if
	 * channelConfig exists after a lazy setupChannels.
	 */
	public final void handleNotificationIntent(Context context, Intent intent)
	{
		if (intent != null)
		{
			boolean appInForeground = FTTMainActivity.inForeground;

			JSONObject jsonNotificationPayload = bundleToJson( intent.getExtras() );
			if( jsonNotificationPayload != null && FTTMainActivity.nativeState == 1 )
			{
				// Nested JSON that arrived as strings is already an object: {"data":"{\"x\":1}"}
				// is passed as {"data":{"x":1}}.
				String payload = jsonNotificationPayload.toString();
				FTTANR.NotificationCB(payload);
			}

			if (appInForeground)
			{
				return;
			}

			String body = intent.getStringExtra("body");
			String title = intent.getStringExtra("title");
			String ID = intent.getStringExtra("ID");
			String imageUrl = intent.getStringExtra("bigpictureurl");
			// Defaults to 0 when absent. It becomes the notification id, so a newer notification
			// with the same configID replaces the one shown.
			int configID = intent.getIntExtra("configID", 0);

			if( channelConfig == null )
			{
				this.setupChannels(context);
			}
			if( channelConfig != null )
			{
				NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				intent.putExtra("fromNotification", true);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				{
					intent.setIdentifier("LOCALNOTIF_" + ID);
				}
				// Reopens this same intent with fromNotification set. The request code is always
				// 0, so from Android 10 the LOCALNOTIF_ identifier is what keeps different IDs
				// from sharing one PendingIntent whose extras FLAG_UPDATE_CURRENT would overwrite.
				PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				String channID = channelConfig.channelId;

				// The picture is downloaded on a worker thread. Without an image URL, the
				// notification is built on the calling thread with BigTextStyle.
				if (imageUrl != null)
				{
					new Thread(new BigPictureNotificationTask(this, imageUrl, context, channID, title, body, intent, pending, configID)).start();
				}
				else
				{
					try
					{
						NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channID);

						notificationBuilder.setContentTitle(title);
						notificationBuilder.setSmallIcon(this.channelConfig.iconResId);
						notificationBuilder.setContentText(body);
						notificationBuilder.setLargeIcon(this.channelConfig.largeIcon);
						notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
						notificationBuilder.setAutoCancel(true);

						NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
						s.setBigContentTitle(title);
						s.setSummaryText(null);
						notificationBuilder.setStyle(s);

						// Build the parent activity stack of the intent
						ArrayList<Intent> parentStack = new ArrayList<Intent>();

						ComponentName componentName = intent.getComponent();
						if (componentName == null)
						{
							componentName = intent.resolveActivity(context.getPackageManager());
						}
						if (componentName != null)
						{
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
								throw new IllegalArgumentException(e);
							}
						}
						parentStack.add(intent);

						notificationBuilder.setContentIntent(pending);

						NotificationManager notificationManager =
								(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.notify(configID, notificationBuilder.build());
					}
					catch( Exception e )
					{
						String message = e.toString();
						message.toString().length();
					}
				}
			}
		}
	}
}
