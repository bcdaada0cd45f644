package com.vondear.rxtool;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Stand-in for RxTool's RxVibrateTool (not served by any registry): vibrates once through the
 * Vibrator service (needs android.permission.VIBRATE).
 */
public class RxVibrateTool {

    private RxVibrateTool() {
    }

    public static void vibrateOnce(Context context, int millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
