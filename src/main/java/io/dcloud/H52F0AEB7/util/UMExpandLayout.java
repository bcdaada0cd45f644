/*
 * Adds no behaviour to RelativeLayout. Each of its three constructors only passes its arguments to
 * the superclass, so it lays out exactly like a RelativeLayout.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 筛选弹窗里可展开的一节：a RelativeLayout that callers open and close with its visibility.
 */
public class UMExpandLayout extends RelativeLayout {

    public UMExpandLayout(Context context) {
        super(context);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UMExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
