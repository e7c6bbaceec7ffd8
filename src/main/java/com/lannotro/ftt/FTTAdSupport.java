/*
 * The ads the engine calls: rewarded (slot 0), interstitial (slot 1) and banner (slot 2) ads loaded
 * through AdLoadTask on the UI thread, their state per slot, the shows, and UMP consent. The
 * subclasses add PAM targeting (applyCustomTargeting) and its pingbacks.
 */
package com.lannotro.ftt;

import app.bridge.AdLoadTask;
import app.bridge.ConsentDismissListener;
import app.bridge.PrivacyFormListener;
import app.bridge.ServiceCallbackAdapter;
import app.platform.AdMobProAdSupport;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.lannotro.mpx.MainActivity;
import com.lannotro.mpx.R;

import java.util.Arrays;

public class FTTAdSupport
{
	public enum AdState
	{
		NONE, LOADED
	}

	// The engine's network ids: the index of the mediation adapter that served an ad.
	static final String[] NETWORK_ADAPTERS = {
		"com.google.ads.mediation.admob.AdMobAdapter",
		"com.google.ads.mediation.applovin.AppLovinMediationAdapter",
		"com.google.ads.mediation.facebook.FacebookMediationAdapter",
		"com.google.ads.mediation.mintegral.MintegralMediationAdapter",
		"com.google.ads.mediation.moloco.MolocoMediationAdapter",
	};

	public String rewardedAdUnitId;
	public String interstitialAdUnitId;
	public String bannerAdUnitId;
	public RewardedAd rewardedAd;
	public InterstitialAd interstitialAd;
	public AdView bannerView;

	// Per slot: 0 rewarded, 1 interstitial, 2 banner.
	public final AdState[] adStatus = { AdState.NONE, AdState.NONE, AdState.NONE };
	public final String[] ad_networkids = new String[3];
	public final long[] time_last_errored_cache = new long[3];
	// The latest paid event of the slot's ad; AdLoadTask resets them to -1, -1.0 and "" (unknown).
	public final int[] precisionTypes = { -1, -1, -1 };
	public final double[] revenues = { -1.0, -1.0, -1.0 };
	public final String[] adapterNames = { "", "", "" };
	public final String[] currencyCodes = { "", "", "" };

	// What the engine asked for with the rewarded ad on show, handed back with the reward.
	public int adType = 0;
	public boolean useADFarm = false;
	public final String[] userRequestedNetworkNames = { "", "", "" };
	public final double[] cpm = { -1.0, -1.0, -1.0 };
	public final int[] customPlacementID = { -1, -1, -1 };

	/** Shows the privacy options form; its dismissal goes to PrivacyFormListener. */
	public static final class PrivacyOptionsTask implements Runnable
	{
		public final FTTAdSupport adSupport;

		public PrivacyOptionsTask(FTTAdSupport adSupport)
		{
			this.adSupport = adSupport;
		}

		@Override
		public void run()
		{
			UserMessagingPlatform.showPrivacyOptionsForm(FTTMainActivity.instance, new PrivacyFormListener(this));
		}
	}

	/** Reads the ad unit ids and asks UMP for the consent information; the form follows if required. */
	public void initialize(MainActivity activity)
	{
		rewardedAdUnitId = activity.getString(R.string.admob_rewarded_ad_unit_id);
		interstitialAdUnitId = activity.getString(R.string.admob_interstitial_ad_unit_id);
		bannerAdUnitId = activity.getString(R.string.admob_banner_ad_unit_id);
		UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
				new ServiceCallbackAdapter(this, 0), formError -> new ConsentDismissListener(this).onConsentFormDismissed(formError));
	}

	/** Starts the ads SDK once consent allows ads to be requested. */
	public void applyConsent()
	{
		if (UserMessagingPlatform.getConsentInformation(FTTMainActivity.instance).canRequestAds())
			MobileAds.initialize(FTTMainActivity.instance);
	}

	public void SetAdMobProEnabled(boolean enabled)
	{
	}

	public boolean UpdateAdMobProCPM(String jsonString)
	{
		return false;
	}

	public void applyCustomTargeting(AdFormat adFormat, AdRequest.Builder builder)
	{
	}

	public void sendIlarPingback(AdFormat adFormat, long displayCount)
	{
	}

	public AdRequest buildAdRequest(AdFormat adFormat)
	{
		AdRequest.Builder builder = new AdRequest.Builder();
		applyCustomTargeting(adFormat, builder);
		return builder.build();
	}

	public static AdSize getBannerAdSize()
	{
		return AdSize.BANNER;
	}

	/** The engine's network id of a mediation adapter class name; -1 for null or unknown. */
	public static int getNetworkId(String adapterClassName)
	{
		return Arrays.asList(NETWORK_ADAPTERS).indexOf(adapterClassName);
	}

	/** Tells the engine the rewarded ad's playback state (2 playing, 3 ended). */
	public void setPlaybackState(int state)
	{
		FTTJNI.SetAdPlaybackState(state);
	}

	/** A paid event as a revenue event in the analytics recorder; revenue in currency units. */
	public static void trackPaidEvent(FTTAdSupport adSupport, AdValue value, String adapterName, String format, String adUnitId)
	{
		FTTMainActivity.GetAnalyticsManager().RecordEvent("ad_revenue", format, adapterName, adUnitId,
				value.getValueMicros() / 1000000.0 + " " + value.getCurrencyCode());
	}

	// The engine's calls.

	/** Loads the next rewarded ad. */
	public void LoadAd()
	{
		LoadAd(0);
	}

	/** Loads an ad of the type (0 rewarded, 1 interstitial, 2 banner) on the UI thread. */
	public void LoadAd(int adType)
	{
		FTTMainActivity.instance.runOnUiThread(new AdLoadTask((AdMobProAdSupport) this, adType));
	}

	/** Shows the loaded rewarded ad; the placement's values come back with RewardUser. */
	public void ShowRewardedVideo(int adType, boolean useADFarm, String userRequestedNetworkName, double cpm, int customPlacementID)
	{
		FTTMainActivity.instance.runOnUiThread(() -> {
			this.adType = adType;
			this.useADFarm = useADFarm;
			this.userRequestedNetworkNames[0] = userRequestedNetworkName;
			this.cpm[0] = cpm;
			this.customPlacementID[0] = customPlacementID;
			// The reward is given on dismissal (RewardedFullScreenCallback).
			rewardedAd.show(FTTMainActivity.instance, reward -> {});
		});
	}

	/** Shows the loaded interstitial ad once. */
	public void ShowInterstitial()
	{
		FTTMainActivity.instance.runOnUiThread(() -> {
			interstitialAd.show(FTTMainActivity.instance);
			interstitialAd = null;
			adStatus[1] = AdState.NONE;
		});
	}

	public void ShowPrivacyOptions()
	{
		FTTMainActivity.instance.runOnUiThread(new PrivacyOptionsTask(this));
	}
}
