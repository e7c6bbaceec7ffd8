/*
 * Stand-in for the AdMob PAM plugin: the pingback cache. Keeps, per ad type, the value in micros
 * of the latest impression-level revenue pingback.
 */
package com.google.ads.android.projectpam.cache;

import android.content.Context;

import pamconfig.PamConfiguration;
import pamtype.PamAdType;

public class PingbackCache
{
	private final PamConfiguration configuration;

	public PingbackCache(Context context, PamConfiguration configuration)
	{
		this.configuration = configuration;
	}

	/** Records a pingback for the type. */
	public void recordPingback(PamAdType type, long value)
	{
		configuration.preferences.edit().putLong("ilar_" + type.name(), value).apply();
	}

	/** The latest pingback's value for the type, -1 when there is none. */
	public long getLatestPingback(PamAdType type)
	{
		return configuration.preferences.getLong("ilar_" + type.name(), -1);
	}
}
