package io.dcloud.H52F0AEB7.plc.util;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * 血糖曲线的标记 (blood sugar): LineChartMarkView with its value shown as "0.0" + "mmol/L".
 */
public class LineChartMarkViewBloc extends LineChartMarkView {

    public LineChartMarkViewBloc(Context context, ValueFormatter xAxisValueFormatter, List<String> mList) {
        super(context, xAxisValueFormatter, mList, "0.0", "mmol/L");
    }
}
