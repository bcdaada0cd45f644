package io.dcloud.app.plc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收缩压的仪表盘 (blood pressure, systolic): a ProgressBarView arc in its own colour.
 */
public class ProgressBarViewb extends ProgressBarView {

    public ProgressBarViewb(Context context) {
        this(context, null);
    }

    public ProgressBarViewb(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarViewb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArcColor(0xFFFF7E7E);
    }
}
