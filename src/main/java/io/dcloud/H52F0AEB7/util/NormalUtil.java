package io.dcloud.H52F0AEB7.util;

import android.content.Context;

/**
 * 常用工具
 */
public class NormalUtil {

    /** dp -> px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** null, empty, blank or the text "null" */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
