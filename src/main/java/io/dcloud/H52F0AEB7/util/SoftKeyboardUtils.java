/*
 * Two keyboard helpers for an Activity. One hides the soft keyboard using the focused view's
 * window. The other guesses whether the keyboard is showing by comparing the decor view's height
 * with the bottom of the visible window frame.
 */
package io.dcloud.H52F0AEB7.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class SoftKeyboardUtils {

    /** 隐藏软键盘 */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token that hiding needs.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 软键盘是否显示: the visible frame is clearly shorter than the window. */
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int screenHeight = decor.getHeight();
        // Before layout the height is 0, so the answer is false.
        if (screenHeight == 0) {
            return false;
        }
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // More than a quarter covered counts as a keyboard: on a 2000px window, the visible bottom
        // must be above 1500px.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
