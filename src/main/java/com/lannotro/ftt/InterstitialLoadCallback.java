/*
 * Receives the result of an interstitial ad load for an FTTAdSupport and records it in slot 1, then
 * reports it to FTTJNI with the serving network's id.
 */
package com.lannotro.ftt;

import app.bridge.RewardedPaidEventListener;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
	/**
	 * The owner whose slot 1 entries and interstitialAd this callback writes on both success and
	 * failure.
	 */
	public final FTTAdSupport adSupport;

	public InterstitialLoadCallback(FTTAdSupport adSupport)
	{
		this.adSupport = adSupport;
	}

	@Override
	public final void onAdLoaded(@NonNull InterstitialAd ad)
	{
		adSupport.interstitialAd = ad;
		// Slot 1 is the interstitial's index in the per-slot arrays, and the adapter class name is
		// kept so getNetworkId can turn it into the id the engine receives.
		adSupport.ad_networkids[1] = ad.getResponseInfo().getMediationAdapterClassName();
		adSupport.adStatus[1] = FTTAdSupport.AdState.LOADED;
		FTTJNI.OnInterstitialLoadSuccess(FTTAdSupport.getNetworkId(adSupport.ad_networkids[1]));
		// Each later paid event of this ad is recorded against slot 1 with the interstitial
		// format, its response info and its unit id.
		ad.setOnPaidEventListener(value -> RewardedPaidEventListener.onPaidEvent(adSupport, 1, AdFormat.INTERSTITIAL, ad.getResponseInfo(), "Interstitial", ad.getAdUnitId(), value));
	}

	@Override
	public final void onAdFailedToLoad(@NonNull LoadAdError adError)
	{
		ResponseInfo responseInfo = adError.getResponseInfo();
		// A failed load can come without response info, and getNetworkId is then given null.
		int networkId = FTTAdSupport.getNetworkId(responseInfo != null ? responseInfo.getMediationAdapterClassName() : null);
		adSupport.interstitialAd = null;
		adSupport.adStatus[1] = FTTAdSupport.AdState.NONE;
		// The time of the failure is kept in slot 1 of time_last_errored_cache.
		adSupport.time_last_errored_cache[1] = System.currentTimeMillis();
		FTTJNI.OnInterstitialLoadFail(networkId, adError.getCode(), adError.getMessage());
	}
}
