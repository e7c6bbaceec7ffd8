/*
 * Tests the analytics manager of a started MainActivity and its recorder. Events are built into
 * JSON payloads from the FTTJNI user and session fields and from device data. Each is saved as a
 * file under files/firehose/pending, and pending records are submitted by appending lines to the
 * stream file under firehose/streams. A record whose content matches one already pending is
 * dropped, and pendingHashes keeps the pending hashes until a submit succeeds. canSubmit is false
 * while a submit is in flight and turns true again when the submit finishes on the main looper,
 * which awaitSubmit runs. The tests also cover the Adjust attribution that reaches the recorder
 * and the Crashlytics calls the manager forwards.
 */
package com.lannotro.mpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import app.bridge.AnalyticsRecorder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lannotro.ftt.FTTAnalyticsManager;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
	MainActivity activity;
	FTTAnalyticsManager manager;
	File firehose;
	File stream;

	@Before
	public void start()
	{
		// Release-keys tags keep the _jb suffix off the package name; payloadRules shows test-keys
		// adding it.
		ShadowBuild.setTags("release-keys");
		// A userType other than -1 lets payloads be built; the other values are checked in the
		// record's metrics.
		FTTJNI.userProgress = 3;
		FTTJNI.userGroup = 1;
		FTTJNI.userType = 2;
		FTTJNI.analyticsUserID = 42;
		FTTJNI.profileState = 5;
		FTTJNI.userUUID = "uuid-1";
		// An empty location leaves the locale's country as the plain country code, "US" here.
		FTTJNI.cloudfrontLoc = "";
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		manager = FTTMainActivity.GetAnalyticsManager();
		firehose = new File(activity.getFilesDir(), "firehose");
		stream = new File(firehose, "streams/" + activity.getString(R.string.firehose_stream_name));
	}

	/**
	 * Polls up to 500 times 10 ms, about 5 s. Idling the main looper on each pass lets the
	 * submit's completion run and set canSubmit back to true.
	 */
	void awaitSubmit(AnalyticsRecorder recorder) throws InterruptedException
	{
		for (int i = 0; i < 500 && !recorder.canSubmit; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("submit did not finish", recorder.canSubmit);
	}

	@Test
	public void engineEventIsDeliveredToTheStream() throws Exception
	{
		FTTJNI.sessionID = "s-7";
		FTTJNI.serverTimeMillseconds = 1234;
		// The "" for attribute1 and the null for attribute2 both leave those keys out of the
		// record, while attribute0 and attribute3 are kept.
		manager.RecordEvent("level_up", "a", "", null, "d");
		awaitSubmit(manager.analyticsRecorder);

		// The whole file is read and trimmed, so it must hold this single record.
		JSONObject event = new JSONObject(new String(Files.readAllBytes(stream.toPath()), StandardCharsets.UTF_8).trim());
		assertEquals("level_up", event.getString("event_type"));
		assertEquals(1234, event.getLong("event_timestamp"));
		// With no install source set, the package name gets the _ns suffix; payloadRules gets the
		// plain name once the Play Store is the installer.
		assertEquals("com.lannotro.mpx_ns", event.getJSONObject("application").getString("package_name"));
		JSONObject attributes = event.getJSONObject("attributes");
		assertEquals("s-7", attributes.getString("session_id"));
		assertEquals("a", attributes.getString("event_attribute0"));
		assertFalse(attributes.has("event_attribute1"));
		assertFalse(attributes.has("event_attribute2"));
		assertEquals("d", attributes.getString("event_attribute3"));
		JSONObject metrics = event.getJSONObject("metrics");
		assertEquals(42, metrics.getInt("user_id"));
		assertEquals("uuid-1", metrics.getString("user_uuid"));
		JSONObject device = event.getJSONObject("device");
		assertEquals(Build.MANUFACTURER, device.getString("make"));
		assertEquals("US", device.getJSONObject("locale").getString("country"));
		// A successful submit clears the pending hashes.
		assertTrue(manager.analyticsRecorder.pendingHashes.isEmpty());
	}

	@Test
	public void payloadRules() throws Exception
	{
		shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(), "com.android.vending", "com.android.vending");
		assertEquals("com.lannotro.mpx", AnalyticsRecorder.buildEventPayload("e", null, null, null, null)
				.getJSONObject("application").getString("package_name"));
		// Test-keys give the _jb suffix even with the Play Store as the installer.
		ShadowBuild.setTags("test-keys");
		assertEquals("com.lannotro.mpx_jb", AnalyticsRecorder.buildEventPayload("e", null, null, null, null)
				.getJSONObject("application").getString("package_name"));

		FTTJNI.cloudfrontLoc = "ABC";
		JSONObject event = AnalyticsRecorder.buildEventPayload("e", null, null, null, null);
		// A non-empty location is appended to the country after a comma.
		assertEquals("US,ABC", event.getJSONObject("device").getJSONObject("locale").getString("country"));
		assertFalse(event.getJSONObject("attributes").has("event_attribute0"));

		FTTJNI.userType = -1;
		// userType -1 makes buildEventPayload return null.
		assertNull(AnalyticsRecorder.buildEventPayload("e", "a", null, null, null));
		manager.RecordEvent("e", "a", null, null, null);
		// RecordEvent with no payload writes no pending file; the condition also holds if the
		// firehose folder was never created.
		assertFalse(firehose.exists() && new File(firehose, "pending").list().length > 0);
	}

	@Test
	public void duplicatesAndInFlightSubmits() throws Exception
	{
		AnalyticsRecorder recorder = manager.analyticsRecorder;
		File pending = new File(firehose, "pending");

		// Marks a submit as in flight, so saved records stay pending and nothing reaches the
		// stream.
		recorder.canSubmit = false;
		recorder.saveRecord("{\"n\":1}");
		recorder.saveRecord("{\"n\":1}");
		// The same content saved twice leaves one pending file.
		assertEquals(1, pending.list().length);
		assertFalse("no submit while one is in flight", stream.exists());

		// A failed submit keeps the hashes and the records.
		stream.mkdirs();
		recorder.canSubmit = true;
		recorder.saveRecord("{\"n\":2}");
		awaitSubmit(recorder);
		// After the failed submit, both hashes (n1 and n2) and both files remain pending.
		assertEquals(2, recorder.pendingHashes.size());
		assertEquals(2, pending.list().length);
		// A copy of a record that is still pending is dropped, even after a failed submit.
		recorder.saveRecord("{\"n\":2}");
		assertEquals(2, pending.list().length);

		stream.delete();
		recorder.saveRecord("{\"n\":3}");
		awaitSubmit(recorder);
		assertTrue(recorder.pendingHashes.isEmpty());
		assertEquals(0, pending.list().length);
		// The successful submit carries every pending record, in saved order, each ending with a
		// newline.
		assertEquals("{\"n\":1}\n{\"n\":2}\n{\"n\":3}\n", new String(Files.readAllBytes(stream.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void attributionLandsInTheRecorder()
	{
		AdjustAttribution attribution = new AdjustAttribution();
		attribution.campaign = "spring";
		attribution.trackerName = "tracker";
		attribution.network = "net";
		// The Adjust attribution callback reaches the recorder's AttributionInfo.
		Adjust.attributionChanged(attribution);

		AnalyticsRecorder.AttributionInfo info = manager.analyticsRecorder.attribution;
		assertTrue(info.attributed);
		// The campaign is joined with "::" to a second attribution value, which is null here.
		assertEquals("spring::null", info.campaign);
		assertEquals("tracker", info.trackerName);
		assertEquals("net", info.network);
		// getAdid's callback checks that the recorder holds the same adid.
		Adjust.getAdid(adid -> assertEquals(adid, info.adid));
		assertNotNull(info.adid);
	}

	@Test
	public void crashlyticsHooksReachCrashlytics()
	{
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		manager.setCrashlyticsCollectionEnabled(false);
		manager.AddCrashlyticsLog("entered level 3");
		manager.SetCrashlyticsUserID("u-9");
		manager.SetCrashlyticsCustomKey("mode", "hard");
		manager.SetCrashlyticsCustomKey("level", 3);
		assertFalse(crashlytics.collectionEnabled);
		assertTrue(crashlytics.logs.contains("entered level 3"));
		assertEquals("u-9", crashlytics.userId);
		assertEquals("hard", crashlytics.customKeys.get("mode"));
		assertEquals(3, crashlytics.customKeys.get("level"));
		try
		{
			// The catch is for RuntimeException, while fail() throws an AssertionError, so a
			// ForceCrash that does not throw still fails the test.
			manager.ForceCrash();
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals("Test Crash", e.getMessage());
		}
	}
}
