/*
 * Stand-in for Google Mobile Ads: a rewarded ad, loaded and shown through AdServer.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd
{
	private final String adUnitId;
	private final ResponseInfo responseInfo;
	private FullScreenContentCallback fullScreenContentCallback;
	private OnPaidEventListener onPaidEventListener;
	private boolean shown;

	RewardedAd(String adUnitId, ResponseInfo responseInfo)
	{
		this.adUnitId = adUnitId;
		this.responseInfo = responseInfo;
	}

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback)
	{
		// The context is ignored.
		AdServer.load(adUnitId, request, info -> callback.onAdLoaded(new RewardedAd(adUnitId, info)), callback);
	}

	public String getAdUnitId() { return adUnitId; }
	public ResponseInfo getResponseInfo() { return responseInfo; }
	public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }
	public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

	public void show(Activity activity, OnUserEarnedRewardListener listener)
	{
		// The reward has no type or amount, unlike the SDK's RewardItem, whose getType and
		// getAmount report the ad unit's reward.
		RewardItem reward = new RewardItem() {};
		AdServer.show(shown, activity, fullScreenContentCallback, onPaidEventListener, () -> listener.onUserEarnedReward(reward));
		shown = true;
	}
}
