/*
 * Rebuilds its tab strip from the ViewPager's adapter whenever setupWithViewPager is called or the
 * adapter reports a change. It keeps the pager, the highlighted tab text and the indicator in
 * step; TabStrip draws the indicator blended between two tabs while a page scrolls. select also
 * centres the chosen tab by scrolling once layout has run.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for XTabLayout (not served by any registry): a HorizontalScrollView whose child 0 is a
 * LinearLayout strip of tabs, one per ViewPager page. Each tab is a LinearLayout holding an
 * ImageView (child 0, hidden) and a TextView with the page title (child 1). Tapping a tab moves
 * the pager; the selected tab's text takes the accent colour and an indicator line follows the
 * pager.
 */
public class XTabLayout extends HorizontalScrollView {

    private final TabStrip mStrip;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mSelected = -1;
    private int mTextColor = Color.parseColor("#666666");
    private int mSelectedTextColor;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mStrip.setScroll(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styled attributes go only to HorizontalScrollView, so this stub reads none of
     * XTabLayout's own layout attributes. Indicator and tab text colours therefore always come
     * from the theme accent and a fixed grey, even where a layout sets them.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mSelectedTextColor = accentColor(context);
        mStrip = new TabStrip(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(mStrip, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static int accentColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, Color.parseColor("#FF4081"));
        a.recycle();
        return color;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Builds one tab per page of the pager's adapter and follows the pager. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        mAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
        }
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mAdapterObserver);
        }
        populate();
    }

    private void populate() {
        mStrip.removeAllViews();
        mSelected = -1;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mStrip.addView(createTab(i, mAdapter.getPageTitle(i)),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        select(mViewPager.getCurrentItem());
        mStrip.setScroll(mViewPager.getCurrentItem(), 0f);
    }

    private View createTab(final int position, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(12), 0, dp(12), 0);
        ImageView icon = new ImageView(getContext());
        icon.setVisibility(View.GONE);
        tab.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(mTextColor);
        tab.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setClickable(true);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
                select(position);
            }
        });
        return tab;
    }

    private void select(int position) {
        if (position < 0 || position >= mStrip.getChildCount()) {
            return;
        }
        mSelected = position;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) mStrip.getChildAt(i);
            TextView text = (TextView) tab.getChildAt(1);
            text.setTextColor(i == position ? mSelectedTextColor : mTextColor);
            tab.setSelected(i == position);
        }
        mStrip.setScroll(position, 0f);
        final View tab = mStrip.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(Math.max(0, target), 0);
            }
        });
    }

    /** The tab strip; draws the indicator under the selected tab. */
    private class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        void setScroll(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (mPosition < 0 || mPosition >= getChildCount()) {
                return;
            }
            View tab = getChildAt(mPosition);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (mOffset > 0f && mPosition + 1 < getChildCount()) {
                View next = getChildAt(mPosition + 1);
                left += (next.getLeft() - left) * mOffset;
                right += (next.getRight() - right) * mOffset;
            }
            mIndicatorPaint.setColor(mSelectedTextColor);
            canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), mIndicatorPaint);
        }
    }
}
