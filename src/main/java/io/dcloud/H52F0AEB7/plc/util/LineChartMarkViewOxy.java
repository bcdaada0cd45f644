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
 * 血氧曲线的标记 (blood oxygen): shows the highlighted point's value with its unit, and its x label from mList (the
 * chart's x values are list indexes).
 */
public class LineChartMarkViewOxy extends MarkerView {

    private TextView tvDate;
    private TextView tvValue;
    public List<String> mList = new ArrayList<>();

    DecimalFormat df = new DecimalFormat("0");

    private ValueFormatter valueFormatter;

    public LineChartMarkViewOxy(Context context, ValueFormatter xAxisValueFormatter, List<String> mList) {
        super(context, R.layout.layout_markview);
        this.valueFormatter = xAxisValueFormatter;
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue = (TextView) findViewById(R.id.tv_value);
        this.mList = mList;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        tvValue.setText(df.format(entry.getY()) + "%");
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
