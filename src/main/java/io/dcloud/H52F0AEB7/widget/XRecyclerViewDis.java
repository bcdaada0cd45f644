/*
 * An XRecyclerView subclass with no logic of its own. Each of the three constructors passes its
 * arguments to the matching parent constructor, so it can be inflated from XML or built in code.
 */
package io.dcloud.H52F0AEB7.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.dcloud.H52F0AEB7.util.XRecyclerView;

/**
 * 优惠券的列表：an XRecyclerView, taking the XRecyclerView.OnRefreshListener.
 */
public class XRecyclerViewDis extends XRecyclerView {

    public XRecyclerViewDis(Context context) {
        super(context);
    }

    public XRecyclerViewDis(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerViewDis(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
