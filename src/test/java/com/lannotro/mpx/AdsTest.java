/*
 * Robolectric tests that drive the ad support of a started MainActivity through rewarded,
 * interstitial and banner loads and shows, the consent forms and eCPM-based targeting. Each test
 * checks the engine calls the step caused, the per-slot arrays on the ad support (slot 0 rewarded,
 * 1 interstitial, 2 banner), the revenue Adjust received and the first record written to the
 * analytics stream file. reset() clears the static state these classes share, start() builds the
 * activity and discards the startup calls, and calls() runs the main looper and waits for the task
 * queue before reading. Because of that order, each calls() returns only what happened since the
 * previous one.
 */
package com.lannotro.mpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.platform.AdMobProAdSupport;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	/**
	 * Adapter class name that every paid ad in these tests reports in adapterNames, in
	 * RewardUser's arguments and in the stream record's second attribute.
	 */
	static final String ADMOB = "com.google.ads.mediation.admob.AdMobAdapter";

	ActivityController<MainActivity> controller;
	AdMobProAdSupport ads;

	/**
	 * Runs both before and after each test, so consent state, the initialised flag, recorded
	 * requests and revenues and the engine's user fields left by one test cannot carry into the
	 * next.
	 */
	@Before
	@After
	public void reset()
	{
		UserMessagingPlatform.status = ConsentInformation.UNKNOWN;
		UserMessagingPlatform.consentRequired = false;
		UserMessagingPlatform.formError = null;
		UserMessagingPlatform.formsShown = 0;
		MobileAds.initialized = false;
		AdServer.requests.clear();
		Adjust.adRevenues.clear();
		// The chained assignment sets all five user fields to -1. AnalyticsTest shows that
		// userType -1 makes buildEventPayload return null, so the tests that read the stream set
		// these fields to 1 first.
		FTTJNI.userProgress = FTTJNI.userGroup = FTTJNI.userType = FTTJNI.analyticsUserID = FTTJNI.profileState = -1;
	}

	// Starts the game and lets the consent flow finish; the engine calls so far are cleared.
	void start() throws Exception
	{
		// setup() takes the activity through create, start, resume and visible; the ad support
		// exists only after that, so it is fetched on the next line.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ads = FTTMainActivity.GetAdSupport();
		// Idling first lets the consent callbacks posted during startup run. drained() then waits
		// for the engine calls they queued, so clear() really empties the list.
		idle();
		EngineCalls.drained();
		EngineCalls.clear();
	}

	static void idle()
	{
		// Runs the tasks queued on the main looper now; ad and consent callbacks only reach the
		// engine once this has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> calls() throws Exception
	{
		// Idle first so main-thread callbacks enqueue their engine calls before drained() waits
		// for the queue; clearing afterwards makes the next calls() start empty.
		idle();
		List<String> calls = EngineCalls.drained();
		EngineCalls.clear();
		return calls;
	}

	// The calls, in order, among the engine's calls.
	static void assertCalls(List<String> calls, String... expected)
	{
		// Checks a subsequence: each expected call must appear after the one before it, and other
		// calls may come in between. For example, with calls [A, X, B] and expected A, B, A is
		// found at 0 so from becomes 1, then B is found at index 1 of [X, B] so from becomes 3. A
		// call that is expected twice must occur twice.
		int from = 0;
		for (String call : expected)
		{
			int at = calls.subList(from, calls.size()).indexOf(call);
			assertTrue(call + " not in order in " + calls, at >= 0);
			from += at + 1;
		}
	}

	// The first record the analytics stream received, once it is written.
	JSONObject firstStreamRecord() throws Exception
	{
		// The stream file is written asynchronously. This polls up to 500 times 10 ms, about 5 s;
		// if the file never appears, readAllLines throws instead of returning.
		File stream = new File(controller.get().getFilesDir(), "firehose/streams/" + controller.get().getString(R.string.firehose_stream_name));
		for (int i = 0; i < 500 && !stream.exists(); i++)
			Thread.sleep(10);
		return new JSONObject(Files.readAllLines(stream.toPath()).get(0));
	}

	static String targeting(String key)
	{
		// Reads the targeting of the most recent request only; it throws if no request was made,
		// and the tests expect null for a key that request does not carry.
		return AdServer.requests.get(AdServer.requests.size() - 1).getCustomTargeting().getString(key);
	}

	@Test
	public void rewardedAdIsLoadedShownPaidRewardedAndReloaded() throws Exception
	{
		// Valid user fields let the revenue event be built and written to the stream.
		FTTJNI.userProgress = FTTJNI.userGroup = FTTJNI.userType = FTTJNI.analyticsUserID = FTTJNI.profileState = 1;
		start();
		ads.LoadAd(0);
		assertEquals(Arrays.asList("OnVideoLoadStart()", "CacheRewardedVideoSucceeded(0, 0, 4)", "OnVideoLoadSuccess(0)"), calls());
		assertEquals(FTTAdSupport.AdState.LOADED, ads.adStatus[0]);

		// Shown and paid; the user has not closed it yet.
		ads.ShowRewardedVideo(1, true, "AdMob", 12.5, 7);
		// runOneTask runs only the first queued main-looper task, so the paid values can be
		// checked before the close callbacks run, because those clear slot 0.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(3, ads.precisionTypes[0]);
		assertEquals(0.025, ads.revenues[0], 1e-9);
		assertEquals(ADMOB, ads.adapterNames[0]);
		assertEquals("USD", ads.currencyCodes[0]);
		AdjustAdRevenue revenue = Adjust.adRevenues.get(0);
		assertEquals("admob_sdk", revenue.source);
		assertEquals(0.025, revenue.revenue, 1e-9);
		assertEquals("USD", revenue.currency);

		// Closed: rewarded with what the show asked for, slot 0 cleared, the next ad loaded.
		assertCalls(calls(), "SetAdPlaybackState(2)", "OnVideoAdPlay(0)", "OnVideoAdEnd(0)", "RewardUser(1, true, AdMob, " + ADMOB + ", AdMob, 12.5, 7)", "SetAdPlaybackState(3)",
				"OnVideoLoadStart()", "CacheRewardedVideoSucceeded(0, 0, 4)");
		// After the close, slot 0 is back at its empty values (-1, -1.0, "") and adType is 0,
		// ready for the reload that has already started.
		assertEquals(-1, ads.customPlacementID[0]);
		assertEquals(-1.0, ads.cpm[0], 0);
		assertEquals(0, ads.adType);
		assertEquals(-1.0, ads.revenues[0], 0);
		assertEquals("", ads.adapterNames[0]);

		// The revenue event reached the analytics stream.
		JSONObject event = firstStreamRecord();
		assertEquals("ad_revenue", event.getString("event_type"));
		JSONObject attributes = event.getJSONObject("attributes");
		assertEquals("Rewarded", attributes.getString("event_attribute0"));
		assertEquals(ADMOB, attributes.getString("event_attribute1"));
		// The third attribute is the rewarded ad unit id in use, read from the field rather than
		// fixed here.
		assertEquals(ads.rewardedAdUnitId, attributes.getString("event_attribute2"));
		// The fourth attribute joins the revenue and the currency code with a space.
		assertEquals("0.025 USD", attributes.getString("event_attribute3"));
	}

	@Test
	public void rewardedLoadFailureIsReported() throws Exception
	{
		start();
		// An empty unit id fails the load before any request, with code -1 and the message
		// "Missing ad unit id".
		ads.rewardedAdUnitId = "";
		ads.LoadAd(0);
		assertEquals(Arrays.asList("OnVideoLoadStart()", "CacheRewardedVideoFailed(-1, 0, 1, 4)", "OnVideoLoadFail(-1, 1, Missing ad unit id)"), calls());
		assertEquals(FTTAdSupport.AdState.NONE, ads.adStatus[0]);
		// A failed cache stamps a positive error time for slot 0.
		assertTrue(ads.time_last_errored_cache[0] > 0);
	}

	@Test
	public void rewardedShowFailureIsReportedWithoutReward() throws Exception
	{
		start();
		ads.LoadAd(0);
		calls();
		// Finishing the activity makes the show fail as "not in the foreground", so the engine
		// gets an error and playback state 3 but no RewardUser, and slot 0 returns to NONE.
		controller.get().finish();
		ads.ShowRewardedVideo(2, false, "", -1, -1);
		assertEquals(Arrays.asList("CacheRewardedVideoFailed(0, 2, 3, 4)", "OnVideoAdError(0, 3, The app is not in the foreground)", "SetAdPlaybackState(3)"), calls());
		assertEquals(FTTAdSupport.AdState.NONE, ads.adStatus[0]);
	}

	@Test
	public void interstitialIsLoadedShownAndPaid() throws Exception
	{
		FTTJNI.userProgress = FTTJNI.userGroup = FTTJNI.userType = FTTJNI.analyticsUserID = FTTJNI.profileState = 1;
		start();
		ads.SetAdMobProEnabled(true);
		// One range from 0 to 1,000,000,000 maps any eCPM to IntAny; the method returns true when
		// the JSON is accepted.
		assertTrue(ads.UpdateAdMobProCPM("{\"Interstitial\": [{\"min\": 0, \"max\": 1000000000, \"key_value\": \"IntAny\"}]}"));
		ads.LoadAd(1);
		// Unlike the rewarded load, the interstitial load makes no Cache… call.
		assertEquals(Arrays.asList("OnInterstitialLoadStart()", "OnInterstitialLoadSuccess(0)"), calls());
		assertEquals(FTTAdSupport.AdState.LOADED, ads.adStatus[1]);

		// Shown and paid: slot 1's values, Adjust revenue, the stream, and the next request's tier.
		ads.ShowInterstitial();
		// Runs the show's callbacks and discards their calls; only the recorded values are
		// checked.
		calls();
		assertEquals(0.025, ads.revenues[1], 1e-9);
		assertEquals(ADMOB, ads.adapterNames[1]);
		assertEquals("USD", ads.currencyCodes[1]);
		assertEquals(0.025, Adjust.adRevenues.get(0).revenue, 1e-9);
		assertEquals("Interstitial", firstStreamRecord().getJSONObject("attributes").getString("event_attribute0"));
		ads.LoadAd(1);
		// The next interstitial request carries the tier under the key UCS_And_Int.
		assertEquals("IntAny", targeting("UCS_And_Int"));
	}

	@Test
	public void bannerIsLoadedAndPaidAndItsFailureReachesBannerFailAnalytic() throws Exception
	{
		start();
		ads.LoadAd(2);
		// Checked as a subsequence because the banner load can make other engine calls in between.
		assertCalls(calls(), "OnBannerLoadStart()", "OnBannerLoadSuccess(0)");
		assertEquals(FTTAdSupport.AdState.LOADED, ads.adStatus[2]);
		// A banner's revenue is recorded by the load alone, with no show.
		assertEquals(0.025, ads.revenues[2], 1e-9);

		ads.bannerAdUnitId = "";
		ads.LoadAd(2);
		// A banner load failure goes only to BannerFailAnalytic; this list has no
		// OnBannerLoadFail.
		assertEquals(Arrays.asList("OnBannerLoadStart()", "BannerFailAnalytic(2, 0, 1, 4)"), calls());
	}

	@Test
	public void consentFormAndPrivacyOptionsReachTheEngine() throws Exception
	{
		// Required and given: consent applied (ads started), then CompleteConsent(true).
		UserMessagingPlatform.consentRequired = true;
		// With consent required, startup shows the consent form once and, when no form error is
		// set, initialises MobileAds.
		start();
		assertEquals(1, UserMessagingPlatform.formsShown);
		assertTrue(MobileAds.initialized);

		// The privacy options form closed with an error, then normally.
		UserMessagingPlatform.formError = new FormError(1, "closed");
		// A form error when the privacy options close is reported as PrivacyFormClosed(false);
		// with no error, as true.
		ads.ShowPrivacyOptions();
		assertEquals(Arrays.asList("PrivacyFormClosed(false)"), calls());
		UserMessagingPlatform.formError = null;
		ads.ShowPrivacyOptions();
		assertEquals(Arrays.asList("PrivacyFormClosed(true)"), calls());

		// Required and the form failed: consent not given, CompleteConsent(false).
		reset();
		UserMessagingPlatform.consentRequired = true;
		UserMessagingPlatform.formError = new FormError(2, "failed");
		// Built without start(), so the startup calls, including CompleteConsent, are still there
		// for calls() to read.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertCalls(calls(), "CompleteConsent(false)");
		assertFalse(MobileAds.initialized);
	}

	@Test
	public void pamTargetingFollowsTheEcpmRanges() throws Exception
	{
		start();
		// Text that is not JSON is rejected with false. PAM is still disabled, so the rewarded
		// request that follows carries no UCS_And_RV key.
		assertFalse(ads.UpdateAdMobProCPM("not json"));
		ads.LoadAd(0);
		assertEquals(null, targeting("UCS_And_RV"));

		// Enabled with no eCPM yet: the configuration's fallback.
		ads.SetAdMobProEnabled(true);
		ads.LoadAd(1);
		// Enabled but with no eCPM seen and no ranges given, the interstitial gets Tier3.
		assertEquals("Tier3", targeting("UCS_And_Int"));
		// Two ranges: 0 to 10 gives Tier2 and 10 to 1000 gives Tier1.
		assertTrue(ads.UpdateAdMobProCPM("{\"Rewarded\": [{\"min\": 0, \"max\": 10, \"key_value\": \"Tier2\"}, {\"min\": 10, \"max\": 1000, \"key_value\": \"Tier1\"}]}"));
		calls();

		// A shown ad's pingback (25,000 micros: eCPM 25) picks Tier1 for the next request.
		ads.ShowRewardedVideo(0, false, "", -1, -1);
		calls();
		assertEquals("Tier1", targeting("UCS_And_RV"));
		// Banner requests carry no custom targeting, even with PAM enabled and an eCPM known.
		assertEquals(0, ads.buildAdRequest(AdFormat.BANNER).getCustomTargeting().size());
	}
}
