/*
 * Clips the picture to a circle. Each onDraw rebuilds one reused Path as the largest circle
 * centred in the view, clips the canvas to it, lets ImageView draw, and then restores the canvas.
 */
package io.dcloud.H52F0AEB7.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：an ImageView whose picture is clipped to the largest centred circle.
 */
@SuppressLint("AppCompatCustomView")
public class MultiImageView extends ImageView {

    private final Path mClip = new Path();

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The circle is rebuilt on every draw, so size changes are picked up. A 100x60 view gets
        // centre (50, 30) and radius 30.
        mClip.reset();
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from reaching anything drawn after this
        // view.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
