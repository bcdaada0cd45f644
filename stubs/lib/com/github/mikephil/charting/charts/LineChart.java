package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart (not served by any registry): draws each LineDataSet
 * plainly as a line (straight, stepped or bezier as its mode says) through its entries, scaled to
 * the view, with optional fill, circles and value texts; a tapped entry is highlighted and the
 * marker drawn over it.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.0");

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected boolean hasValues() {
        return mData != null && mData.getEntryCount() > 0;
    }

    @Override
    protected float[] getDataBounds() {
        return new float[]{mData.getXMin(), mData.getXMax(), mData.getYMin(), mData.getYMax()};
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (ILineDataSet set : sets) {
            if (set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
    }

    /** Index of the last entry revealed by the running animation. */
    private int lastIndex(ILineDataSet set) {
        float maxX = phaseMaxX();
        int last = -1;
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() <= maxX + 1e-6f) {
                last = i;
            }
        }
        return mPhaseX >= 1f ? set.getEntryCount() - 1 : last;
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int last = lastIndex(set);
        if (last < 0) {
            return;
        }
        Path path = new Path();
        float intensity = set.getCubicIntensity();
        LineDataSet.Mode mode = set.getMode();
        for (int i = 0; i <= last; i++) {
            Entry cur = set.getEntryForIndex(i);
            float cx = toPixelX(cur.getX());
            float cy = toPixelY(cur.getY());
            if (i == 0) {
                path.moveTo(cx, cy);
                continue;
            }
            Entry prev = set.getEntryForIndex(i - 1);
            float px = toPixelX(prev.getX());
            float py = toPixelY(prev.getY());
            if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(cx, py);
                path.lineTo(cx, cy);
            } else if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = px + (cx - px) / 2f;
                path.cubicTo(mid, py, mid, cy, cx, cy);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry before = set.getEntryForIndex(Math.max(i - 2, 0));
                Entry next = set.getEntryForIndex(Math.min(i + 1, last));
                float bx = toPixelX(before.getX());
                float by = toPixelY(before.getY());
                float nx = toPixelX(next.getX());
                float ny = toPixelY(next.getY());
                float prevDx = (cx - bx) * intensity;
                float prevDy = (cy - by) * intensity;
                float curDx = (nx - px) * intensity;
                float curDy = (ny - py) * intensity;
                path.cubicTo(px + prevDx, py + prevDy, cx - curDx, cy - curDy, cx, cy);
            } else {
                path.lineTo(cx, cy);
            }
        }

        int save = canvas.save();
        canvas.clipRect(mContent);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(toPixelX(set.getEntryForIndex(last).getX()), mContent.bottom);
            fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), mContent.bottom);
            fill.close();
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(set.getFillColor());
            // Fill alpha is fixed at 85 and the fill always reaches the bottom edge. The library
            // takes the set's own fill alpha (85 by default), and by default its fill line is zero
            // when the set's values lie on both sides of it.
            mLinePaint.setAlpha(85);
            canvas.drawPath(fill, mLinePaint);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mLinePaint);
        canvas.restoreToCount(save);

        for (int i = 0; i <= last; i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() < mVisibleXMin || e.getX() > mVisibleXMax) {
                continue;
            }
            float x = toPixelX(e.getX());
            float y = toPixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                mCirclePaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mCirclePaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mCirclePaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), mCirclePaint);
                }
            }
            // Value texts are drawn whenever their color is not transparent, always with one
            // decimal. The set's ValueFormatter and the drawValues switch, which the library
            // honours, are not read here.
            if (Color.alpha(set.getValueTextColor()) != 0) {
                mValuePaint.setColor(set.getValueTextColor());
                mValuePaint.setTextSize(dp(set.getValueTextSize()));
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                float offset = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : dp(2f);
                canvas.drawText(mValueFormat.format(e.getY()), x, y - offset - dp(2f), mValuePaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < mVisibleXMin || e.getX() > mVisibleXMax) {
                    continue;
                }
                float dx = Math.abs(toPixelX(e.getX()) - x);
                float dy = Math.abs(toPixelY(e.getY()) - y);
                // Any tap picks the nearest visible entry however far away it is, while the
                // library ignores entries beyond its maximum highlight distance.
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        ILineDataSet set = mData.getDataSets().get(h.getDataSetIndex());
        Entry byX = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                if (e.getY() == h.getY()) {
                    return e;
                }
                if (byX == null) {
                    byX = e;
                }
            }
        }
        return byX;
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h, Entry e) {
        ILineDataSet set = mData.getDataSets().get(h.getDataSetIndex());
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        float[] dash = set.getHighlightDash();
        mHighlightPaint.setPathEffect(dash == null ? null
                : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
        float x = toPixelX(e.getX());
        float y = toPixelY(e.getY());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            Path p = new Path();
            p.moveTo(x, mContent.top);
            p.lineTo(x, mContent.bottom);
            canvas.drawPath(p, mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            Path p = new Path();
            p.moveTo(mContent.left, y);
            p.lineTo(mContent.right, y);
            canvas.drawPath(p, mHighlightPaint);
        }
    }
}
