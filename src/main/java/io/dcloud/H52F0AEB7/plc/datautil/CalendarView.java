/*
 * Shows the cells in mData as views made by the CaledarAdapter, reusing the children by index.
 * fill runs from both setAdapter and setData, and nothing appears until both an adapter and data
 * have been given. The selected index is kept in mSelected and mirrored onto the children with
 * setSelected. onMeasure sizes each cell from a seventh of the width, and onLayout places child i
 * in column i % 7 and row i / 7.
 */
package io.dcloud.H52F0AEB7.plc.datautil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个月的日历格：the day cells of one month, seven to a row from Sunday, each view made by the
 * CaledarAdapter. A tap selects the cell (View.setSelected) and calls OnItemClickListener.
 */
public class CalendarView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CalendarBean bean);
    }

    private static final int COLUMNS = 7;
    private CaledarAdapter mAdapter;
    private OnItemClickListener mListener;
    /**
     * Own copy of the cells; each click handler reads it by position when the click happens.
     */
    private final List<CalendarBean> mData = new ArrayList<>();
    /**
     * Index of the selected cell; -1 selects none.
     */
    private int mSelected = -1;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(CaledarAdapter adapter) {
        mAdapter = adapter;
        fill();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the given cells; selected is the index of the cell to select, or -1. */
    public void setData(List<CalendarBean> data, int selected) {
        mData.clear();
        mData.addAll(data);
        mSelected = selected;
        fill();
    }

    private void fill() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // The child already at this index is handed to the adapter; if another view comes
            // back, it replaces that child at the same index.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(old, this, mData.get(i));
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
            final int position = i;
            // Every cell's selected state is set, because a reused view may still carry an earlier
            // selection.
            view.setSelected(i == mSelected);
            // Handlers are bound again on each fill so that each one captures its own index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (mListener != null) {
                        mListener.onItemClick(v, position, mData.get(position));
                    }
                }
            });
        }
        // Drops children left over from a longer earlier data list.
        while (getChildCount() > mData.size()) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    /**
     * Only updates the selected state of the existing children; the adapter is not called again.
     */
    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Column width with integer division: 720 px and no padding give 102 px per cell, and the
        // 6 px left over stay unused.
        int cell = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int cellHeight = cell;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A cell keeps a fixed height from its layout params if it is no taller than a column.
            int h = lp != null && lp.height > 0 ? Math.min(lp.height, cell) : cell;
            // The row height is the tallest cell height, so one cell without a fixed height makes
            // every row a full column tall.
            cellHeight = i == 0 ? h : Math.max(cellHeight, h);
            child.measure(spec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        // Rows are rounded up: 42 children give 6 rows, and 36 children also give 6.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows * cellHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the height within what the parent allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Column width is recomputed from the final bounds, which can differ from those given to
        // onMeasure.
        int cell = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is centred in its column and row; cells measured to the full column width
            // get a horizontal offset of 0.
            int left = getPaddingLeft() + (i % COLUMNS) * cell + (cell - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + (i / COLUMNS) * rowHeight + (rowHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
