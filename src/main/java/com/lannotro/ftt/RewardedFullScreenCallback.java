/*
 * Handles show, dismiss and show-failure events of a loaded rewarded ad and reports each one to
 * FTTJNI. It updates slot 0 of the FTTAdSupport reached through the RewardedLoadCallback that
 * created it. RewardedLoadCallback.onAdLoaded attaches one of these to each ad it loads.
 */
package com.lannotro.ftt;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Listen to the events of the ad.
public final class RewardedFullScreenCallback extends FullScreenContentCallback
{
	public final RewardedLoadCallback loadCallback;

	public RewardedFullScreenCallback(RewardedLoadCallback loadCallback)
	{
		this.loadCallback = loadCallback;
	}

	/**
	 * Reports the end of the video, then rewards the user from the slot-0 values, which must still
	 * be intact at that point. Only afterwards are those values reset to their empty values and
	 * the next ad requested.
	 */
	@Override
	public final void onAdDismissedFullScreenContent()
	{
		FTTAdSupport adSupport = this.loadCallback.adSupport;
		FTTJNI.OnVideoAdEnd(FTTAdSupport.getNetworkId(adSupport.ad_networkids[0]));

		adSupport.rewardedAd = null;
		Log.d("FTTAdSupport", "AdMob onAdDismissedFullScreenContent");
		FTTANR.RewardUser(adSupport.adType, adSupport.useADFarm, "AdMob", adSupport.ad_networkids[0],
				adSupport.userRequestedNetworkNames[0], adSupport.cpm[0], adSupport.customPlacementID[0]);

		adSupport.customPlacementID[0] = -1;
		adSupport.cpm[0] = -1.0;
		adSupport.userRequestedNetworkNames[0] = "";
		adSupport.useADFarm = false;
		adSupport.adType = 0;
		adSupport.adStatus[0] = FTTAdSupport.AdState.NONE;
		adSupport.setPlaybackState(3);
		//load next ad on close
		adSupport.LoadAd();
	}

	/**
	 * Clears the ad and marks slot 0 empty, then reports the failure twice with the ad's error
	 * code. Unlike dismissal, no reward is given and no new load starts here.
	 */
	@Override
	public final void onAdFailedToShowFullScreenContent(AdError adError)
	{
		// Called when ad fails to show.
		FTTAdSupport adSupport = this.loadCallback.adSupport;
		int networkId = FTTAdSupport.getNetworkId(adSupport.ad_networkids[0]);
		Log.d("FTTAdSupport", "onAdFailedToShowFullScreenContent");
		adSupport.rewardedAd = null;

		// this ad failed
		adSupport.adStatus[0] = FTTAdSupport.AdState.NONE;

		FTTJNI.CacheRewardedVideoFailed(networkId, adSupport.adType, adError.getCode(), 4);

		FTTJNI.OnVideoAdError(networkId, adError.getCode(), adError.getMessage());

		adSupport.setPlaybackState(3);
	}

	@Override
	public final void onAdShowedFullScreenContent()
	{
		// Called when ad is show.
		Log.d("FTTAdSupport", "AdMob onAdShowedFullScreenContent");

		FTTAdSupport adSupport = this.loadCallback.adSupport;
		adSupport.setPlaybackState(2);
		FTTJNI.OnVideoAdPlay(FTTAdSupport.getNetworkId(adSupport.ad_networkids[0]));
	}
}
