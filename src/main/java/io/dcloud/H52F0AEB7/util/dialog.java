/*
 * Shows a short text popup. dia defers to the view's message queue, then show builds a rounded
 * dark TextView in a PopupWindow centred on the root view and schedules its own dismissal.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 积分提示框: a short message ("恭喜你获得x积分奖励", "异常操作") shown in the middle of the screen
 * over the given view's window, closing by itself after 2 s or on a tap.
 */
public class dialog {

    /**
     * Milliseconds before the popup closes itself; a tap on the text closes it sooner.
     */
    private static final long SHOW_TIME = 2000;

    public static void dia(final View parent, final String msg) {
        if (parent == null) {
            return;
        }
        // View.post runs show on the UI thread, so dia may be called from any thread.
        parent.post(new Runnable() {
            @Override
            public void run() {
                show(parent, msg);
            }
        });
    }

    private static void show(View parent, String msg) {
        // Without a window token the view is not attached and there is no window to show over, so
        // the message is dropped.
        if (parent.getWindowToken() == null) {
            return;
        }
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is 16 dp in px; at density 2.0 that is 32 px top and bottom and 64 px at the
        // sides.
        int pad = (int) (16 * density);

        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        tv.setBackground(bg);

        final PopupWindow window = new PopupWindow(tv,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Older platform versions honour outside touches only when a background is set, so a
        // transparent one is set here.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.showAtLocation(parent.getRootView(), Gravity.CENTER, 0, 0);
        // isShowing is checked because a tap may already have closed the popup.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.isShowing()) {
                    try {
                        window.dismiss();
                    } catch (Exception ignored) {
                        // the screen went away first
                    }
                }
            }
        }, SHOW_TIME);
    }
}
