package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An XRecyclerView with its own listener type (onRefresh and onLoadMore, as in XRecyclerView).
 */
public class XbRecyclerView extends XRecyclerView {

    public interface OnRefreshListener extends XRecyclerView.OnRefreshListener {
    }

    public XbRecyclerView(Context context) {
        super(context);
    }

    public XbRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XbRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
