/*
 * Keeps one angle and one string and redraws from them. update clamps the angle to 0..360,
 * replaces a null text with an empty one and invalidates. change rounds a float angle and passes
 * it through update with the current text. onDraw fits the circle into the padded area, draws the
 * full faint track, then the coloured arc from the top, and centres any non-empty text.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆形进度条：a grey ring with an arc of the given angle (0 to 360 degrees) drawn clockwise from
 * the top, and an optional text (the countdown) in the middle.
 */
public class CircleProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mAngle;
    private String mText = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 6 dp stroke is shared by the track and the arc, and onDraw reads it back from the
        // arc paint to size the circle.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        // The track is white at about 20 % alpha (0x33 of 0xFF), while the arc and the text share
        // one opaque colour.
        mTrackPaint.setColor(0x33FFFFFF);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        // Round caps extend each end of the arc half a stroke past its angle.
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF3EE1A7);
        mTextPaint.setColor(0xFF3EE1A7);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
    }

    /** Draws an arc of angle degrees (0 to 360) and the text in the middle. */
    public void update(int angle, String text) {
        // update(400, null) stores 360 and an empty text, and a negative angle becomes 0.
        mAngle = Math.max(0, Math.min(360, angle));
        mText = text == null ? "" : text;
        invalidate();
    }

    /** Sets the arc to angle degrees (0 to 360) and keeps the text. */
    public void change(float angle) {
        update(Math.round(angle), mText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mArcPaint.getStrokeWidth();
        // The smaller padded side minus one stroke, so that the stroke, centred on the oval's
        // edge, stays inside. A 200 x 300 view without padding and a 6 px stroke gives a 194 px
        // circle.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mOval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Sweeps clockwise from -90 degrees, which is the top, and 360 closes the ring.
        canvas.drawArc(mOval, -90, mAngle, false, mArcPaint);
        if (!TextUtils.isEmpty(mText)) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline to put the glyphs' vertical centre on cy.
            canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }
}
