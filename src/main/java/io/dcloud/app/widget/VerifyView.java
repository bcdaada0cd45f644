package io.dcloud.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import java.util.Random;

/**
 * 滑块拼图验证：draws its picture with a square gap at a random place and the matching piece of
 * the picture, which setMove slides from the left edge (0) to the right edge (1). isTrue(tolerance)
 * says whether the piece sits over the gap, within tolerance of that range. reset, restore and
 * setReDraw start a new puzzle with the piece back at the left.
 */
@SuppressLint("AppCompatCustomView")
public class VerifyView extends ImageView {

    private final Random mRandom = new Random();
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /** The gap's place as fractions of the free width and height. */
    private float mTarget;
    private float mGapY;
    private float mMove;

    public VerifyView(Context context) {
        this(context, null);
    }

    public VerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        mGapPaint.setColor(0x99000000);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setColor(0xFFFFFFFF);
        mEdgePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        newPuzzle();
    }

    /** Moves the piece: 0 is the left edge, 1 the right edge. */
    public void setMove(double move) {
        mMove = (float) Math.max(0, Math.min(1, move));
        invalidate();
    }

    /** Whether the piece is over the gap, e.g. isTrue(0.02) allows 2% of the slide. */
    public boolean isTrue(double tolerance) {
        return Math.abs(mMove - mTarget) <= tolerance;
    }

    public void reset() {
        newPuzzle();
    }

    public void restore() {
        newPuzzle();
    }

    public void setReDraw() {
        newPuzzle();
    }

    private void newPuzzle() {
        mTarget = 0.4f + mRandom.nextFloat() * 0.5f;
        mGapY = 0.1f + mRandom.nextFloat() * 0.8f;
        mMove = 0;
        invalidate();
    }

    private float side() {
        return Math.min(getWidth(), getHeight()) * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = side();
        if (side <= 0 || getDrawable() == null) {
            return;
        }
        float free = getWidth() - side;
        float gapX = mTarget * free;
        float top = mGapY * (getHeight() - side);
        mRect.set(gapX, top, gapX + side, top + side);
        canvas.drawRect(mRect, mGapPaint);

        // The piece is the picture under the gap, drawn at the slider's place.
        float pieceX = mMove * free;
        int save = canvas.save();
        canvas.clipRect(pieceX, top, pieceX + side, top + side);
        canvas.translate(pieceX - gapX, 0);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        mRect.set(pieceX, top, pieceX + side, top + side);
        canvas.drawRect(mRect, mEdgePaint);
    }
}
