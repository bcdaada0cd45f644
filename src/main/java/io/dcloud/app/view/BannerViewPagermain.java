/*
 * Adapts the app's own page-change listener to ViewPager. Each call to the overloaded
 * addOnPageChangeListener wraps the listener in a SimpleOnPageChangeListener that forwards page
 * selection and scrolling; scroll-state changes fall to that class's empty default.
 */
package io.dcloud.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import io.dcloud.H52F0AEB7.util.BannerViewPagera;

/**
 * 首页轮播图：the BannerViewPagera banner, with its own listener type, that also reports page
 * changes to the app's OnPageChangeListener.
 */
public class BannerViewPagermain extends BannerViewPagera {

    /**
     * It adds no methods, so a listener written for it is also a BannerViewPagera listener.
     */
    public interface OnClickBannerListener extends BannerViewPagera.OnClickBannerListener {
    }

    public BannerViewPagermain(Context context) {
        super(context);
    }

    public BannerViewPagermain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ViewPager has no style constructor; defStyleAttr is not used. */
    public BannerViewPagermain(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void addOnPageChangeListener(final io.dcloud.H52F0AEB7.listener.OnPageChangeListener listener) {
        // Each call registers a new wrapper, so adding the same listener twice delivers every
        // callback twice.
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }
}
