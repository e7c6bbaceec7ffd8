package com.lannotro.ftt;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import app.bridge.CallbackTask;
import app.bridge.LifecycleEventTask;
import app.bridge.ResignActiveTask;
import app.bridge.ResumeTask;
import app.bridge.StartupTask;
import app.bridge.TaskQueue;
import app.bridge.SignInCompleteListener;
import app.platform.AdMobProAdSupport;
import app.platform.AdRequestHelper;
import app.platform.CrashlyticsAnalytics;
import app.platform.GooglePlusBridge;
import app.platform.NativeDialogPresenter;
import app.platform.bridge.WindowInsetsKeyboardListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lannotro.mpx.MainActivity;
import com.lannotro.mpx.PushNotifications;
import com.lannotro.mpx.R;

import support.WorldOrientationListener;

/**
 * The game's activity: creates the platform managers, hands them to the engine and reports the
 * lifecycle to the engine through TaskQueue, in order.
 */
public class FTTMainActivity extends AppCompatActivity
{
	// The running game activity, under the two names the platform classes use.
	public static FTTMainActivity instance;
	public static FTTMainActivity activity;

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
		nativeState = 1;
		// Device id, graphics options and limited-device check (safe mode reads them too).
		FTTDeviceManager.initDeviceId(this);
		FTTGraphicsOptions.context = getApplicationContext();
		FTTDeviceManager.limitedDevice = FTTDeviceManager.RunsAndroidGo();
		analyticsManager = new CrashlyticsAnalytics();
		analyticsManager.Init(this, new AdRequestHelper());
		// Local and push notifications.
		PushNotifications pushNotifications = new PushNotifications();
		pushNotifications.initFirebase(this);
		pushNotifications.initialize((MainActivity) this);
		// Native dialog, keyboard and world orientation sensor.
		nativeDialog = new NativeDialogPresenter();
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new WindowInsetsKeyboardListener());
		FTTSensorManager.mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		FTTSensorManager.mSensor = FTTSensorManager.mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		FTTSensorManager.sensorListener = new WorldOrientationListener();
		// Google sign-in and cloud save
		googlePlusManager = new GooglePlusBridge();
		googlePlusManager.snapshotName = getString(R.string.snapshot_name);
		googlePlusManager.configureSignIn(this, getString(R.string.oauth2_id));
		// Ads and consent
		adSupport = new AdMobProAdSupport();
		adSupport.initialize((MainActivity) this);
		TaskQueue.enqueue(new StartupTask(0));
		// A start from a notification tells the engine, after OnStart.
		Intent intent = getIntent();
		if (intent.getBooleanExtra("fromNotification", false))
			TaskQueue.enqueue(new CallbackTask(intent.getStringExtra("ID"), intent.getStringExtra("title"), intent.getStringExtra("body"), 0));
	}

	// Running is the game on screen: an alarm fired while it is stopped posts a notification.
	@Override
	protected void onStart()
	{
		super.onStart();
		isRunning = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		inForeground = true;
		FTTSensorManager.blocked = false;
		FTTSensorManager.updateListenerRegistration();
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
		FTTSensorManager.blocked = true;
		FTTSensorManager.updateListenerRegistration();
		TaskQueue.enqueue(new ResignActiveTask(0));
		TaskQueue.enqueue(new LifecycleEventTask(1));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		isRunning = false;
		TaskQueue.enqueue(new StartupTask(1));
		TaskQueue.enqueue(FTTPushNotifications.instance::FlushNotifications);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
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

	// The engine shows its dialogs through this (created in onCreate).
	static FTTNativeDialog nativeDialog;

	public static FTTNativeDialog GetNativeDialog()
	{
		return nativeDialog;
	}

	// Google sign-in and cloud save: the manager the engine calls, and the sign-in screen's result
	// (request code 0, FTTGooglePlusManager.Login).
	public static FTTGooglePlusManager googlePlusManager;

	public static FTTGooglePlusManager GetGooglePlusManager()
	{
		return googlePlusManager;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0)
			GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(this, new SignInCompleteListener(googlePlusManager, 0));
	}

	// Ads and consent (created in onCreate).
	static AdMobProAdSupport adSupport;

	public static AdMobProAdSupport GetAdSupport()
	{
		return adSupport;
	}
}
