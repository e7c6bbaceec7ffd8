/*
 * Stand-in for Google Mobile Ads: an ad request. Its custom targeting is readable by a run.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest
{
	private final Bundle customTargeting;

	AdRequest(Builder builder)
	{
		customTargeting = new Bundle(builder.customTargeting);
	}

	/** The key-values added with Builder.addCustomTargeting. */
	public Bundle getCustomTargeting()
	{
		return customTargeting;
	}

	public static class Builder
	{
		final Bundle customTargeting = new Bundle();

		public Builder addCustomTargeting(String key, String value)
		{
			customTargeting.putString(key, value);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(this);
		}
	}
}
