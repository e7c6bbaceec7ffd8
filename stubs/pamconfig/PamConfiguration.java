/*
 * Stand-in for the AdMob PAM plugin: its configuration, kept in shared preferences. update stores
 * each entry of a JSON object under its key.
 */
package pamconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PamConfiguration
{
	public final SharedPreferences preferences;
	/** The fallback key value, cached from preferences by the plugin's user. */
	public String fallbackKeyValue;

	public PamConfiguration(Context context)
	{
		preferences = context.getSharedPreferences("admob_pam", Context.MODE_PRIVATE);
	}

	public void update(JSONObject json) throws JSONException
	{
		SharedPreferences.Editor editor = preferences.edit();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			editor.putString(key, json.getString(key));
		}
		editor.apply();
	}
}
