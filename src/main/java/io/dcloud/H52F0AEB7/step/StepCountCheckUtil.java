package io.dcloud.H52F0AEB7.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Whether the device can count steps.
 */
public class StepCountCheckUtil {

    /**
     * True when the device has a step counter or a step detector sensor (Android 4.4 and later).
     */
    public static boolean isSupportStepCountSensor(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return false;
        }
        return sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null
                || sm.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null;
    }
}
