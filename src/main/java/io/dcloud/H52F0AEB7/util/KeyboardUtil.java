/*
 * Detects the soft keyboard by watching layout changes of the activity's content view: on each
 * global layout pass, check compares the window's visible frame with the root height and calls the
 * listener only when the shown state flips.
 */
package io.dcloud.H52F0AEB7.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收回
 */
public class KeyboardUtil {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View contentView;
    private OnKeyboardVisibilityListener listener;
    private boolean showing;

    private KeyboardUtil(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    public static KeyboardUtil getKeyboardStateObserver(Activity activity) {
        return new KeyboardUtil(activity);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void check() {
        View root = contentView.getRootView();
        int height = root.getHeight();
        // Before the first layout the root height is 0 and nothing can be measured.
        if (height == 0) {
            return;
        }
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // more than a quarter of the window covered: the keyboard is up
        boolean nowShowing = height - rect.bottom > height / 4;
        // Example: with a root of 1920 px and a visible frame ending at 1100, 820 px are hidden,
        // more than 480, so the keyboard counts as shown. showing starts false, so a keyboard
        // hidden at start fires nothing.
        if (nowShowing != showing) {
            showing = nowShowing;
            if (listener != null) {
                if (nowShowing) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
        }
    }
}
