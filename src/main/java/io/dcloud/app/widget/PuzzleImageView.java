package io.dcloud.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The slide puzzle behind DouYuView and DouYuViewb. The view shows the background picture
 * (setImageResource); the puzzle gives the piece picture and, in units of 1/scatic px of the
 * screen width (scatic 3 on a 1080 px screen: 360 units across), the piece's start x and y and the
 * gap's x. The gap is shaded, the piece (a 30 unit square) slides right by setUnitMoveDistance px,
 * and testPuzzle reports success when it ends within 4 units of the gap to the puzzle listener.
 */
@SuppressLint("AppCompatCustomView")
public abstract class PuzzleImageView extends ImageView {

    /** What DouYuView's and DouYuViewb's onPuzzleListener extend. */
    public interface PuzzleListener {
        void onSuccess();

        void onFail();
    }

    private static final float PIECE = 30f;
    private static final float TOLERANCE = 4f;

    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private Bitmap mPiece;
    private int mStartX;
    private int mStartY;
    private int mTargetX;
    private float mScatic = 3f;
    private int mScreenWidth;
    private float mMove;
    private PuzzleListener mListener;

    public PuzzleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        mGapPaint.setColor(0x99000000);
    }

    /** Sets a new puzzle and puts the piece back at its start. */
    protected void setPuzzle(int pieceRes, int startX, int startY, int targetX) {
        mPiece = pieceRes == 0 ? null : BitmapFactory.decodeResource(getResources(), pieceRes);
        mStartX = startX;
        mStartY = startY;
        mTargetX = targetX;
        mMove = 0;
        invalidate();
    }

    public void setPuzzleListener(PuzzleListener listener) {
        mListener = listener;
    }

    /** Tells the listener whether the piece was dropped on the gap. */
    protected void onResult(boolean success) {
        if (mListener == null) {
            return;
        }
        if (success) {
            mListener.onSuccess();
        } else {
            mListener.onFail();
        }
    }

    public void setScatic(float scatic) {
        mScatic = scatic;
        invalidate();
    }

    public void setWidth(int width) {
        mScreenWidth = width;
        invalidate();
    }

    /** Px per unit for this view's width. */
    private float unit() {
        if (mScreenWidth > 0 && mScatic > 0) {
            return getWidth() * mScatic / mScreenWidth;
        }
        return getWidth() / 360f;
    }

    /** The px the piece moves per slider step, so the full slider takes it to the right edge. */
    public float getAverageDistance(int max) {
        float u = unit();
        float range = getWidth() - (mStartX + PIECE) * u;
        return max > 0 ? Math.max(0, range) / max : 0;
    }

    /** Moves the piece right of its start by the given px. */
    public void setUnitMoveDistance(float distance) {
        mMove = Math.max(0, distance);
        invalidate();
    }

    /** Reports success if the piece lies within the tolerance of the gap, failure otherwise. */
    public void testPuzzle() {
        float u = unit();
        float pieceX = mStartX * u + mMove;
        onResult(u > 0 && Math.abs(pieceX - gapX(u)) <= TOLERANCE * u);
    }

    private float gapX(float u) {
        return Math.min(mTargetX * u, getWidth() - PIECE * u);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float u = unit();
        if (u <= 0) {
            return;
        }
        float side = PIECE * u;
        float top = Math.min(mStartY * u, getHeight() - side);
        float gapX = gapX(u);
        mRect.set(gapX, top, gapX + side, top + side);
        canvas.drawRect(mRect, mGapPaint);

        float pieceX = mStartX * u + mMove;
        mRect.set(pieceX, top, pieceX + side, top + side);
        if (mPiece != null) {
            canvas.drawBitmap(mPiece, null, mRect, mPiecePaint);
        } else if (getDrawable() != null) {
            // Without a piece picture, the piece is the background under the gap.
            int save = canvas.save();
            canvas.clipRect(mRect);
            canvas.translate(pieceX - gapX, 0);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
