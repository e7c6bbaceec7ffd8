/*
 * Each rotation-vector event becomes a rotation matrix, which is remapped to match how the display
 * is currently rotated and reduced to three angles passed to FTTJNI.WorldOrientationChanged. The
 * three arrays are reused on every event, so a reading allocates nothing.
 */
package support;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTSensorManager;

/**
 * Turns rotation-vector readings into the device's orientation in the world (azimuth, pitch and
 * roll in radians), in the axes of the screen as it is rotated, and hands it to the engine.
 */
public final class WorldOrientationListener implements SensorEventListener {
    /**
     * Scratch buffers owned by this listener and overwritten on each event: two 3x3 matrices
     * stored as nine floats, and the azimuth, pitch and roll.
     */
    private final float[] rotation = new float[9];
    private final float[] remapped = new float[9];
    private final float[] orientation = new float[3];

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(this.rotation, event.values);
        int axisX = SensorManager.AXIS_X;
        int axisY = SensorManager.AXIS_Y;
        // Rotation 0, and any other value, keeps the default X and Y; at 90 degrees, for example,
        // the screen's X is the device's Y and the screen's Y is the device's minus X.
        switch (FTTSensorManager.getDisplayRotationForSensor()) {
            case Surface.ROTATION_90:
                axisX = SensorManager.AXIS_Y;
                axisY = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                axisX = SensorManager.AXIS_MINUS_X;
                axisY = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                axisX = SensorManager.AXIS_MINUS_Y;
                axisY = SensorManager.AXIS_X;
                break;
        }
        // Remapping happens before getOrientation, so the angles the engine receives follow the
        // rotated screen.
        SensorManager.remapCoordinateSystem(this.rotation, axisX, axisY, this.remapped);
        SensorManager.getOrientation(this.remapped, this.orientation);
        FTTJNI.WorldOrientationChanged(this.orientation[0], this.orientation[1], this.orientation[2]);
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
