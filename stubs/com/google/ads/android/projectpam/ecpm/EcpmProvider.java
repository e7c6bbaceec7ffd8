/*
 * Stand-in for the AdMob PAM plugin: the eCPM provider. An ad type's eCPM (currency units per
 * thousand impressions) comes from its latest pingback; null while there is none.
 */
package com.google.ads.android.projectpam.ecpm;

import com.google.ads.android.projectpam.cache.PingbackCache;

import pamconfig.PamConfiguration;
import pamtype.PamAdType;
import ranges.RangeHolder;

public class EcpmProvider
{
	private final RangeHolder holder;
	private final PingbackCache cache;

	public EcpmProvider(PamConfiguration configuration, RangeHolder holder, PingbackCache cache)
	{
		this.holder = holder;
		this.cache = cache;
	}

	public Double getEcpm(PamAdType type)
	{
		long micros = cache.getLatestPingback(type);
		// Micros per impression: / 1,000,000 for currency units, * 1,000 for the thousand.
		if (micros >= 0)
			holder.entries.put(type, micros / 1000.0);
		return holder.entries.get(type);
	}
}
