package io.dcloud.videoplayer.util;

import android.util.Log;

/**
 * Stand-in for DKPlayer's log helper L (copied into the app's namespace and missing): the player
 * logs through it only while debug is on.
 */
public class L {

    private static final String TAG = "DKPlayer";
    private static boolean isDebug = true;

    private L() {
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }
}
