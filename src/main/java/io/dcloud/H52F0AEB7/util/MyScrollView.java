/*
 * Adds no behaviour to NestedScrollView. Each of its three constructors only hands its arguments
 * to the superclass, so it scrolls and measures exactly like a NestedScrollView.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 页面的滚动容器：a NestedScrollView; callers listen with NestedScrollView.OnScrollChangeListener.
 */
public class MyScrollView extends NestedScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
