/*
 * Draws five stars from one reused Path and lets touch pick a whole-star rating. onMeasure asks
 * for 18dp stars with 4dp gaps, and starSize fits a square star to the space actually given.
 * onDraw paints each star grey and then draws a gold copy clipped to its filled fraction.
 * onTouchEvent maps the touch x to a star, calls setStar and then informs the listener.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分：five stars drawn in a row, filled up to the rating (fractions fill part of a star).
 * It starts at 5, like the rating forms. Once an OnRatingChangeListener is set (or the view is
 * clickable), a tap or drag picks 1 to 5 whole stars and tells the listener.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    /**
     * The current rating. setStar keeps it between 0 and 5, and onDraw reads it once per star.
     */
    private float mStarCount = STAR_COUNT;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    /** Sets the rating, from 0 to 5. */
    public void setStar(float star) {
        // Out-of-range values are clamped: -1 becomes 0 and 7.5 becomes 5.
        mStarCount = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getStar() {
        return mStarCount;
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float spacing() {
        return dp(4);
    }

    private float starSize() {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star's width is the inner width minus four gaps, divided by five. Stars are square,
        // so the smaller of that and the inner height wins. Example: 140px wide with 8px gaps
        // gives (140-32)/5 = 21.6px.
        float w = (getWidth() - getPaddingLeft() - getPaddingRight() - spacing() * (STAR_COUNT - 1)) / STAR_COUNT;
        return Math.max(0, Math.min(h, w));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap size at density 2: 18dp is 36px and a gap is 8px, so the width is 5*36+4*8 = 212px
        // plus padding. resolveSize still honours exact and at-most specs.
        int size = (int) dp(18);
        int w = (int) (size * STAR_COUNT + spacing() * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int h = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        // Nothing is drawn while there is no room, for example before layout.
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing());
            buildStar(left, top, size);
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawPath(mStar, mPaint);
            // Fill of star i, for a rating of 3.5: stars 0 to 2 get 1, star 3 gets 0.5, and star 4
            // gets 0 (clamped from -0.5).
            float fill = Math.max(0, Math.min(1, mStarCount - i));
            if (fill > 0) {
                int save = canvas.save();
                // Only the left part of the gold star survives the clip, so it covers the grey
                // star up to the fill fraction.
                canvas.clipRect(left, top, left + size * fill, top + size);
                mPaint.setColor(FILL_COLOR);
                canvas.drawPath(mStar, mPaint);
                canvas.restoreToCount(save);
            }
        }
    }

    /** A five-pointed star inside the square at (left, top). */
    private void buildStar(float left, float top, float size) {
        mStar.reset();
        float cx = left + size / 2f;
        // The centre is moved down 5% of the size because the top tip reaches further above centre
        // than the lower tips reach below it, about 0.81 of the radius.
        float cy = top + size / 2f + size * 0.05f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // The ten vertices alternate between outer tip and inner notch, 36 degrees apart, starting
        // at the top (90 degrees). y is subtracted because canvas y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener and not clickable, or when disabled, touch goes to the normal View
        // handling.
        if ((mListener == null && !isClickable()) || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = starSize();
            if (size > 0) {
                // With 36px stars and 8px gaps each slot is 44px, so x = 100 past the padding
                // gives 100/44 = 2, which is star 3. A gap counts toward the star on its left, and
                // x outside the row is clamped to 1..5.
                int star = (int) ((event.getX() - getPaddingLeft()) / (size + spacing())) + 1;
                star = Math.max(1, Math.min(STAR_COUNT, star));
                // A fractional rating such as 3.5 never equals a whole star, so the first touch
                // always updates. Moving over the same star again does not call the listener.
                if (star != mStarCount) {
                    setStar(star);
                    if (mListener != null) {
                        mListener.onRatingChange(star);
                    }
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // Calling performClick on release keeps click listeners and accessibility working,
                // since this handler consumes the events itself.
                performClick();
            }
        }
        // Returning true for every event here keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
