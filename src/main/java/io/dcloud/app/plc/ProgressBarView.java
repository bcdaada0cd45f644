package io.dcloud.app.plc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 健康数据的仪表盘：a 270 degree arc open at the bottom, filled clockwise in proportion to
 * progress / max (舒张压 on the blood pressure screen), with the value in its centre. While dragging is enabled a touch on the
 * arc sets the progress; the screens turn it off and only show a value.
 */
public class ProgressBarView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private static final float START = 135f;
    private static final float SWEEP = 270f;
    private int mMax = 100;
    private float mProgress;
    private boolean mDraggingEnabled = true;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0xFFE8E8E8);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(0xFF3EE1A7);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    /** The colour of the filled part; each gauge has its own. */
    protected void setArcColor(int color) {
        mArcPaint.setColor(color);
        invalidate();
    }

    public void setDraggingEnabled(boolean enabled) {
        mDraggingEnabled = enabled;
    }

    public boolean isDraggingEnabled() {
        return mDraggingEnabled;
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    /** Sets the value; values outside 0..max fill the arc to its end. */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mArcPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mOval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        canvas.drawArc(mOval, START, SWEEP, false, mTrackPaint);
        float fraction = Math.max(0f, Math.min(1f, mProgress / mMax));
        if (fraction > 0) {
            canvas.drawArc(mOval, START, SWEEP * fraction, false, mArcPaint);
        }
        // The value itself, e.g. 121 or 36.5, centred in the arc.
        String value = mProgress == (long) mProgress ? String.valueOf((long) mProgress) : String.valueOf(mProgress);
        canvas.drawText(value, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDraggingEnabled || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The angle from the arc's start, clockwise, e.g. straight up is 135 degrees of 270.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - cy, event.getX() - cx)) - START;
        while (angle < 0) {
            angle += 360f;
        }
        if (angle <= SWEEP) {
            setProgress(mMax * angle / SWEEP);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
