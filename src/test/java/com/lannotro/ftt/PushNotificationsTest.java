/*
 * Robolectric tests for local and push notifications through PushNotifications and
 * FTTPushNotifications. They cover timed entries armed as alarms and cancelled, notifications
 * posted while the game is stopped and the engine calls their taps produce, messages handed to a
 * running game as JSON, big-picture downloads, the 64-entry cap, permission states and the
 * Bundle-to-JSON conversion. reset clears the recorded engine calls, the static queue of timed
 * notifications and the cached token before each test. Alarms and picture downloads finish on
 * other threads, so those tests poll with short sleeps before asserting.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.lannotro.mpx.EngineCalls;
import com.lannotro.mpx.MainActivity;
import com.lannotro.mpx.PushNotifications;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest
{
	@Before
	public void reset()
	{
		EngineCalls.clear();
		FTTPushNotifications.timedNotifications.clear();
		FTTPushNotifications.pushToken = null;
	}

	/**
	 * The shadow is fetched again on every call, so each count reflects the alarms as they stand
	 * at that moment.
	 */
	private static ShadowAlarmManager alarms(Context context)
	{
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	// FlushNotifications arms the alarms on its own thread.
	private static List<ShadowAlarmManager.ScheduledAlarm> awaitAlarms(Context context, int count) throws InterruptedException
	{
		// Polls up to 100 times at 50 ms, about five seconds, then asserts the exact count, so too
		// many alarms fail as well as too few.
		for (int i = 0; i < 100 && alarms(context).getScheduledAlarms().size() < count; i++)
			Thread.sleep(50);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(context).getScheduledAlarms();
		assertEquals(count, scheduled.size());
		return scheduled;
	}

	@Test
	public void flushArmsOneAlarmPerEntryAndDeleteAllCancelsThem() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		long now = System.currentTimeMillis();
		// Offsets are in seconds: 60 and 3600 should become alarms 60,000 and 3,600,000 ms after
		// now.
		FTTPushNotifications.instance.AddTimedNotification(60, "Title", "Body", null, 1);
		FTTPushNotifications.instance.AddTimedNotification(3600, "Later", "Body", null, 2);
		FTTPushNotifications.instance.FlushNotifications();

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = awaitAlarms(activity, 2);
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled)
		{
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// Every alarm must target PushNotifications.LocalReceiver.
			assertEquals(PushNotifications.LocalReceiver.class.getName(), intent.getComponent().getClassName());
			// The title tells the two entries apart, and each trigger must fall within 5 seconds
			// of now plus its offset, leaving room for the time the flush thread takes.
			long offset = "Title".equals(intent.getStringExtra("title")) ? 60_000 : 3_600_000;
			assertTrue(Math.abs(alarm.triggerAtTime - now - offset) < 5_000);
		}

		FTTPushNotifications.instance.DeleteAllTimedNotifications();
		// Deleting cancels every armed alarm without any wait.
		assertEquals(0, alarms(activity).getScheduledAlarms().size());
	}

	@Test
	public void alarmsAndPushesWithGameStoppedPostNotificationsWhoseLaunchTellsTheEngine() throws Exception
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		FTTPushNotifications.instance.AddTimedNotification(60, "Title", "Body", null, 1);
		FTTPushNotifications.instance.AddTimedNotification(120, "Other", "Body", null, 1);
		FTTPushNotifications.instance.FlushNotifications();
		List<ShadowAlarmManager.ScheduledAlarm> armed = awaitAlarms(activity, 2);
		// Home: stopped, not destroyed.
		controller.pause().stop();

		for (ShadowAlarmManager.ScheduledAlarm alarm : armed)
			alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// Two pushes arrive through startCommand while the game is stopped, each with its own ID
		// extra.
		Robolectric.buildService(PushNotifications.class, new Intent().putExtra("ID", "42").putExtra("title", "Gift arrived").putExtra("body", "Open")).create().startCommand(0, 1);
		Robolectric.buildService(PushNotifications.class, new Intent().putExtra("ID", "43").putExtra("title", "Shop sale").putExtra("body", "Now")).create().startCommand(0, 2);

		// Each notification keeps its own id, so none replaces another.
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two alarms and two pushes give four notifications.
		assertEquals(4, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
		// Posts use the MPX channel, which must exist by this point.
		assertEquals("MPX", notification.getChannelId());
		assertNotNull(manager.getNotificationChannel("MPX"));
		// Tapping a notification must open MainActivity.
		assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

		// Each tap tells the engine its own notification's ID, title and body.
		String[] expected = { "NotificationAppLaunchedCB(0, Title, Body)", "NotificationAppLaunchedCB(42, Gift arrived, Open)", "NotificationAppLaunchedCB(43, Shop sale, Now)" };
		// Only the first local notification, id 0, and the two pushes, ids 42 and 43, are tapped.
		int[] ids = { 0, 42, 43 };
		for (int i = 0; i < ids.length; i++)
		{
			// The call log is cleared before each tap, so each check sees only that launch's
			// calls.
			EngineCalls.clear();
			// Launching MainActivity with the tap's saved intent must report that notification to
			// the engine during setup.
			Robolectric.buildActivity(MainActivity.class, shadowOf(shadowOf(manager).getNotification(ids[i]).contentIntent).getSavedIntent()).setup();
			assertTrue(EngineCalls.drained().contains(expected[i]));
		}
	}

	@Test
	public void messageWithGameRunningHandsItsJsonToTheEngine() throws Exception
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		// Idling the main looper lets the token request complete, so GetToken has a value.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(FTTPushNotifications.GetToken());

		// The body holds quotes and braces, and data is a JSON string, to check that escaping
		// keeps them intact and that data comes out as a nested object.
		Intent message = new Intent().putExtra("title", "Hello").putExtra("body", "Say \"hi\" {now}").putExtra("data", "{\"a\":1}");
		Robolectric.buildService(PushNotifications.class, message).create().startCommand(0, 1);

		String call = null;
		// The last NotificationCB call wins if there are several.
		for (String c : EngineCalls.drained())
			if (c.startsWith("NotificationCB("))
				call = c;
		// Strips NotificationCB( and the closing parenthesis to leave the JSON argument.
		JSONObject json = new JSONObject(call.substring("NotificationCB(".length(), call.length() - 1));
		assertEquals("Hello", json.getString("title"));
		assertEquals("Say \"hi\" {now}", json.getString("body"));
		assertEquals(1, json.getJSONObject("data").getInt("a"));
	}

	@Test
	public void bigPictureVariantPostsTheDownloadedPicture() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 30 by 20 PNG is served from a local server bound to port 0, so the system picks a free
		// port.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/picture.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try
		{
			// With isRunning false, the message is expected to be posted as a notification.
			FTTMainActivity.isRunning = false;
			Intent message = new Intent().putExtra("title", "Pic").putExtra("body", "Body")
					.putExtra("bigpictureurl", "http://localhost:" + server.getAddress().getPort() + "/picture.png");
			PushNotifications service = Robolectric.buildService(PushNotifications.class, message).create().startCommand(0, 1).get();

			NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			// The download runs off the test thread, so this polls up to about five seconds for
			// the post.
			for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++)
				Thread.sleep(50);
			Notification notification = shadowOf(manager).getAllNotifications().get(0);
			assertEquals("Pic", notification.extras.getString(Notification.EXTRA_TITLE));
			// The big picture must have the served image's size.
			Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
			assertEquals(30, picture.getWidth());
			assertEquals(20, picture.getHeight());
		}
		finally
		{
			// The server is stopped even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void sixtyFifthEntryIsDropped()
	{
		// Calls on a fresh instance still fill the static queue read through FTTPushNotifications.
		PushNotifications push = new PushNotifications();
		for (int i = 0; i < 65; i++)
			push.AddTimedNotification(i, "T" + i, "B", null, 0);
		// The queue holds at most 64 entries, so the 65th, T64, is dropped and T63 stays last.
		assertEquals(64, FTTPushNotifications.timedNotifications.size());
		assertEquals("T63", FTTPushNotifications.timedNotifications.get(63).title);
	}

	@Test
	public void permissionStateRequestSettingsAndToast()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FTTPushNotifications push = FTTPushNotifications.instance;
		// Codes per the asserts: 1 while notifications are enabled; once disabled, a false first
		// flag gives 3, a true one gives 2, and it gives 3 again with the second flag false once a
		// rationale should be shown.
		assertEquals(1, push.GetPermissionState(true, false));

		shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
		assertEquals(3, push.GetPermissionState(false, false));
		assertEquals(2, push.GetPermissionState(true, true));
		assertEquals(2, push.GetPermissionState(true, false));
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
		assertEquals(3, push.GetPermissionState(true, false));

		push.RequestPermission();
		push.OpenSettings();
		push.SendNotificationToast("Saved");
		// The three calls' effects are checked only after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// The request asks for POST_NOTIFICATIONS, and the settings intent opens this package's
		// notification page.
		assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
		assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
		// The toast uses a custom view whose first child holds the text.
		android.view.ViewGroup toast = (android.view.ViewGroup) ShadowToast.getLatestToast().getView();
		assertEquals("Saved", ((android.widget.TextView) toast.getChildAt(0)).getText().toString());
	}

	@Test
	public void bundleToJsonNestsBundles() throws Exception
	{
		Bundle inner = new Bundle();
		inner.putInt("n", 1);
		Bundle outer = new Bundle();
		outer.putString("s", "x");
		outer.putBundle("inner", inner);
		// A nested Bundle becomes a nested JSON object, and an int stays an int.
		JSONObject json = FTTPushNotifications.bundleToJson(outer);
		assertEquals("x", json.getString("s"));
		assertEquals(1, json.getJSONObject("inner").getInt("n"));
	}
}
