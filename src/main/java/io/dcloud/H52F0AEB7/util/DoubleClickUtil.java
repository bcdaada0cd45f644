package io.dcloud.H52F0AEB7.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class DoubleClickUtil {

    private static final long INTERVAL = 1000;
    private static long lastClickTime = -INTERVAL;

    /** true when called again within 1 s of the last accepted call; otherwise records this call. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
