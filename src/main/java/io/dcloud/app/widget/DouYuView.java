package io.dcloud.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.dcloud.app.more.LogsinActivity;

/**
 * 登录页的滑块拼图（LogsinActivity）: a PuzzleImageView taking the screen's Img (piece picture ri,
 * piece start hx and hy, gap x ty) and reporting to its onPuzzleListener.
 */
public class DouYuView extends PuzzleImageView {

    /** Kept by name for the screen; the view takes any PuzzleListener. */
    public interface onPuzzleListener extends PuzzleListener {
    }

    public DouYuView(Context context) {
        this(context, null);
    }

    public DouYuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DouYuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImg(LogsinActivity.Img img) {
        if (img != null) {
            setPuzzle(img.getRi(), img.getHx(), img.getHy(), img.getTy());
        }
    }
}
