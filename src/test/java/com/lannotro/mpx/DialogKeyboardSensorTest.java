/*
 * Tests the activity's native dialog, its keyboard handling and its world-orientation sensor, each
 * judged by the engine calls and the static fields it changes. reset() clears the engine calls and
 * the keyboardVisible, enabled and currentListening flags, so that a value left by an earlier test
 * does not carry over. callsNamed() waits for the task queue, then keeps only the calls with a
 * given prefix, which filters out calls made by activity startup. The sensor tests add a
 * rotation-vector sensor to the shadow sensor service before building an activity and check when
 * the listener is registered and what angles reach the engine.
 */
package com.lannotro.mpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTNativeDialog;
import com.lannotro.ftt.FTTSensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogKeyboardSensorTest
{
	@Before
	public void reset()
	{
		EngineCalls.clear();
		FTTMainActivity.keyboardVisible = false;
		FTTSensorManager.enabled = false;
		FTTSensorManager.currentListening = false;
	}

	/**
	 * drained() first waits for the engine calls already queued; the filter then drops every call
	 * that does not start with the prefix.
	 */
	private static List<String> callsNamed(String prefix) throws InterruptedException
	{
		List<String> calls = EngineCalls.drained();
		calls.removeIf(call -> !call.startsWith(prefix));
		return calls;
	}

	@Test
	public void dialogShowsTextAndEachButtonTellsTheEngineAndCloses() throws Exception
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		int[] buttons = {R.id.native_dialog_button1, R.id.native_dialog_button2, R.id.native_dialog_button3};
		// Each pass shows a new dialog and presses one of the three buttons.
		for (int i = 0; i < 3; i++)
		{
			FTTMainActivity.GetNativeDialog().ShowNativeDialog("Title", "Message", "Yes", "No", "Later");
			// The last dialog shown is held in this static field.
			AlertDialog dialog = FTTNativeDialog.dialog;
			assertTrue(dialog.isShowing());
			// The dialog cannot be dismissed by back or by an outside touch, so only the buttons
			// close it.
			assertFalse(shadowOf(dialog).isCancelable());
			assertEquals("Message", ((TextView) dialog.findViewById(R.id.native_dialog_message)).getText().toString());
			Button button = dialog.findViewById(buttons[i]);
			assertEquals(Arrays.asList("Yes", "No", "Later").get(i), button.getText().toString());

			EngineCalls.clear();
			button.performClick();
			assertFalse(dialog.isShowing());
			// The button's index is passed, so the first button gives
			// NativeDialogButtonPressed(0).
			assertEquals(Collections.singletonList("NativeDialogButtonPressed(" + i + ")"), callsNamed("NativeDialog"));
		}
	}

	private static void dispatchIme(View decor, boolean visible, int height)
	{
		// Builds insets with the keyboard's bottom height and visibility and dispatches them to
		// the decor view.
		int ime = WindowInsetsCompat.Type.ime();
		ViewCompat.dispatchApplyWindowInsets(decor, new WindowInsetsCompat.Builder()
				.setInsets(ime, Insets.of(0, 0, 0, height)).setVisible(ime, visible).build());
	}

	@Test
	public void keyboardShownThenHiddenGivesKeyboardClosedOnce() throws Exception
	{
		View decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		FTTMainActivity.keyboardRequested = true;
		EngineCalls.clear();
		dispatchIme(decor, true, 600);
		assertEquals(600, FTTMainActivity.keyboardHeight);
		// Showing the keyboard resets keyboardRequested and stores its height.
		assertFalse(FTTMainActivity.keyboardRequested);
		dispatchIme(decor, false, 0);
		// A second hidden dispatch adds no call, so only the change from visible to hidden reports
		// KeyboardClosed.
		dispatchIme(decor, false, 0);
		assertEquals(Arrays.asList("KeyboardShown(600)", "KeyboardClosed(true)"), callsNamed("Keyboard"));
	}

	@Test
	public void sensorListensOnlyWhileEnabledUnblockedAndSupported() throws Exception
	{
		// Robolectric's device has no rotation-vector sensor: enabling registers nothing.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Without the sensor, enabling reports it unsupported and registers no listener.
		FTTSensorManager.enableWorldOri();
		assertFalse(FTTSensorManager.isWorldOriSupported());
		assertFalse(shadowOf(FTTSensorManager.mSensorManager).hasListener(FTTSensorManager.sensorListener));

		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
		// enableWorldOri set this static flag, so it is cleared before the next activity is built.
		FTTSensorManager.enabled = false;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowSensorManager sensors = shadowOf(FTTSensorManager.mSensorManager);
		// With the sensor present, nothing listens until the orientation is enabled.
		assertFalse(sensors.hasListener(FTTSensorManager.sensorListener));
		FTTSensorManager.enableWorldOri();
		assertTrue(sensors.hasListener(FTTSensorManager.sensorListener, FTTSensorManager.mSensor));
		// Pausing unregisters the listener; resuming while still enabled registers it again.
		controller.pause();
		assertFalse(sensors.hasListener(FTTSensorManager.sensorListener));
		controller.resume();
		assertTrue(sensors.hasListener(FTTSensorManager.sensorListener));
		// Disabling unregisters it for good.
		FTTSensorManager.disableWorldOri();
		assertFalse(sensors.hasListener(FTTSensorManager.sensorListener));
	}

	@Test
	public void rotationVectorReadingReachesTheEngine() throws Exception
	{
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the activity is built.
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
		Robolectric.buildActivity(MainActivity.class).setup();
		FTTSensorManager.enableWorldOri();
		// Flat, turned 90 degrees about the vertical axis (device y to the west, x to the north):
		// azimuth -pi/2; with the screen at ROTATION_90 (device turned left) its top is the device's
		// x: azimuth 0.
		float half = (float) Math.sin(Math.PI / 4);
		SensorEvent reading = SensorEventBuilder.newBuilder(FTTSensorManager.mSensor, new float[] {0, 0, half, half}).build();
		// Expected azimuth at ROTATION_0 and at ROTATION_90, in radians.
		double[] expected = {-Math.PI / 2, 0};
		for (int rotation = 0; rotation < 2; rotation++)
		{
			shadowOf(FTTMainActivity.activity.getWindowManager().getDefaultDisplay()).setRotation(rotation == 0 ? Surface.ROTATION_0 : Surface.ROTATION_90);
			EngineCalls.clear();
			shadowOf(FTTSensorManager.mSensorManager).sendSensorEventToListeners(reading);
			List<String> calls = callsNamed("WorldOrientationChanged");
			assertEquals(1, calls.size());
			// Keeps only digits, '.', ',', 'E' and '-', then splits on commas. For example,
			// "WorldOrientationChanged(-1.5707964, 0.0, 0.0)" becomes "-1.5707964", "0.0", "0.0".
			// The kept E allows exponents such as 1.0E-5.
			String[] angles = calls.get(0).replaceAll("[^0-9.,E-]", "").split(",");
			assertEquals(expected[rotation], Float.parseFloat(angles[0]), 1e-4);
			// The device lies flat, so the other two angles stay near zero.
			assertEquals(0, Float.parseFloat(angles[1]), 1e-4);
			assertEquals(0, Float.parseFloat(angles[2]), 1e-4);
		}
	}
}
