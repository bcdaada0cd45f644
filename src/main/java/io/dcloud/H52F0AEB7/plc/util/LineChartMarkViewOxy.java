package io.dcloud.H52F0AEB7.plc.util;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * 血氧曲线的标记 (blood oxygen): LineChartMarkView with its value shown as "0" + "%".
 */
public class LineChartMarkViewOxy extends LineChartMarkView {

    public LineChartMarkViewOxy(Context context, ValueFormatter xAxisValueFormatter, List<String> mList) {
        super(context, xAxisValueFormatter, mList, "0", "%");
    }
}
