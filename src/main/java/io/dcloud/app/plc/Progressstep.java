/*
 * Steps gauge: its constructor sets the same fill colour that ProgressBarView already uses by
 * default, so it draws exactly like the base gauge.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 步数的仪表盘 (steps): a ProgressBarView arc in its own colour.
 */
public class Progressstep extends ProgressBarView {

    public Progressstep(Context context) {
        this(context, null);
    }

    public Progressstep(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Progressstep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArcColor(0xFF3EE1A7);
    }
}
