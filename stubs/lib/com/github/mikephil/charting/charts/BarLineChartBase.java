/*
 * Each draw recomputes ranges, axis values and the content rectangle from scratch, instead of
 * going through the library's transformer and view-port objects. No legend or description is
 * drawn, though the library draws both by default.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase (not served by any registry): x/y axes, grid,
 * labels through the axis ValueFormatter, a visible x window that can be dragged when the data is
 * wider than setVisibleXRangeMaximum, tap/drag highlighting and the marker. Zooming is not done;
 * its switches are only kept.
 */
public abstract class BarLineChartBase<T> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();

    /**
     * This switch is only stored: the y range is never refitted to the visible x window while
     * dragging, which the library does when it is on.
     */
    private boolean mAutoScaleMinMax = false;
    private float mBorderWidth = 1f;
    private boolean mDrawBorders = false;
    private boolean mDragEnabled = true;
    private boolean mDragXEnabled = true;
    /**
     * This switch is only stored; dragging here moves the window along x alone.
     */
    private boolean mDragYEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private float mVisibleXRangeMaximum = Float.NaN;
    private float mVisibleXRangeMinimum = Float.NaN;

    /** Left edge of the visible x window, in data units. */
    private float mViewXStart = -Float.MAX_VALUE;

    /** Full x range and visible window, y range and content rectangle of the last layout. */
    protected float mXMin, mXMax, mVisibleXMin, mVisibleXMax, mYMin, mYMax;
    protected final RectF mContent = new RectF();

    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX, mLastX;
    private boolean mDragging;
    private boolean mPanning;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mAxisLabelPaint.setTextSize(dp(10f));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
    }

    /** {xMin, xMax, yMin, yMax} of the data, or null when it has no entries. */
    protected abstract float[] getDataBounds();

    /** Draws the data inside mContent with toPixelX/toPixelY. */
    protected abstract void drawData(Canvas canvas);

    /** The entry nearest to a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight stands for, or null. */
    protected abstract Entry getEntryForHighlight(Highlight h);

    /** Draws the highlight lines of an entry. */
    protected abstract void drawHighlight(Canvas canvas, Highlight h, Entry e);

    @Override
    protected void onDataChanged() {
        mViewXStart = -Float.MAX_VALUE;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDragXEnabled(boolean enabled) {
        mDragXEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    public void setDragYEnabled(boolean enabled) {
        mDragYEnabled = enabled;
    }

    public boolean isDragYEnabled() {
        return mDragYEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    /** Widest x range shown at once; wider data is dragged through. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Narrowest x range shown; without zooming it only is kept. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    // ---------------------------------------------------------------- layout of axes and values

    private void computeRanges() {
        float[] b = getDataBounds();
        float xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : b[0];
        float xMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : b[1];
        if (xMax - xMin == 0f) {
            xMax += 1f;
            xMin -= 1f;
        }
        mXMin = xMin;
        mXMax = xMax;
        float full = xMax - xMin;
        float visible = full;
        if (!Float.isNaN(mVisibleXRangeMaximum) && mVisibleXRangeMaximum > 0f
                && mVisibleXRangeMaximum < full) {
            visible = mVisibleXRangeMaximum;
        }
        if (mViewXStart < xMin) {
            mViewXStart = xMin;
        }
        if (mViewXStart > xMax - visible) {
            mViewXStart = xMax - visible;
        }
        mVisibleXMin = mViewXStart;
        mVisibleXMax = mViewXStart + visible;

        float yMin = b[2];
        float yMax = b[3];
        if (yMax - yMin == 0f) {
            yMax += 1f;
            yMin -= 1f;
        }
        float range = yMax - yMin;
        // Only the left axis's custom bounds count here. The right axis's own minimum, maximum and
        // label count are ignored and it is drawn with the left axis's values, whereas the library
        // scales each y axis on its own.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin - range * 0.1f;
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : yMax + range * 0.1f;
        if (mYMax - mYMin == 0f) {
            mYMax += 1f;
            mYMin -= 1f;
        }
    }

    private void computeContent(float[] yValues) {
        float pad = dp(10f);
        float left = pad;
        float right = pad;
        float top = pad;
        float bottom = pad;
        float labelHeight = mAxisLabelPaint.descent() - mAxisLabelPaint.ascent();
        float widest = 0f;
        for (float v : yValues) {
            widest = Math.max(widest, mAxisLabelPaint.measureText(label(mAxisLeft, v, yValues)));
        }
        if (mAxisLeft.isEnabled()) {
            left += widest + dp(5f);
        }
        if (mAxisRight.isEnabled()) {
            right += widest + dp(5f);
        }
        if (mXAxis.isEnabled()) {
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labelHeight + dp(5f);
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelHeight + dp(5f);
            }
        }
        mContent.set(left, top, Math.max(left + 1f, getWidth() - right),
                Math.max(top + 1f, getHeight() - bottom));
    }

    /** Axis values as the library spaces them: evenly when forced, else at round steps. */
    protected static float[] computeAxisValues(float min, float max, int labelCount, boolean force) {
        float range = max - min;
        if (labelCount <= 0 || range <= 0f || Float.isInfinite(range) || Float.isNaN(range)) {
            return new float[0];
        }
        if (force) {
            float[] values = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                values[i] = i == labelCount - 1 ? max : min + step * i;
            }
            return values;
        }
        double interval = roundToNextSignificant(range / labelCount);
        if (interval <= 0) {
            return new float[0];
        }
        double magnitude = Math.pow(10, (int) Math.floor(Math.log10(interval)));
        int sigDigit = (int) (interval / magnitude);
        if (sigDigit > 5) {
            interval = Math.floor(10 * magnitude) == 0.0 ? interval : Math.floor(10 * magnitude);
        }
        double first = Math.ceil(min / interval) * interval;
        double last = Math.floor(max / interval) * interval;
        int n = 0;
        for (double f = first; f <= last + interval * 1e-6; f += interval) {
            n++;
        }
        float[] values = new float[n];
        double f = first;
        for (int i = 0; i < n; i++, f += interval) {
            values[i] = (float) Math.max(min, Math.min(max, f == 0.0 ? 0.0 : f));
        }
        return values;
    }

    private static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        float magnitude = (float) Math.pow(10, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    /** Label text of an axis value: the axis formatter's, or the number with enough decimals. */
    protected String label(AxisBase axis, float value, float[] all) {
        // With no formatter this stub writes the number itself, in US format with no thousands
        // grouping; in the library the axis falls back to a default formatter that groups digits
        // and follows the device locale.
        ValueFormatter formatter = axis.getValueFormatter();
        if (formatter != null) {
            return formatter.getAxisLabel(value, axis);
        }
        float step = all.length > 1 ? Math.abs(all[1] - all[0]) : 1f;
        int decimals = step >= 1f || step == 0f ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(java.util.Locale.US, "%." + decimals + "f", value);
    }

    protected float toPixelX(float x) {
        float span = mVisibleXMax - mVisibleXMin;
        return mContent.left + (x - mVisibleXMin) / span * mContent.width();
    }

    protected float toPixelY(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    /** Largest x drawn while animateX runs. */
    protected float phaseMaxX() {
        return mXMin + (mXMax - mXMin) * mPhaseX;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRanges();
        float[] yValues = computeAxisValues(mYMin, mYMax, mAxisLeft.getLabelCount(),
                mAxisLeft.isForceLabelsEnabled());
        computeContent(yValues);
        float[] xValues = computeAxisValues(mVisibleXMin, mVisibleXMax, mXAxis.getLabelCount(),
                mXAxis.isForceLabelsEnabled());

        drawYAxis(canvas, mAxisLeft, yValues, true);
        drawYAxis(canvas, mAxisRight, yValues, false);
        drawXAxis(canvas, xValues);

        int save = canvas.save();
        canvas.clipRect(mContent.left - dp(10f), 0, mContent.right + dp(10f), getHeight());
        drawData(canvas);
        canvas.restoreToCount(save);

        if (mHighlight != null) {
            Entry e = getEntryForHighlight(mHighlight);
            if (e != null && e.getX() >= mVisibleXMin && e.getX() <= mVisibleXMax) {
                drawHighlight(canvas, mHighlight, e);
                if (mDrawMarkers && mMarker != null) {
                    mMarker.refreshContent(e, mHighlight);
                    mMarker.draw(canvas, toPixelX(e.getX()), toPixelY(e.getY()));
                }
            }
        }
        if (mDrawBorders) {
            mBorderPaint.setStrokeWidth(dp(mBorderWidth));
            canvas.drawRect(mContent, mBorderPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        // Grid lines come only from the left axis; the library also draws the right axis's grid
        // when it is enabled.
        if (axis.isDrawGridLinesEnabled() && left) {
            mGridPaint.setColor(axis.getGridColor());
            mGridPaint.setStrokeWidth(1f);
            for (float v : values) {
                float y = toPixelY(v);
                canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(Color.GRAY);
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
        }
        mAxisLabelPaint.setColor(axis.getTextColor());
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float half = (mAxisLabelPaint.descent() + mAxisLabelPaint.ascent()) / 2f;
        for (float v : values) {
            float x = left ? mContent.left - dp(5f) : mContent.right + dp(5f);
            canvas.drawText(label(axis, v, values), x, toPixelY(v) - half, mAxisLabelPaint);
        }
    }

    private void drawXAxis(Canvas canvas, float[] values) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        if (mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            mGridPaint.setStrokeWidth(1f);
            for (float v : values) {
                float x = toPixelX(v);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            }
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED
                || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED
                || pos == XAxis.XAxisPosition.TOP_INSIDE;
        if (mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(Color.GRAY);
            if (bottom) {
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mGridPaint);
            }
            if (top) {
                canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mGridPaint);
            }
        }
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (float v : values) {
            String text = label(mXAxis, v, values);
            float x = toPixelX(v);
            if (bottom) {
                float y = pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                        ? mContent.bottom - dp(5f)
                        : mContent.bottom + dp(5f) - mAxisLabelPaint.ascent();
                canvas.drawText(text, x, y, mAxisLabelPaint);
            }
            if (top) {
                float y = pos == XAxis.XAxisPosition.TOP_INSIDE
                        ? mContent.top + dp(5f) - mAxisLabelPaint.ascent()
                        : mContent.top - dp(5f) - mAxisLabelPaint.descent();
                canvas.drawText(text, x, y, mAxisLabelPaint);
            }
        }
    }

    // ---------------------------------------------------------------- touch

    private boolean canPanX() {
        return mDragEnabled && mDragXEnabled && (mVisibleXMax - mVisibleXMin) < (mXMax - mXMin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || !hasValues() || mContent.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mLastX = x;
                mDragging = false;
                mPanning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    mPanning = canPanX();
                    if (mPanning && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    if (mPanning) {
                        float perPixel = (mVisibleXMax - mVisibleXMin) / mContent.width();
                        // The window stops as soon as the finger lifts, whereas the library by
                        // default keeps it gliding with deceleration after a fling.
                        mViewXStart -= (x - mLastX) * perPixel;
                        invalidate();
                    } else {
                        highlight(getHighlightByTouchPoint(x, y));
                    }
                }
                mLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    Highlight h = getHighlightByTouchPoint(x, y);
                    if (h != null && mHighlight != null && h.getX() == mHighlight.getX()
                            && h.getY() == mHighlight.getY()
                            && h.getDataSetIndex() == mHighlight.getDataSetIndex()) {
                        h = null;
                    }
                    highlight(h);
                    performClick();
                }
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlight(Highlight h) {
        // No selection listener is told of the change here, while the library reports it to
        // OnChartValueSelectedListener.
        mHighlight = h;
        invalidate();
    }
}
