/*
 * Stand-in for the AdMob PAM plugin: the eCPM provider. An ad type's eCPM (currency units per
 * thousand impressions) comes from its latest pingback; null while there is none.
 */
package com.google.ads.android.projectpam.ecpm;

import pamconfig.PamConfiguration;
import pamtype.PamAdType;
import ranges.RangeHolder;

public class a_2
{
	private final RangeHolder holder;
	private final com.google.ads.android.projectpam.cache.a_2 cache;

	public a_2(PamConfiguration configuration, RangeHolder holder, com.google.ads.android.projectpam.cache.a_2 cache)
	{
		this.holder = holder;
		this.cache = cache;
	}

	public Double a(PamAdType type)
	{
		long micros = cache.b(type);
		// Micros per impression: / 1,000,000 for currency units, * 1,000 for the thousand.
		if (micros >= 0)
			holder.entries.put(type, micros / 1000.0);
		return holder.entries.get(type);
	}
}
