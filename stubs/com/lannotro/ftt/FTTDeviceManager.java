/*
 * TEMPORARY: stands in for src/main/java/com/lannotro/ftt/FTTDeviceManager.kt (issue 4), only the
 * members AnalyticsRecorder reads, so that the analytics branch builds on its own. Delete this file
 * when FTTDeviceManager.kt joins the build.
 */
package com.lannotro.ftt;

import android.os.Build;

import java.util.Locale;

public class FTTDeviceManager
{
	public static String GetGAID() { return null; }
	public static String GetDeviceID() { return null; }
	public static String GetMake() { return Build.MANUFACTURER; }
	public static String GetModel() { return Build.MODEL; }
	public static String GetLanguage() { return locale().getLanguage(); }
	public static String GetDefaultLanguageISO3() { return locale().toString(); }
	public static String GetCountryCode() { return Locale.getDefault().getCountry(); }

	static Locale locale()
	{
		return FTTMainActivity.instance.getResources().getConfiguration().getLocales().get(0);
	}
}
