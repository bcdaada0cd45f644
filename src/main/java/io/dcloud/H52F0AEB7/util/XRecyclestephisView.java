/*
 * A subclass with no behaviour of its own: each of the three constructors hands its arguments to
 * the matching XRecyclerView constructor, so it works from layout XML or code.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 步数的历史列表：an XRecyclerView, taking the XRecyclerView.OnRefreshListener.
 */
public class XRecyclestephisView extends XRecyclerView {

    public XRecyclestephisView(Context context) {
        super(context);
    }

    public XRecyclestephisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclestephisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
