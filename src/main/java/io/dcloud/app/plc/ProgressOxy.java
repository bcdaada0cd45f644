/*
 * Blood oxygen gauge: a ProgressBarView whose constructors chain down to one that sets the fill
 * colour, so a gauge made in code or from XML looks the same.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 血氧的仪表盘 (blood oxygen): a ProgressBarView arc in its own colour.
 */
public class ProgressOxy extends ProgressBarView {

    public ProgressOxy(Context context) {
        this(context, null);
    }

    public ProgressOxy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressOxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArcColor(0xFFFF6B6B);
    }
}
