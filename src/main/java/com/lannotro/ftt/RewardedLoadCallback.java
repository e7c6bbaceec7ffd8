/*
 * Receives the result of a rewarded ad load for an FTTAdSupport and records it in slot 0: the ad
 * and its status. On success it also stores the mediation adapter name, which later callbacks turn
 * into a network id. Both outcomes are reported to FTTJNI with that network id.
 */
package com.lannotro.ftt;

import app.bridge.RewardedPaidEventListener;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback
{
	public final FTTAdSupport adSupport;

	public RewardedLoadCallback(FTTAdSupport adSupport)
	{
		this.adSupport = adSupport;
	}

	@Override
	public final void onAdLoaded(@NonNull RewardedAd ad)
	{
		// Stays -1 when the response carries no info about the serving adapter.
		int networkId = -1;

		adSupport.rewardedAd = ad;
		Log.d("FTTAdSupport", "Ad was loaded.");
		ResponseInfo responseInfo = adSupport.rewardedAd.getResponseInfo();
		if( responseInfo != null )
		{
			String name = responseInfo.getMediationAdapterClassName();
			adSupport.ad_networkids[0] = name;
			networkId = FTTAdSupport.getNetworkId(name);
			String info = responseInfo.toString();
			info = responseInfo.getResponseExtras().toString();
			info.toString().length();
		}
		adSupport.adStatus[0] = FTTAdSupport.AdState.LOADED;

		FTTJNI.CacheRewardedVideoSucceeded(networkId, adSupport.adType, 4);

		FTTJNI.OnVideoLoadSuccess(networkId);

		// The listeners are attached only after rewardedAd and the slot-0 state are stored, since
		// RewardedFullScreenCallback reads that state through this object.
		adSupport.rewardedAd.setOnPaidEventListener(new RewardedPaidEventListener(this));
		adSupport.rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(this));
	}

	@Override
	public final void onAdFailedToLoad(@NonNull LoadAdError adError)
	{
		// Handle the error.
		int networkId = -1;

		ResponseInfo responseInfo = adError.getResponseInfo();
		if (responseInfo != null)
		{
			String name = responseInfo.getMediationAdapterClassName();
			networkId = FTTAdSupport.getNetworkId(name);
		}
		Log.d("FTTAdSupport", adError.getMessage());

		adSupport.rewardedAd = null;
		adSupport.adStatus[0] = FTTAdSupport.AdState.NONE;
		// Records when caching last failed; ad_networkids keeps its earlier value.
		adSupport.time_last_errored_cache[0] = System.currentTimeMillis();

		FTTJNI.CacheRewardedVideoFailed(networkId, adSupport.adType, adError.getCode(), 4);

		FTTJNI.OnVideoLoadFail(networkId, adError.getCode(), adError.getMessage());
	}
}
