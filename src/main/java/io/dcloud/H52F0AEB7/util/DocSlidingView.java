/*
 * A ViewGroup that lays out only its first child, across the left half of its own width, and
 * animates its own scroll offset with a Scroller. smoothScrollTo starts a 700 ms scroll from the
 * current offset and invalidates. Each redraw then calls computeScroll, which applies the
 * Scroller's current position with scrollTo and invalidates again. Once the scroll ends, it turns
 * off the first child's drawing cache.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 描述：主要作用是借助Scroller进行平滑滑动，重写onLayout进行布局。
 */
public class DocSlidingView extends ViewGroup {

    private Scroller mScroller;
    /**
     * Set only in onLayout, so clearChildrenCache needs at least one layout pass before it runs.
     */
    private View childView;

    public DocSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 第一个子View只占据左半边宽度
        childView = getChildAt(0);
        // The child gets width getWidth() / 2 and the full height b - t, so a 1080x600 view places
        // it at 540x600 from the origin; other children are not laid out here.
        childView.layout(0, 0, getWidth() / 2, b - t);
    }

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                if (oldX != x || oldY != y) {
                    // scrollTo is skipped when the position has not moved, but invalidate below
                    // still runs so the next frame polls the Scroller again.
                    scrollTo(x, y);
                }
                //告诉ViewRoot，子View要重绘了，然后会重新得到draw事件，这个时候会调用ViewGroup的dispatchDraw事件。
                invalidate();
            } else {
                clearChildrenCache();
            }
        } else {
            clearChildrenCache();
        }
        super.computeScroll();
    }

    // 平滑滚动的实现方法
    public void smoothScrollTo(int fx, int fy) {
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        int oldScrollX = getScrollX();
        int oldScrollY = getScrollY();
        Log.i("msg", "oldScrollX: " + oldScrollX);
        Log.i("msg", "oldScrollY: " + oldScrollY);
        // startScroll takes a start point plus a delta; called with (0, 0) while scrolled to (300,
        // 0), dx is -300 over 700 ms.
        mScroller.startScroll(oldScrollX, oldScrollY, dx, dy, 700);
        invalidate();
    }

    public void clearChildrenCache() {
        childView.setDrawingCacheEnabled(false);
    }
}
