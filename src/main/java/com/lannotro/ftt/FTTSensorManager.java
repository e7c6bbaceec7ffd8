/*
 * Keeps the world-orientation listener registered exactly when enabled is true, blocked is false
 * and a sensor exists. enableWorldOri and disableWorldOri flip enabled and reconcile at once; code
 * that changes blocked must call updateListenerRegistration itself. mSensorManager, mSensor and
 * sensorListener must be assigned before the state first changes.
 */
package com.lannotro.ftt;

import support.WorldOrientationListener;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Display;

public class FTTSensorManager
{
	public static SensorManager mSensorManager;
	public static Sensor mSensor;
	public static WorldOrientationListener sensorListener;
	public static boolean currentListening = false;
	public static boolean blocked = false;
	public static boolean enabled = false;

	public static void updateListenerRegistration()
	{
		boolean shouldListen = enabled && !blocked && isWorldOriSupported();
		// Acts only on a change, so repeated calls never register twice or unregister an absent
		// listener.
		if (shouldListen != currentListening)
		{
			currentListening = shouldListen;
			if (currentListening)
			{
				mSensorManager.registerListener(sensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
			}
			else
			{
				mSensorManager.unregisterListener(sensorListener);
			}
		}
	}

	// get display rotation to correctly adjust sensor
	public static int getDisplayRotationForSensor()
	{
		Display display = FTTMainActivity.activity.getWindowManager().getDefaultDisplay();
		return  display.getRotation();
	}

	public static void disableWorldOri()
	{
		enabled = false;
		updateListenerRegistration();
	}

	public static void enableWorldOri()
	{
		enabled = true;
        updateListenerRegistration();
	}

	public static boolean isWorldOriEnabled() {
		return enabled;
	}

	public static boolean isWorldOriSupported() {
		return mSensor != null;
	}
}
