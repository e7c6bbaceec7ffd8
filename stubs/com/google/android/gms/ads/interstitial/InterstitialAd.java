/*
 * Stand-in for Google Mobile Ads: an interstitial ad, loaded and shown through AdServer.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd
{
	private final String adUnitId;
	private final ResponseInfo responseInfo;
	private OnPaidEventListener onPaidEventListener;
	private boolean shown;

	InterstitialAd(String adUnitId, ResponseInfo responseInfo)
	{
		this.adUnitId = adUnitId;
		this.responseInfo = responseInfo;
	}

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback)
	{
		// The context is ignored.
		AdServer.load(adUnitId, request, info -> callback.onAdLoaded(new InterstitialAd(adUnitId, info)), callback);
	}

	public String getAdUnitId() { return adUnitId; }
	public ResponseInfo getResponseInfo() { return responseInfo; }
	public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

	public void show(Activity activity)
	{
		// No full-screen content callback reaches the show, as this stub lacks the SDK's
		// setFullScreenContentCallback.
		AdServer.show(shown, activity, null, onPaidEventListener, null);
		shown = true;
	}
}
