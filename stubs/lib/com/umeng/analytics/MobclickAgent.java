package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for Umeng's analytics agent (an outside analytics service). The served jar (7.5.3) cannot load under
 * Robolectric (its obfuscated classes fail the JVM's bytecode verifier), so the four calls the app makes are
 * kept here: page views and sign-ins are only logged, nothing is sent anywhere.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onProfileSignIn(String provider, String puid) {
        Log.d(TAG, "sign in via " + provider);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }
}
