/*
 * Stand-in for Google Mobile Ads: which mediation adapter served an ad.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class ResponseInfo
{
	private final String adapterClassName;
	private final Bundle extras = new Bundle();

	public ResponseInfo(String adapterClassName)
	{
		this.adapterClassName = adapterClassName;
	}

	public String getMediationAdapterClassName() { return adapterClassName; }
	/**
	 * Always empty here; the SDK fills it per ad response.
	 */
	public Bundle getResponseExtras() { return extras; }

	@Override
	public String toString()
	{
		return "{\"Mediation Adapter Class Name\": \"" + adapterClassName + "\"}";
	}
}
