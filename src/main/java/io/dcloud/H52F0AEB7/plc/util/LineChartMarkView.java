package io.dcloud.H52F0AEB7.plc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import io.dcloud.H52F0AEB7.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 心率曲线的标记 (heart rate): shows the highlighted point's value with its unit, and its x label from mList (the
 * chart's x values are list indexes).
 */
public class LineChartMarkView extends MarkerView {

    private TextView tvDate;
    private TextView tvValue;
    public List<String> mList = new ArrayList<>();

    DecimalFormat df;
    private final String unit;

    private ValueFormatter valueFormatter;

    public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, List<String> mList) {
        this(context, xAxisValueFormatter, mList, "0", "次/分");
    }

    /** For the other curves' markers: the value's number pattern and unit. */
    protected LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, List<String> mList,
                                String pattern, String unit) {
        super(context, R.layout.layout_markview);
        df = new DecimalFormat(pattern);
        this.unit = unit;
        this.valueFormatter = xAxisValueFormatter;
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue = (TextView) findViewById(R.id.tv_value);
        this.mList = mList;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        tvValue.setText(df.format(entry.getY()) + unit);
        int index = Math.round(entry.getX());
        if (mList != null && index >= 0 && index < mList.size()) {
            tvDate.setText(mList.get(index));
        }
        // MarkerView measures and lays out the view here, after the texts are set.
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred over the point and lifted by its full height.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
