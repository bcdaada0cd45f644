/*
 * Sets RecyclerView cell spacing and paints it: getItemOffsets reserves mSize px to the right of
 * and below each item, and onDraw fills those same strips with mPaint beneath the items. Both use
 * one rule for the last column and the last row, so the space reserved and the space painted
 * match.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格分割线：a line of the given size in px right of and below each cell, except after the last
 * column and the last row, painted in the given colour resource.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    public DividerGridItemDecoration(Context context, int size, int colorRes) {
        mSize = size;
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any other layout manager gives 1, which makes every item a last column, so a plain list gets
     * only horizontal lines between its rows.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        int count = state.getItemCount();
        // Columns come from the adapter position alone, so every item is counted as one span.
        // Example with 3 spans and 8 items: the last row starts at 8 - 8 % 3 = 6, so position 6
        // gets a right gap but none below, and position 5 is a last column with only the gap
        // below. With 9 items the last row also starts at 6.
        boolean lastColumn = (position + 1) % spanCount == 0;
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        outRect.set(0, 0, lastColumn ? 0 : mSize, lastRow ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean lastColumn = (position + 1) % spanCount == 0;
            boolean lastRow = position >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            // The horizontal strip also reaches across the vertical gap, so the spot where the two
            // lines cross is filled.
            int right = child.getRight() + lp.rightMargin + (lastColumn ? 0 : mSize);
            int top = child.getBottom() + lp.bottomMargin;
            if (!lastRow) {
                c.drawRect(left, top, right, top + mSize, mPaint);
            }
            int vLeft = child.getRight() + lp.rightMargin;
            if (!lastColumn) {
                c.drawRect(vLeft, child.getTop() - lp.topMargin, vLeft + mSize, child.getBottom() + lp.bottomMargin, mPaint);
            }
        }
    }
}
