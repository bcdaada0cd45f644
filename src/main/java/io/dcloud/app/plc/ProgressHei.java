/*
 * Weight gauge: it draws, touches and scales exactly like ProgressBarView, and the three
 * constructors chain so that XML inflation also sets its own fill colour.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 体重的仪表盘 (weight): a ProgressBarView arc in its own colour.
 */
public class ProgressHei extends ProgressBarView {

    public ProgressHei(Context context) {
        this(context, null);
    }

    public ProgressHei(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressHei(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArcColor(0xFF5AA9FF);
    }
}
