package io.dcloud.H52F0AEB7.plc.util;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * 步数曲线的标记 (steps): LineChartMarkView with its value shown as "0" + "步".
 */
public class LineChartMarkViewStep extends LineChartMarkView {

    public LineChartMarkViewStep(Context context, ValueFormatter xAxisValueFormatter, List<String> mList) {
        super(context, xAxisValueFormatter, mList, "0", "步");
    }
}
