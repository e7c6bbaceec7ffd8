/*
 * Stand-in for Google Mobile Ads: starting the SDK. A run can read whether it was started.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
	public static boolean initialized = false;

	public static void initialize(Context context)
	{
		initialized = true;
	}
}
