package io.dcloud.H52F0AEB7.widget;

import android.content.Context;

/**
 * 屏幕尺寸：the screen width, height and status bar height in px, stored by a screen
 * (getScreenData) and read by the picture grids sized from them. All 0 until set.
 */
public class SystemConfig {

    private static int width;
    private static int hight;
    private static int top;

    public static int getWidth() {
        return width;
    }

    public static void setWidth(int width) {
        SystemConfig.width = width;
    }

    public static void setHight(int hight) {
        SystemConfig.hight = hight;
    }

    public static void setTop(int top) {
        SystemConfig.top = top;
    }

    /** The status bar height in px from the platform dimension, or 0 if there is none. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
