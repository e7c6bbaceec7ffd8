/*
 * Stand-in for the AdMob PAM plugin: maps an eCPM to a targeting key value through the eCPM ranges
 * the app loaded. The range data names, per ad type, ranges {"min", "max", "key_value"}, e.g.
 * {"Rewarded": [{"min": 10, "max": 1000, "key_value": "Tier1"}]}; min is inclusive, max exclusive.
 */
package com.google.ads.android.projectpam.ecpm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pamconfig.PamConfiguration;
import pamtype.PamAdType;

public class KeyValueMapper
{
	private final PamConfiguration configuration;

	public KeyValueMapper(Context context, PamConfiguration configuration)
	{
		this.configuration = configuration;
	}

	/** Replaces the range data; throws when it is not shaped as above. */
	public void updateRanges(JSONObject json) throws JSONException
	{
		for (PamAdType type : PamAdType.values())
		{
			JSONArray ranges = json.optJSONArray(type.name());
			for (int i = 0; ranges != null && i < ranges.length(); i++)
			{
				JSONObject range = ranges.getJSONObject(i);
				range.getDouble("min");
				range.getDouble("max");
				range.getString("key_value");
			}
		}
		configuration.preferences.edit().putString("ecpm_ranges", json.toString()).apply();
	}

	/** The key value of the range holding the eCPM; throws when there is none. */
	public String getKeyValue(Double ecpm, PamAdType type) throws JSONException
	{
		if (ecpm == null)
			throw new IllegalStateException("No eCPM for " + type);
		JSONArray ranges = new JSONObject(configuration.preferences.getString("ecpm_ranges", "{}")).optJSONArray(type.name());
		for (int i = 0; ranges != null && i < ranges.length(); i++)
		{
			JSONObject range = ranges.getJSONObject(i);
			if (range.getDouble("min") <= ecpm && ecpm < range.getDouble("max"))
				return range.getString("key_value");
		}
		throw new IllegalStateException("No eCPM range for " + ecpm + " (" + type + ")");
	}
}
