/*
 * Blood sugar gauge: ProgressBarView's arc, value text and touch handling, with only the fill
 * colour changed; every constructor path reaches setArcColor, inflation from XML included.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 血糖的仪表盘 (blood sugar): a ProgressBarView arc in its own colour.
 */
public class ProgressBloc extends ProgressBarView {

    public ProgressBloc(Context context) {
        this(context, null);
    }

    public ProgressBloc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBloc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArcColor(0xFFFFB400);
    }
}
