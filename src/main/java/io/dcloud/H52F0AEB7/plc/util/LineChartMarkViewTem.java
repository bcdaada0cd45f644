package io.dcloud.H52F0AEB7.plc.util;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * 体温曲线的标记 (body temperature): LineChartMarkView with its value shown as "0.0" + "℃".
 */
public class LineChartMarkViewTem extends LineChartMarkView {

    public LineChartMarkViewTem(Context context, ValueFormatter xAxisValueFormatter, List<String> mList) {
        super(context, xAxisValueFormatter, mList, "0.0", "℃");
    }
}
