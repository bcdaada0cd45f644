package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Bugly's upgrade module Beta (crashreport_upgrade 1.6.1 is served, but its
 * Beta.init throws a NullPointerException unless Bugly.init ran first, which this app never
 * calls; it also needs the library's own R class and AndroidX for its upgrade screens). Keeps the
 * settings; there is no upgrade server here, so checkUpgrade answers as Bugly does when the server
 * cannot be reached.
 */
public class Beta {

    private static final String TAG = "Beta";
    private static final String CHECK_UPGRADE_ERROR = "检查新版本失败，请稍后重试";

    public static int upgradeDialogLayoutId;
    public static boolean autoCheckUpgrade = true;
    public static List<Class<? extends Activity>> canShowUpgradeActs =
            Collections.synchronizedList(new ArrayList<Class<? extends Activity>>());

    private static Context appContext;

    private Beta() {
    }

    public static synchronized void init(Context context, boolean isDebug) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.i(TAG, "init, autoCheckUpgrade " + autoCheckUpgrade + ": no upgrade server here");
    }

    /** Manual check: tells the user it failed, since there is no upgrade server to ask. */
    public static void checkUpgrade() {
        Log.i(TAG, "checkUpgrade: no upgrade server here");
        final Context context = appContext;
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, CHECK_UPGRADE_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
