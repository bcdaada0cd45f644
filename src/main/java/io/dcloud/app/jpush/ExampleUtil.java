package io.dcloud.app.jpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Helpers around the push alias: the alias format check, a blank-text check and a stable id for
 * this device.
 */
public class ExampleUtil {
    /** Letters, digits, Chinese characters and _!@#$&*+=.| as allowed in a push alias or tag. */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
    /** The ANDROID_ID some old devices share, which is useless as an id. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";
    private static final String PREFS = "device_id";
    private static final String KEY_UUID = "uuid";

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }

    /**
     * Settings.Secure.ANDROID_ID when the device has a usable one, otherwise a random UUID made
     * once and kept in the app's preferences.
     */
    public static String getDeviceId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
