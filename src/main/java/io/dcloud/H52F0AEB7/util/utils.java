/*
 * Static helpers for converting dp to px using the display density, and two checks on form text.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;

/**
 * 尺寸转换和输入校验
 */
public class utils {

    /** dp -> px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** px -> dp */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** 密码规则: 6-16 位, 只有字母和数字, 且两者都要有. */
    public static boolean isLetterDigita(String str) {
        // The regex fixes the length and limits input to ASCII letters and digits. The loop then
        // requires both kinds, so "abcdef" and "123456" fail and "abc123" passes.
        if (str == null || !str.matches("^[a-zA-Z0-9]{6,16}$")) {
            return false;
        }
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isDigit(c)) {
                hasDigit = true;
            } else if (Character.isLetter(c)) {
                hasLetter = true;
            }
        }
        return hasDigit && hasLetter;
    }

    /** 是否含有数字 (a name must not contain digits) */
    public static boolean isContainsNum(String str) {
        // null is treated as containing no digits.
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
