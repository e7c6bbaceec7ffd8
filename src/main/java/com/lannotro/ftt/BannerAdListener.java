/*
 * Receives the result of a banner load for an FTTAdSupport and records it in slot 2. A success is
 * reported to FTTJNI with the serving network's id; a failure goes through BannerFailTask.
 */
package com.lannotro.ftt;

import androidx.annotation.NonNull;

import app.bridge.BannerFailTask;
import app.bridge.TaskQueue;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener
{
	public final FTTAdSupport adSupport;

	public BannerAdListener(FTTAdSupport adSupport)
	{
		this.adSupport = adSupport;
	}

	@Override
	public final void onAdLoaded()
	{
		adSupport.ad_networkids[2] = adSupport.bannerView.getResponseInfo().getMediationAdapterClassName();
		adSupport.adStatus[2] = FTTAdSupport.AdState.LOADED;
		FTTJNI.OnBannerLoadSuccess(FTTAdSupport.getNetworkId(adSupport.ad_networkids[2]));
	}

	@Override
	public final void onAdFailedToLoad(@NonNull LoadAdError adError)
	{
		adSupport.adStatus[2] = FTTAdSupport.AdState.NONE;
		adSupport.time_last_errored_cache[2] = System.currentTimeMillis();
		// 2: the banner's adType.
		TaskQueue.enqueue(new BannerFailTask(2, adError.getCode()));
	}
}
