/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): the ad formats.
 */
package com.google.android.gms.ads;

public enum AdFormat
{
	BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD
}
