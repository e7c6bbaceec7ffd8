package com.lannotro.ftt;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.bridge.LifecycleEventTask;
import app.bridge.ResignActiveTask;
import app.bridge.ResumeTask;
import app.bridge.StartupTask;
import app.bridge.TaskQueue;
import app.platform.AdRequestHelper;
import app.platform.CrashlyticsAnalytics;
import app.platform.AdMobProAdSupport;

/**
 * The game's activity: creates the platform managers, hands them to the engine and reports the
 * lifecycle to the engine through TaskQueue, in order.
 */
public class FTTMainActivity extends Activity
{
	// The running game activity, under the two names the platform classes use.
	public static FTTMainActivity instance;
	public static FTTMainActivity activity;

	public static int buildVariant = 0;
	public static int memoryLevel = 0;
	public static boolean inForeground = false;
	public static boolean isRunning = false;
	// 1 while the engine runs.
	public static int nativeState = 0;

	public static int keyboardHeight = 0;
	public static boolean keyboardVisible = false;
	public static boolean keyboardRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		activity = this;
		isRunning = true;
		nativeState = 1;
		analyticsManager = new CrashlyticsAnalytics();
		analyticsManager.Init(this, new AdRequestHelper());
		adSupport = new AdMobProAdSupport();
		adSupport.initialize((com.lannotro.mpx.MainActivity) this);
		TaskQueue.enqueue(new StartupTask(0));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		inForeground = true;
		TaskQueue.enqueue(new ResumeTask(0));
		TaskQueue.enqueue(new ResumeTask(1));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			TaskQueue.enqueue(new LifecycleEventTask(0));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		inForeground = false;
		TaskQueue.enqueue(new ResignActiveTask(0));
		TaskQueue.enqueue(new LifecycleEventTask(1));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		TaskQueue.enqueue(new StartupTask(1));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isRunning = false;
		nativeState = 0;
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		memoryLevel = level;
	}

	public static String GetPackageName()
	{
		return instance.getPackageName();
	}

	public static String GetApplicationName()
	{
		return instance.getApplicationInfo().loadLabel(instance.getPackageManager()).toString();
	}

	public static String GetVersionNumber()
	{
		PackageInfo info = GetPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public static int GetVersionCode()
	{
		PackageInfo info = GetPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	static PackageInfo GetPackageInfo()
	{
		try
		{
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	// Analytics, attribution and crash reporting (created in onCreate).
	static FTTAnalyticsManager analyticsManager;

	public static FTTAnalyticsManager GetAnalyticsManager()
	{
		return analyticsManager;
	}

	// Ads and consent (created in onCreate).
	static AdMobProAdSupport adSupport;

	public static AdMobProAdSupport GetAdSupport()
	{
		return adSupport;
	}
}
