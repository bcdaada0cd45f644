/*
 * Reads a TextView's measured width and height in three ways: by measuring it at once, in a
 * pre-draw listener, or in a one-shot global layout listener.
 */
package io.dcloud.H52F0AEB7.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 测量view
 */

public class MeasureSpec {

    /**
     * Size 0 with UNSPECIFIED sets no limit, so the view measures to its content size.
     */
    int w = View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED);
    public void getwh(TextView textView) {

        // Measurement runs synchronously, so this works before the view is laid out.
        textView.measure(w,h);
        int measuredHeight = textView.getMeasuredHeight();
        int measuredWidth = textView.getMeasuredWidth();

    }

    //2
    public void getwhb(final TextView textView) {
        ViewTreeObserver vto2 = textView.getViewTreeObserver();
        // The listener is never removed, so it runs before every draw; returning true lets the
        // draw go ahead.
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = textView.getMeasuredHeight();
                int width = textView.getMeasuredWidth();
                return true;
            }
        });
    }
    //3
    public void getwhc(final TextView textView) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 测量一次后移除这个listener
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // These are read after a layout pass, so they reflect the laid-out view.
                int height = textView.getMeasuredHeight();
                int width = textView.getMeasuredWidth();
            }
        });
    }
}
