/*
 * Stand-in for Google Mobile Ads: the events of a full-screen ad's show.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
	public void onAdShowedFullScreenContent() {}
	public void onAdFailedToShowFullScreenContent(AdError adError) {}
	public void onAdDismissedFullScreenContent() {}
}
