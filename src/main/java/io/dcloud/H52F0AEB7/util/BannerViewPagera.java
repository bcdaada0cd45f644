/*
 * Turns pages on a timer by reposting one Runnable. scheduleNext removes any pending post before
 * adding one, so at most one is queued, and it posts only while an interval is set and stopTimer
 * has not run. finishConfig installs the adapter, clears the stopped flag and starts the timer. A
 * touch removes the pending post on down and schedules again on up or cancel. Detaching removes
 * it, and reattaching restarts it once an adapter exists.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：a ViewPager of pictures loaded from urls (Glide), set up with the chain
 * initBanner(urls, gallery) … finishConfig(). Optional: page margins, dots at the bottom (one per
 * picture), rounded corners, and a timer that turns the page every n seconds (paused while
 * touched, stopped by stopTimer). A tap on a picture calls OnClickBannerListener with its index.
 * Sizes are in dp.
 */
public class BannerViewPagera extends ViewPager {

    /**
     * Receives the index of the tapped picture in the url list.
     */
    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    /**
     * Holds the urls given to initBanner; both the adapter's page count and the number of dots
     * come from its size.
     */
    private final List<String> mUrls = new ArrayList<>();
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowPoints;
    private int mPointBottom;
    private int mCorners;
    /**
     * Milliseconds between page turns, where 0 (the default) turns no pages.
     */
    private int mInterval;
    /**
     * Set by stopTimer so that a touch, a reattach or the runnable itself cannot restart the
     * timer; only finishConfig clears it.
     */
    private boolean mTimerStopped;
    private OnClickBannerListener mListener;

    /**
     * Moves to the next page, wrapping from the last to the first: with 4 pages, item 3 goes to (3
     * + 1) % 4 = 0. It then posts itself again, and with 0 or 1 page it only reschedules.
     */
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            scheduleNext();
        }
    };

    public BannerViewPagera(Context context) {
        super(context);
    }

    public BannerViewPagera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ViewPager has no style constructor; defStyleAttr is not used. */
    public BannerViewPagera(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /** Starts the set-up with the picture urls (gallery mode is not drawn differently). */
    public BannerViewPagera initBanner(List<String> urls, boolean gallery) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        return this;
    }

    /** The gap between pages and the space at both sides. */
    public BannerViewPagera addPageMargin(int pageMargin, int sideMargin) {
        // setPageMargin takes pixels, so the dp value is converted first. Side padding with
        // clipToPadding off lets the neighbouring pages show in the side margins.
        setPageMargin(dp(pageMargin));
        setPadding(dp(sideMargin), getPaddingTop(), dp(sideMargin), getPaddingBottom());
        setClipToPadding(false);
        return this;
    }

    /** Shows the dots; there is one per picture, whatever the number given. */
    public BannerViewPagera addPoint(int point) {
        mShowPoints = true;
        return this;
    }

    /** The dots' distance from the bottom. */
    public BannerViewPagera addPointBottom(int bottom) {
        mPointBottom = dp(bottom);
        return this;
    }

    /** Turns the page every given number of seconds. */
    public BannerViewPagera addStartTimer(int seconds) {
        // Seconds become milliseconds for postDelayed (3 gives 3000), and the new value is used
        // from the next scheduleNext.
        mInterval = seconds * 1000;
        return this;
    }

    public BannerViewPagera addRoundCorners(int radius) {
        mCorners = dp(radius);
        return this;
    }

    /** Ends the set-up: shows the pictures and starts the timer. */
    public BannerViewPagera finishConfig() {
        setAdapter(new BannerAdapter());
        mTimerStopped = false;
        scheduleNext();
        return this;
    }

    public void addBannerListener(OnClickBannerListener listener) {
        mListener = listener;
    }

    public void stopTimer() {
        mTimerStopped = true;
        removeCallbacks(mNextPage);
    }

    private void scheduleNext() {
        removeCallbacks(mNextPage);
        if (mInterval > 0 && !mTimerStopped) {
            postDelayed(mNextPage, mInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down cancels the pending turn so that the page does not move under it, and up
        // or cancel schedules a full interval again. The event still reaches ViewPager for
        // swiping.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mNextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without an adapter, finishConfig has not run yet and will start the timer itself.
        if (getAdapter() != null) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The posted runnable would otherwise keep turning a pager that is no longer on screen.
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mUrls.size();
        if (!mShowPoints || count < 2) {
            return;
        }
        // Dots are 3 dp in radius and 6 dp apart and centred as a row. With 3 dots at density 1,
        // total = 3 * 6 + 2 * 6 = 30, so the first centre lies 3 px right of (width - 30) / 2.
        float radius = dp(3);
        float gap = dp(6);
        float total = count * radius * 2 + (count - 1) * gap;
        // The canvas is in scrolled coordinates, so getScrollX is added to keep the dots fixed in
        // view instead of moving off with the pages.
        float x = getScrollX() + (getWidth() - total) / 2f + radius;
        float y = getHeight() - mPointBottom - radius;
        for (int i = 0; i < count; i++) {
            // The current page's dot is opaque white and the others are half-transparent white.
            mPointPaint.setColor(i == getCurrentItem() ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, mPointPaint);
            x += radius * 2 + gap;
        }
    }

    /**
     * Converts dp to pixels with the display density, truncating toward zero.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Creates a fresh ImageView for each page in instantiateItem and removes it in destroyItem.
     * The view itself is the page key, hence the identity check in isViewFromObject.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // mCorners is read when a page is created, so a later addRoundCorners reaches only
            // pages created after it. The clip follows the view outline.
            if (mCorners > 0) {
                iv.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCorners);
                    }
                });
                iv.setClipToOutline(true);
            }
            // Glide loads the picture asynchronously and ties the request to the container's
            // context.
            Glide.with(container.getContext()).load(mUrls.get(position)).into(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBannerClick(position);
                    }
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
