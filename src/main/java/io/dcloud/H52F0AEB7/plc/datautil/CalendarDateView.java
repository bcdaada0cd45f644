/*
 * Hosts one CalendarView and feeds it a 42-cell grid built by showMonth; the month shown is kept
 * in mYear and mMoth, and a fling or a tap on a day outside the month calls showMonth again.
 * Touches pass through onInterceptTouchEvent first, so a horizontal fling that starts over the day
 * cells is taken from them; mFlung carries the fling result from the gesture callback back to the
 * intercept. Day cells appear only once setAdapter has been called, because CalendarView does not
 * fill without an adapter.
 */
package io.dcloud.H52F0AEB7.plc.datautil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历：shows one month as a CalendarView, starting at this month with today selected. A fling to
 * the left shows the next month, to the right the month before; a tap on a day of the month
 * before or after also shows that month. Each tap goes to the OnItemClickListener.
 */
public class CalendarDateView extends FrameLayout {

    /**
     * The one month grid, reused for every month; only its data changes.
     */
    private final CalendarView mMonth;
    private final GestureDetector mDetector;
    private CaledarAdapter mAdapter;
    private CalendarView.OnItemClickListener mListener;
    /**
     * Year and month (1 to 12) of the grid shown, read back from the Calendar after rollover.
     */
    private int mYear;
    private int mMoth;
    /**
     * Set in onFling and cleared once the intercept or onTouchEvent has acted on it.
     */
    private boolean mFlung;

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMonth = new CalendarView(context);
        addView(mMonth, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonth.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarBean bean) {
                // A tap on a day of a neighbouring month switches to that month with the tapped
                // day selected; the outer listener still gets the bean of the cell that was
                // tapped.
                if (bean.mothFlag != 0) {
                    showMonth(bean.year, bean.moth, bean.day);
                }
                if (mListener != null) {
                    mListener.onItemClick(view, position, bean);
                }
            }
        });
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings count: velocityX = -900 and velocityY = 400 gives
                // 900 > 600, so the next month is shown.
                if (Math.abs(velocityX) > Math.abs(velocityY) * 1.5f) {
                    mFlung = true;
                    // mMoth + 1 can be 13 and mMoth - 1 can be 0; showMonth rolls these into the
                    // next or previous year, and day 0 selects no cell.
                    showMonth(mYear, mMoth + (velocityX < 0 ? 1 : -1), 0);
                }
                return mFlung;
            }
        });
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-to-12 months used here.
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    public void setAdapter(CaledarAdapter adapter) {
        mAdapter = adapter;
        mMonth.setAdapter(adapter);
    }

    public CaledarAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the month moth (1 to 12, rolled over into the next or previous year) and selects day (0: none). */
    private void showMonth(int year, int moth, int day) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields, so set gives the 1st of the month; the lenient
        // Calendar turns month index 12 of year Y into January of Y + 1.
        c.clear();
        c.set(year, moth - 1, 1);
        mYear = c.get(Calendar.YEAR);
        mMoth = c.get(Calendar.MONTH) + 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Blank days before the 1st in a row that starts on Sunday: 0 if the 1st is a Sunday, 3 if
        // it is a Wednesday.
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        List<CalendarBean> cells = new ArrayList<>();
        Calendar before = (Calendar) c.clone();
        // Steps back to the Sunday that opens the first row, then walks forward one day per
        // leading cell.
        before.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < lead; i++) {
            cells.add(new CalendarBean(before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH), -1));
            before.add(Calendar.DAY_OF_MONTH, 1);
        }
        int selected = -1;
        for (int d = 1; d <= days; d++) {
            // The selected index counts the leading cells: lead 3 and day 5 give index 7. Day 0 or
            // a day past the month's end leaves -1.
            if (d == day) {
                selected = cells.size();
            }
            cells.add(new CalendarBean(mYear, mMoth, d, 0));
        }
        // Six weeks, so every month fills the same grid.
        Calendar after = (Calendar) c.clone();
        after.add(Calendar.MONTH, 1);
        // 6 rows of 7 is 42 cells; at most 6 leading cells plus 31 days are 37, so the loop always
        // adds at least 5 trailing cells and the grid never overflows.
        while (cells.size() < 42) {
            cells.add(new CalendarBean(after.get(Calendar.YEAR), after.get(Calendar.MONTH) + 1, after.get(Calendar.DAY_OF_MONTH), 1));
            after.add(Calendar.DAY_OF_MONTH, 1);
        }
        mMonth.setData(cells, selected);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event, the down included, before the children do; returning true
        // only after a fling sends the children a cancel and the rest of the gesture to
        // onTouchEvent.
        mDetector.onTouchEvent(ev);
        if (mFlung) {
            mFlung = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every event keeps the detector receiving the moves of touches that start
        // outside any cell; mFlung is cleared because the month has already changed on this path.
        mDetector.onTouchEvent(event);
        mFlung = false;
        return true;
    }
}
