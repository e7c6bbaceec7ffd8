/*
 * Stand-in for Google Mobile Ads: a banner view. loadAd asks AdServer and tells the AdListener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private OnPaidEventListener onPaidEventListener;
	private ResponseInfo responseInfo;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public String getAdUnitId() { return adUnitId; }
	public void setAdSize(AdSize adSize) { this.adSize = adSize; }
	public void setAdListener(AdListener adListener) { this.adListener = adListener; }
	public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }
	public ResponseInfo getResponseInfo() { return responseInfo; }

	public void loadAd(AdRequest request)
	{
		AdListener listener = adListener != null ? adListener : new AdListener() {};
		AdServer.load(adUnitId, request, info -> {
			responseInfo = info;
			listener.onAdLoaded();
			// A loaded banner is on show: its impression is paid.
			if (onPaidEventListener != null)
				onPaidEventListener.onPaidEvent(new AdValue(AdServer.precisionType, AdServer.currencyCode, AdServer.valueMicros));
		}, listener);
	}
}
