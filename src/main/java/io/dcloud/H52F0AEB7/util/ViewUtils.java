package io.dcloud.H52F0AEB7.util;

import android.content.Context;

/**
 * View 尺寸工具
 */
public class ViewUtils {

    /** dp -> px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp -> px for whole dp values (Kotlin callers pass Int literals). */
    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }
}
