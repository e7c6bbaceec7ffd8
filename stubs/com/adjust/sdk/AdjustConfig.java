/*
 * Stand-in for Adjust's start configuration (see Adjust.java): it carries the attribution listener.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig
{
	public static final String ENVIRONMENT_PRODUCTION = "production";

	OnAttributionChangedListener onAttributionChangedListener;

	public AdjustConfig(Context context, String appToken, String environment)
	{
	}

	public void setOnAttributionChangedListener(OnAttributionChangedListener listener)
	{
		onAttributionChangedListener = listener;
	}
}
