/*
 * Reads this app's own PackageInfo through the PackageManager and returns its version code or
 * name. A lookup failure becomes 0 or an empty string.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 版本信息
 */
public class VersionUtil {

    /**
     * Flags 0 asks only for the basic package record.
     */
    private static PackageInfo info(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** 版本号 (versionCode); 0 if unknown */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo pi = info(context);
            // From Android 9 the long code is read, which also carries the major version code in
            // its upper 32 bits; older systems have only the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return pi.getLongVersionCode();
            }
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 版本名 (versionName); "" if unknown */
    public static String getAppVersionName(Context context) {
        try {
            String name = info(context).versionName;
            // versionName may be absent, so null becomes "", the same as a failed lookup.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
