/*
 * Stand-in for Adjust's start configuration (see Adjust.java): the app token, the environment and
 * the attribution listener.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig
{
	public static final String ENVIRONMENT_SANDBOX = "sandbox";
	public static final String ENVIRONMENT_PRODUCTION = "production";

	public final Context context;
	public final String appToken;
	public final String environment;
	OnAttributionChangedListener onAttributionChangedListener;

	public AdjustConfig(Context context, String appToken, String environment)
	{
		this.context = context;
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setOnAttributionChangedListener(OnAttributionChangedListener listener)
	{
		onAttributionChangedListener = listener;
	}
}
