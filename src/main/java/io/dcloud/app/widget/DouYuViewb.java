package io.dcloud.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.dcloud.app.more.LogbinActivity;

/**
 * 购买时登录页的滑块拼图（LogbinActivity）: a PuzzleImageView taking the screen's Img (piece picture ri,
 * piece start hx and hy, gap x ty) and reporting to its onPuzzleListener.
 */
public class DouYuViewb extends PuzzleImageView {

    /** Kept by name for the screen; the view takes any PuzzleListener. */
    public interface onPuzzleListener extends PuzzleListener {
    }

    public DouYuViewb(Context context) {
        this(context, null);
    }

    public DouYuViewb(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DouYuViewb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImg(LogbinActivity.Img img) {
        if (img != null) {
            setPuzzle(img.getRi(), img.getHx(), img.getHy(), img.getTy());
        }
    }
}
