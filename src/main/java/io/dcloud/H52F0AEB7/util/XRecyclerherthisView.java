/*
 * A subclass that adds no behaviour: each constructor forwards its arguments to the matching
 * XRecyclerView constructor, the two-argument one being what layout inflation calls.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 健康记录的历史列表：an XRecyclerView, taking the XRecyclerView.OnRefreshListener.
 */
public class XRecyclerherthisView extends XRecyclerView {

    public XRecyclerherthisView(Context context) {
        super(context);
    }

    public XRecyclerherthisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerherthisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
