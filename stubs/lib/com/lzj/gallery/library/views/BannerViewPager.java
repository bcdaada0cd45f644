/*
 * Builds an image carousel in steps: initBanner resets the settings and copies the URLs, the add
 * calls set fields, and finishConfig applies padding and margin, sets a fresh ImageAdapter over a
 * copy of the URLs, then starts the timer. A main-looper Runnable moves one page per period and
 * posts itself again; a touch pauses it, and lifting the finger or attaching to a window restarts
 * it.
 */
package com.lzj.gallery.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ViewPagerGallery's BannerViewPager (not served by any registry): a ViewPager of
 * ImageViews loaded with Glide from the URLs given to initBanner. It can show neighbour pages
 * (gallery mode with addPageMargin), round the image corners, draw indicator dots, advance on a
 * timer while not touched, and report page clicks to OnClickBannerListener.
 */
public class BannerViewPager extends ViewPager {

    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    private final List<String> mUrls = new ArrayList<String>();
    private boolean mGallery;
    private int mPageMarginDp;
    private int mSideDp;
    private boolean mShowPoints;
    private int mPointBottomDp = 10;
    private int mCornerDp;
    private int mTimerSeconds;
    private OnClickBannerListener mListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // On the last page, e.g. page 2 of 3, next is (2+1)%3 = 0, and setCurrentItem
                // jumps back without animation because next is 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            if (mTimerSeconds > 0) {
                mHandler.postDelayed(this, mTimerSeconds * 1000L);
            }
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Starts a new configuration with the image URLs; gallery shows neighbour pages. */
    public BannerViewPager initBanner(List<String> urls, boolean gallery) {
        stopTimer();
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mGallery = gallery;
        mPageMarginDp = 0;
        mSideDp = 0;
        mShowPoints = false;
        mCornerDp = 0;
        mTimerSeconds = 0;
        return this;
    }

    /** Gap between pages and, in gallery mode, how much of the neighbours shows, both in dp. */
    public BannerViewPager addPageMargin(int pageMarginDp, int sideDp) {
        mPageMarginDp = pageMarginDp;
        mSideDp = sideDp;
        return this;
    }

    /** Draws indicator dots. */
    public BannerViewPager addPoint(int pointStyle) {
        mShowPoints = true;
        return this;
    }

    /** Distance of the dots from the bottom, in dp. */
    public BannerViewPager addPointBottom(int bottomDp) {
        mPointBottomDp = bottomDp;
        return this;
    }

    /** Advances to the next page every so many seconds. */
    public BannerViewPager addStartTimer(int seconds) {
        mTimerSeconds = seconds;
        return this;
    }

    public BannerViewPager addRoundCorners(int cornerDp) {
        mCornerDp = cornerDp;
        return this;
    }

    /** Applies the configuration: sets the adapter and starts the timer. */
    public BannerViewPager finishConfig() {
        int side = mGallery ? dp(mSideDp) : 0;
        setClipToPadding(!mGallery);
        setClipChildren(!mGallery);
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
        setPageMargin(dp(mPageMarginDp));
        // Keeps between 1 and 3 pages alive on each side of the current one: 0 URLs gives 1, and 5
        // URLs gives 3.
        setOffscreenPageLimit(Math.max(1, Math.min(3, mUrls.size())));
        setAdapter(new ImageAdapter(new ArrayList<String>(mUrls)));
        setCurrentItem(0, false);
        startTimer();
        return this;
    }

    public BannerViewPager addBannerListener(OnClickBannerListener listener) {
        mListener = listener;
        return this;
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mAdvance);
    }

    private void startTimer() {
        stopTimer();
        if (mTimerSeconds > 0 && mUrls.size() > 1) {
            mHandler.postDelayed(mAdvance, mTimerSeconds * 1000L);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTimer();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getAdapter() != null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mUrls.size();
        if (!mShowPoints || count < 2) {
            return;
        }
        float radius = dp(3);
        float gap = dp(10);
        float total = gap * (count - 1);
        // Adds getScrollX because the ViewPager scrolls its canvas; the row is centred, e.g. 3
        // dots 10dp apart span 20dp, so the first sits 10dp left of centre.
        float startX = getScrollX() + getWidth() / 2f - total / 2f;
        float y = getHeight() - dp(mPointBottomDp) - radius;
        for (int i = 0; i < count; i++) {
            mPointPaint.setColor(i == getCurrentItem() ? Color.WHITE : Color.argb(120, 255, 255, 255));
            canvas.drawCircle(startX + gap * i, y, radius, mPointPaint);
        }
    }

    private class ImageAdapter extends PagerAdapter {
        private final List<String> urls;

        ImageAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mCornerDp > 0 && Build.VERSION.SDK_INT >= 21) {
                final float corner = dp(mCornerDp);
                image.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
                    }
                });
                image.setClipToOutline(true);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBannerClick(position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(urls.get(position)).into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
