/*
 * Runs MainActivity under Robolectric and uses the calls recorded in EngineCalls to check that
 * startup, window focus and then pause and stop reach the native engine in one fixed order.
 */
package com.lannotro.mpx;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * EngineCalls is static and outlives a test, so it is emptied first so that each test sees
	 * only its own calls.
	 */
	@Before
	public void clearEngine()
	{
		EngineCalls.clear();
	}

	@Test
	public void startAndLifecycleReachTheEngineInOrder() throws Exception
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		assertEquals(Arrays.asList("loadLibrary(mpx)", "OnStart()", "SetAppResumedTime()", "AppResumed()", "CompleteConsent(true)", "AppBecomeActive()"),
				EngineCalls.drained());

		// Emptied again so the second list covers only pause and stop.
		EngineCalls.clear();
		controller.pause().stop();
		assertEquals(Arrays.asList("AppResignActive()", "AppPaused()", "SendLocalNotifications()"), EngineCalls.drained());
	}
}
