/*
 * Stand-in for the game's native engine (its JNI entry points). The engine can't be had here: each
 * call is logged with its arguments, in order, kept in `calls` and printed; the getters answer from
 * fields that a run can set.
 */
package com.lannotro.ftt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records engine calls instead of running them. Every entry point passes its name and arguments to
 * log, which formats them as name(arg, arg), for example OnVideoLoadFail(3, 2, x), adds that line
 * to the shared calls list under its lock and prints it. calls() returns a copy taken under the
 * same lock, so readers see calls in the order they arrived, without racing later appends. The Get
 * and Analytics getters log the call and then return the matching public static field, so a run
 * must set those fields before the code being tested reads them.
 */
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

	// Answers of the getters; a run may set them.
	public static int userID = 0;
	public static long serverTimeMillseconds = 0;
	public static String sessionID = "";
	public static String installSourceTracker = "";
	public static String installSourceCampaign = "";
	public static String cloudfrontLoc = "";
	public static long installTimestamp = 0;
	public static double userProgress = -1;
	public static double userGroup = -1;
	public static double userType = -1;
	public static double analyticsUserID = -1;
	public static String userUUID = "";
	public static double profileState = -1;
	public static String segments = "";

	public static void loadLibrary(String name) { log("loadLibrary", name); }

	// Lifecycle
	public static void OnStart() { log("OnStart"); }
	public static void SendLocalNotifications() { log("SendLocalNotifications"); }
	public static void SetAppResumedTime() { log("SetAppResumedTime"); }
	public static void AppResumed() { log("AppResumed"); }
	public static void AppBecomeActive() { log("AppBecomeActive"); }
	public static void AppPaused() { log("AppPaused"); }
	public static void AppResignActive() { log("AppResignActive"); }

	// Notifications
	public static void NotificationAppLaunchedCB(String id, String title, String body) { log("NotificationAppLaunchedCB", id, title, body); }

	// Ids and analytics metrics
	public static int GetUserID() { log("GetUserID"); return userID; }
	public static long GetServerTimeMillseconds() { log("GetServerTimeMillseconds"); return serverTimeMillseconds; }
	public static String GetSessionID() { log("GetSessionID"); return sessionID; }
	public static String GetInstallSourceTracker() { log("GetInstallSourceTracker"); return installSourceTracker; }
	public static String GetInstallSourceCampaign() { log("GetInstallSourceCampaign"); return installSourceCampaign; }
	public static String GetCloudfrontLoc() { log("GetCloudfrontLoc"); return cloudfrontLoc; }
	public static long GetInstallTimestamp() { log("GetInstallTimestamp"); return installTimestamp; }
	public static double AnalyticsUserProgressCB() { log("AnalyticsUserProgressCB"); return userProgress; }
	public static double AnalyticsUserGroupCB() { log("AnalyticsUserGroupCB"); return userGroup; }
	public static double AnalyticsUserTypeCB() { log("AnalyticsUserTypeCB"); return userType; }
	public static double AnalyticsUserIDCB() { log("AnalyticsUserIDCB"); return analyticsUserID; }
	public static String AnalyticsUserUUIDCB() { log("AnalyticsUserUUIDCB"); return userUUID; }
	public static double AnalyticsProfileStateCB() { log("AnalyticsProfileStateCB"); return profileState; }
	public static String AnalyticsSegmentsCB() { log("AnalyticsSegmentsCB"); return segments; }

	// Google sign-in and cloud save
	public static void AreConnectedToGoogle(boolean connected) { log("AreConnectedToGoogle", connected); }
	public static void HaveLoadedGoogleSavedGame(boolean conflict, String path) { log("HaveLoadedGoogleSavedGame", conflict, path); }
	public static void GoogleCloudSaveFailed() { log("GoogleCloudSaveFailed"); }

	// Ads and consent
	public static void BannerFailAnalytic(int adFormat, int a, int errorCode, int b) { log("BannerFailAnalytic", adFormat, a, errorCode, b); }
	public static void OnVideoLoadStart() { log("OnVideoLoadStart"); }
	public static void OnVideoLoadSuccess(int networkId) { log("OnVideoLoadSuccess", networkId); }
	public static void OnVideoLoadFail(int networkId, int code, String message) { log("OnVideoLoadFail", networkId, code, message); }
	public static void OnVideoAdPlay(int networkId) { log("OnVideoAdPlay", networkId); }
	public static void OnVideoAdEnd(int networkId) { log("OnVideoAdEnd", networkId); }
	public static void OnVideoAdError(int networkId, int code, String message) { log("OnVideoAdError", networkId, code, message); }
	public static void CacheRewardedVideoSucceeded(int networkId, int adType, int a) { log("CacheRewardedVideoSucceeded", networkId, adType, a); }
	public static void CacheRewardedVideoFailed(int networkId, int adType, int code, int a) { log("CacheRewardedVideoFailed", networkId, adType, code, a); }
	public static void OnInterstitialLoadStart() { log("OnInterstitialLoadStart"); }
	public static void OnBannerLoadStart() { log("OnBannerLoadStart"); }
	public static void CompleteConsent(boolean consented) { log("CompleteConsent", consented); }
	public static void PrivacyFormClosed(boolean success) { log("PrivacyFormClosed", success); }

	// Keyboard
	public static void KeyboardClosed(boolean closed) { log("KeyboardClosed", closed); }

	// Native dialog, keyboard shown and world orientation
	public static void NativeDialogButtonPressed(int button) { log("NativeDialogButtonPressed", button); }
	public static void KeyboardShown(int height) { log("KeyboardShown", height); }
	public static void WorldOrientationChanged(float azimuth, float pitch, float roll) { log("WorldOrientationChanged", azimuth, pitch, roll); }
	// Play Games
	public static void PlayGamesPlayerLoaded(String playerId, String displayName) { log("PlayGamesPlayerLoaded", playerId, displayName); }
	// Ads (FTTAdSupport and its load callbacks)
	public static void SetAdPlaybackState(int state) { log("SetAdPlaybackState", state); }
	public static void OnInterstitialLoadSuccess(int networkId) { log("OnInterstitialLoadSuccess", networkId); }
	public static void OnInterstitialLoadFail(int networkId, int code, String message) { log("OnInterstitialLoadFail", networkId, code, message); }
	public static void OnBannerLoadSuccess(int networkId) { log("OnBannerLoadSuccess", networkId); }
}
