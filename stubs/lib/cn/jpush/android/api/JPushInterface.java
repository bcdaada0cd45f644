package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush's JPushInterface (push service SDK, not served): no push server is reachable
 * here, so nothing arrives; it keeps whether push is stopped or resumed. setAlias (used by the
 * JPush demo helper TagAliasOperatorHelper) only logs.
 */
public class JPushInterface {

    private static final String TAG = "JPush";

    private static boolean pushStopped;

    private JPushInterface() {
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
        Log.i(TAG, "resumePush");
    }

    public static synchronized void stopPush(Context context) {
        pushStopped = true;
        Log.i(TAG, "stopPush");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + ": " + alias + " (no push server)");
    }
}
