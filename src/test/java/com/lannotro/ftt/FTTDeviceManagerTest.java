/*
 * Robolectric tests that start MainActivity and check FTTDeviceManager's answers against what the
 * shadowed device reports: the device id, ABIs, performance class, display size, connectivity and
 * battery codes, the cached advertising id and the last-exit string. start sets a known ANDROID_ID
 * and clears the static cached id and process state summaries before the activity is built. The
 * helper methods each set one shadowed system value and return FTTDeviceManager's reading of it.
 */
package com.lannotro.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lannotro.mpx.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The engine's device queries, answered from the device once the game has started. */
@RunWith(RobolectricTestRunner.class)
public class FTTDeviceManagerTest
{
	private MainActivity activity;

	@Before
	public void start()
	{
		// The ANDROID_ID is set before the activity starts, so GetDeviceID has a known value to
		// return.
		Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
		// Cleared so each test begins with no cached advertising id in memory and no summaries.
		FTTDeviceManager.cachedGaid = null;
		FTTDeviceManager.processStateSummaries.clear();
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void idAbisPerformanceClassAndDisplay()
	{
		assertEquals("0f1e2d3c4b5a6978", FTTDeviceManager.GetDeviceID());

		ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a", "armeabi"});
		// ABIs are joined in order with a double colon, and an empty list gives an empty string
		// rather than null.
		assertEquals("arm64-v8a::armeabi-v7a::armeabi", FTTDeviceManager.GetSupportedABIs());
		ShadowBuild.setSupportedAbis(new String[0]);
		assertEquals("", FTTDeviceManager.GetSupportedABIs());

		ShadowBuild.setVersionMediaPerformanceClass(33);
		assertEquals(33, FTTDeviceManager.GetPerformanceClass());

		Rect max = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
		// The full bounds pack the width into the high 32 bits and the height into the low 32, so
		// a 1080 by 2400 window gives (1080 << 32) | 2400.
		assertEquals(((long) max.width() << 32) | max.height(), FTTDeviceManager.GetFullDisplayBounds());
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Each side is divided by its own dpi, the hypotenuse is taken and multiplied by 25.4,
		// then truncated; sides of 2.5 and 5 inches give about 5.59 inches, which is 141 mm.
		double diagonalInches = Math.hypot(max.width() / dm.xdpi, max.height() / dm.ydpi);
		assertEquals((int) (diagonalInches * 25.4), FTTDeviceManager.GetDeviceDiagonalSizeMM());
	}

	@Test
	public void appLocalesAreSetAndRead()
	{
		FTTDeviceManager.SetAppLocales("pt-BR,es");
		// The comma-separated list is read back unchanged.
		assertEquals("pt-BR,es", FTTDeviceManager.GetAppLocales());
	}

	/**
	 * Sets the active network, or none when state is null, and returns the type code; the State
	 * given to the shadow follows DetailedState, so CONNECTING stays connecting.
	 */
	private int typeOf(NetworkInfo.DetailedState state, int type, int subtype)
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean up = state == NetworkInfo.DetailedState.CONNECTED;
		shadowOf(cm).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(state, type, subtype, true,
				up ? NetworkInfo.State.CONNECTED : state == NetworkInfo.DetailedState.CONNECTING ? NetworkInfo.State.CONNECTING : NetworkInfo.State.DISCONNECTED));
		return FTTDeviceManager.GetInternetConnectivityType();
	}

	@Test
	public void connectivityTypeMapping()
	{
		NetworkInfo.DetailedState on = NetworkInfo.DetailedState.CONNECTED;
		// Codes per the asserts: 0 for no network or a disconnected one, 1 Wi-Fi, 2 Ethernet, 3
		// mobile with an unknown subtype, and a mobile code by subtype otherwise, such as 14 for
		// LTE and 22 for NR; a CDMA network still connecting already gives 15.
		assertEquals(0, typeOf(null, 0, 0));
		assertEquals(0, typeOf(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0));
		assertEquals(1, typeOf(on, ConnectivityManager.TYPE_WIFI, 0));
		assertEquals(2, typeOf(on, ConnectivityManager.TYPE_ETHERNET, 0));
		assertEquals(14, typeOf(on, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
		assertEquals(15, typeOf(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_CDMA));
		assertEquals(22, typeOf(on, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR));
		assertEquals(3, typeOf(on, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN));
	}

	private int batteryState(int status)
	{
		// The sticky broadcast carries the status together with level 45 over scale 100, which the
		// level assertion later expects as 0.45.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
		return FTTDeviceManager.GetDeviceBatteryState();
	}

	@Test
	public void batteryStateMapping()
	{
		// Full maps to 3, charging to 2, and both not charging and unknown map to 1.
		assertEquals(3, batteryState(BatteryManager.BATTERY_STATUS_FULL));
		assertEquals(2, batteryState(BatteryManager.BATTERY_STATUS_CHARGING));
		assertEquals(1, batteryState(BatteryManager.BATTERY_STATUS_NOT_CHARGING));
		assertEquals(1, batteryState(BatteryManager.BATTERY_STATUS_UNKNOWN));
		// The level is the last broadcast's level divided by its scale, 45 / 100 = 0.45.
		assertEquals(0.45f, FTTDeviceManager.GetDeviceBatteryLevel(), 1e-6);
	}

	@Test
	public void cachedGaidInMemoryAndFile() throws Exception
	{
		// With the memory copy cleared in start and nothing stored yet, no id is found.
		assertNull(FTTDeviceManager.GetGAID());
		FTTDeviceManager.storeCachedGaid("38400000-8cf0-11bd-b23e-10b96e40000d");
		// Storing writes the id as UTF-8 text to CachedGAID in the app's files directory.
		assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d",
				new String(java.nio.file.Files.readAllBytes(new File(activity.getFilesDir(), "CachedGAID").toPath()), StandardCharsets.UTF_8));

		// A later process has only the file; null clears the memory copy and leaves the file.
		FTTDeviceManager.cachedGaid = null;
		assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", FTTDeviceManager.GetGAID());
		// A second id overwrites the first, so the later read returns the second one.
		FTTDeviceManager.storeCachedGaid("6b1e0c4a-0000-4000-8000-000000000001");
		FTTDeviceManager.storeCachedGaid(null);
		assertEquals("6b1e0c4a-0000-4000-8000-000000000001", FTTDeviceManager.GetGAID());
	}

	@Test
	public void processStateSummaryAndLastExit()
	{
		// With no recorded exit, the string is empty.
		assertEquals("", FTTDeviceManager.GetLastExitString());

		// Values of any type are stored as strings by key, and a repeated key replaces the older
		// value, so level ends as 4.
		FTTDeviceManager.SetProcessStateSummary("level", 3);
		FTTDeviceManager.SetProcessStateSummary("mode", "pvp");
		FTTDeviceManager.SetProcessStateSummary("level", 4);
		assertEquals("4", FTTDeviceManager.processStateSummaries.get("level"));
		assertEquals("pvp", FTTDeviceManager.processStateSummaries.get("mode"));

		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadowed exit record belongs to this package and carries its summary as key:value
		// pairs joined by commas.
		shadowOf(am).addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
				.setProcessName(activity.getPackageName()).setTimestamp(1700000000000L)
				.setReason(ApplicationExitInfo.REASON_SIGNALED).setStatus(9).setDescription("killed")
				.setProcessStateSummary("level:4,mode:pvp".getBytes(StandardCharsets.UTF_8)).build());
		// Expected layout: T and the timestamp, R and the reason code (REASON_SIGNALED is 2), the
		// reason name with its status, the description, LM with 1 or 0 for low-memory kill report
		// support, then the summary text.
		assertEquals("T:1700000000000,R:2,REASON_SIGNALED(getStatus() = 9),killed,LM:"
				+ (ActivityManager.isLowMemoryKillReportSupported() ? 1 : 0) + ",level:4,mode:pvp",
				FTTDeviceManager.GetLastExitString());
	}
}
