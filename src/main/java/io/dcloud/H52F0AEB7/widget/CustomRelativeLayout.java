/*
 * A RelativeLayout subclass with no added behaviour. Its three constructors forward to
 * RelativeLayout's, and the two-argument one is what layout inflation calls, so it can be named in
 * XML.
 */
package io.dcloud.H52F0AEB7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 评价列表的外层布局：a RelativeLayout shown or hidden with the review list.
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
