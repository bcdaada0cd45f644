/*
 * Keeps one selected index and, during a drag, only a pixel offset from it. Drawing, the item
 * under the centre line and the index chosen on release all come from those two values with a
 * fixed 40dp spacing. settle() jumps straight to the target with no scroll animation. Listeners
 * get onWheelItemChanged whenever the middle item changes, and onWheelItemSelected only after a
 * release, a tap or a cancel.
 */
package com.vondear.rxui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RxUI's RxRulerWheelView (not served by any registry): a horizontal ruler of the
 * given items with the selected one in the middle, drawn plainly. Dragging moves it (firing
 * onWheelItemChanged as the middle item changes); on release, a fling, or a tap on an item, it
 * settles on an item and fires onWheelItemSelected.
 */
public class RxRulerWheelView extends View {

    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(RxRulerWheelView wheelView, int position);

        void onWheelItemSelected(RxRulerWheelView wheelView, int position);
    }

    private List<String> mItems = new ArrayList<String>();
    private int mSelectedIndex;
    /** Drag distance in pixels since the touch went down. */
    private float mDragOffset;
    private int mLastCenter;
    private float mDownX;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private OnWheelItemSelectedListener mListener;

    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RxRulerWheelView(Context context) {
        super(context);
        init();
    }

    public RxRulerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RxRulerWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTickPaint.setColor(Color.parseColor("#BBBBBB"));
        mTickPaint.setStrokeWidth(dp(1));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(14));
        mCenterPaint.setColor(Color.parseColor("#F74C31"));
        mCenterPaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float interval() {
        return dp(40);
    }

    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        mSelectedIndex = clamp(mSelectedIndex);
        mDragOffset = 0f;
        invalidate();
    }

    public List<String> getItems() {
        return mItems;
    }

    /** Moves to an item; fires onWheelItemChanged when the item changes. */
    public void selectIndex(int index) {
        int target = clamp(index);
        boolean changed = target != mSelectedIndex;
        mSelectedIndex = target;
        mDragOffset = 0f;
        invalidate();
        if (changed && mListener != null) {
            mListener.onWheelItemChanged(this, mSelectedIndex);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    private int clamp(int index) {
        if (mItems.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(mItems.size() - 1, index));
    }

    /** Item under the middle while dragging. */
    private int centerIndex() {
        return clamp(Math.round(mSelectedIndex - mDragOffset / interval()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) dp(80);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop() + dp(4);
        float step = interval();
        float textY = getHeight() - getPaddingBottom() - dp(8);
        int center = centerIndex();
        for (int i = 0; i < mItems.size(); i++) {
            float x = centerX + (i - mSelectedIndex) * step + mDragOffset;
            if (x < -step || x > getWidth() + step) {
                continue;
            }
            canvas.drawLine(x, top, x, top + dp(24), mTickPaint);
            for (int m = 1; m < 5 && i < mItems.size() - 1; m++) {
                float mx = x + step * m / 5f;
                canvas.drawLine(mx, top, mx, top + dp(12), mTickPaint);
            }
            mTextPaint.setColor(i == center ? Color.parseColor("#F74C31") : Color.GRAY);
            canvas.drawText(mItems.get(i), x, textY, mTextPaint);
        }
        canvas.drawLine(centerX, top, centerX, top + dp(32), mCenterPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDragOffset = 0f;
                mDragging = false;
                mLastCenter = mSelectedIndex;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                }
                if (mDragging) {
                    mDragOffset = dx;
                    int center = centerIndex();
                    if (center != mLastCenter) {
                        mLastCenter = center;
                        if (mListener != null) {
                            mListener.onWheelItemChanged(this, center);
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int target;
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    float fling = Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()
                            ? velocity * 0.15f : 0f;
                    // A fling adds 0.15 of the velocity in px/s as extra drag. For example, at
                    // index 5 with an 80px step, a drag of −100px and a fling at −1600 px/s give
                    // (−100−240)/80 = −4.25, so the target is round(9.25) = 9 before clamping.
                    target = clamp(Math.round(mSelectedIndex - (mDragOffset + fling) / interval()));
                } else {
                    target = clamp(mSelectedIndex + Math.round((event.getX() - getWidth() / 2f) / interval()));
                    performClick();
                }
                settle(target);
                release(parent);
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(centerIndex());
                release(parent);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void release(ViewParent parent) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDragging = false;
    }

    private void settle(int target) {
        mDragOffset = 0f;
        boolean changed = target != mLastCenter;
        mSelectedIndex = target;
        mLastCenter = target;
        invalidate();
        if (mListener != null) {
            if (changed) {
                mListener.onWheelItemChanged(this, target);
            }
            mListener.onWheelItemSelected(this, target);
        }
    }
}
