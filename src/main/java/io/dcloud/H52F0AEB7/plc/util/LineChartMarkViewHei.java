/*
 * Provides a marker for an MPAndroidChart line chart that shows the highlighted point's value from
 * each data set, plus a date label from a caller-supplied list. refreshContent fills the inflated
 * layout's text views for the touched entry, then lets the base class re-measure the view. draw
 * then places that view above the point, or below it when there is no room above, and shifts it
 * sideways so it stays inside the chart width. Arrow and background shapes are painted before the
 * layout content.
 */
package io.dcloud.H52F0AEB7.plc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom implementation of the MarkerView.
 */
public class LineChartMarkViewHei extends MarkerView {

    /**
     * A color int of 0 has zero alpha, so the arrow and rounded background painted with it are not
     * visible.
     */
    private final int DEFAULT_INDICATOR_COLOR = 0;

    /**
     * These sizes go through dp2px in field initializers, which run after the super constructor,
     * so resources are already available. At 0 dp they all come out as 0 px.
     */
    private final int ARROW_HEIGHT = dp2px(0);
    private final int ARROW_WIDTH = dp2px(0);
    private final float ARROW_OFFSET = dp2px(0);
    private final float BG_CORNER = dp2px(0);

    private TextView tvDate;
    private TextView tvValue0, tvValue1;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Date labels indexed by the entry's x value; the constructor replaces this list with the
     * caller's reference.
     */
    public List<String>mList=new ArrayList<>();

    /**
     * Rounds to one decimal place, for example 61.37 becomes "61.4".
     */
    DecimalFormat df = new DecimalFormat("0.0");

    private ValueFormatter valueFormatter;

    public LineChartMarkViewHei(Context context, ValueFormatter xAxisValueFormatter,List<String>mList) {
        super(context, R.layout.layout_markview);


        this.valueFormatter = xAxisValueFormatter;
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue0 = (TextView) findViewById(R.id.tv_value);
        this.mList=mList;
    }

    /**
     * Renders a drawable resource to a bitmap. Because the test is strictly greater than LOLLIPOP,
     * API 21 itself takes the decode branch. Newer APIs draw the drawable at its intrinsic size
     * into an ARGB_8888 bitmap.
     */
    private static Bitmap getBitmap(Context context, int vectorDrawableId) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable vectorDrawable = context.getDrawable(vectorDrawableId);
            bitmap = Bitmap.createBitmap(
                    vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), vectorDrawableId);
        }
        return bitmap;
    }

    /**
     * Every data set is assumed to be a LineDataSet whose entries sit at list indices equal to
     * their x value. A non-integer or out-of-range x, or another data set type, makes this throw.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {

        Chart chart = getChartView();
        if (chart instanceof LineChart) {
            LineChart lineChart = (LineChart) chart;
            LineData lineData = lineChart.getLineData();
            List<ILineDataSet> iLineDataSets = lineData.getDataSets();

            for (int i = 0; i < iLineDataSets.size(); i++) {
                LineDataSet lineDataSet = (LineDataSet) iLineDataSets.get(i);
                List<Entry> entries = lineDataSet.getValues();
                // The touched entry's x is used as an index into each data set, so sets are paired
                // by position, not by matching x values.
                Entry lineEntry = entries.get((int) entry.getX());
                float value = lineEntry.getY();
                if (i == 0) {
                    String s = DateUtil.subZeroAndDot(df.format(value));
                    tvValue0.setText(s + "kg");
                }
                // A second data set's value is written only when tvValue1 has been assigned.
                if (i == 1 && tvValue1 != null) {
                    tvValue1.setText(df.format(value));
                }
            }
            // With one label, only x == 0 sets the date, and any other x leaves the previous text.
            // An empty or null list throws here.
            if(mList.size() == 1) {
                if(entry.getX() == 0){
                    tvDate.setText(mList.get(0));
                }
            }else {
                tvDate.setText(mList.get((int)entry.getX()));
            }

        }
        // Called last so that MarkerView measures and lays out the view with the new text, making
        // getWidth and getHeight current for draw.
        super.refreshContent(entry, highlight);
    }

    /**
     * Centers the marker horizontally with its bottom on the point. The override of draw below
     * uses it only through the base draw, when no chart is attached.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        Chart chart = getChartView();
        if (chart == null) {
            super.draw(canvas, posX, posY);
            return;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(DEFAULT_INDICATOR_COLOR);

        Paint paintArrow = new Paint();
        paintArrow.setStyle(Paint.Style.FILL);
        paintArrow.setAntiAlias(true);
        paintArrow.setColor(DEFAULT_INDICATOR_COLOR);
        float w = getWidth();
        float h = getHeight();

        // Every translation below is undone by restoreToCount, so the chart's later drawing keeps
        // its origin.
        int save = canvas.save();

        canvas.translate(posX, posY);
        Path path = new Path();

        // Not enough room above the point: draw the marker below it
        if (posY < h + ARROW_HEIGHT + bitmapHeight / 2f) {
            // Moves the origin below the point. The box spans y from -h to 0 here, so its top
            // lands ARROW_HEIGHT + bitmapHeight / 2 below posY.
            canvas.translate(0, ARROW_HEIGHT + h + bitmapHeight / 2f);
            float v1 = chart.getWidth();
            float v = w / 2;
             // Right-edge clamp, for example chart width 1000, w 200, posX 950: shift left by 100
             // - 50 = 50, so the box spans 800 to 1000.
             if (posX > chart.getWidth() - w / 2f) {
                canvas.translate(-(v - (v1 - posX)), 0);
                path.moveTo(v - (v1 - posX) - ARROW_OFFSET, -(h + ARROW_HEIGHT + ARROW_OFFSET));
                path.lineTo(ARROW_WIDTH / 2f, -(h - BG_CORNER));
                path.lineTo(-(ARROW_WIDTH / 2f), -(h - BG_CORNER));
                path.moveTo(v - (v1 - posX) - ARROW_OFFSET, -(h + ARROW_HEIGHT + ARROW_OFFSET));
             } else if (posX > w / 2f) {
                 path.moveTo(0, -(h + ARROW_HEIGHT));
                 path.lineTo(ARROW_WIDTH / 2f, -(h - BG_CORNER));
                 path.lineTo(-(ARROW_WIDTH / 2f), -(h - BG_CORNER));
                 path.lineTo(0, -(h + ARROW_HEIGHT));
             } else {
                // Left-edge clamp, for example w 200, posX 30: shift right by 70, so the box spans
                // 0 to 200.
                canvas.translate(v - posX, 0);
                path.moveTo(-(v - posX) - ARROW_OFFSET, -(h + ARROW_HEIGHT + ARROW_OFFSET));
                path.lineTo(ARROW_WIDTH / 2f, -(h - BG_CORNER));
                path.lineTo(-(ARROW_WIDTH / 2f), -(h - BG_CORNER));
                 path.moveTo(-(v - posX) - ARROW_OFFSET, -(h + ARROW_HEIGHT + ARROW_OFFSET));
            }
            RectF rect = new RectF(-w / 2f, -h, w / 2f, 0);

            canvas.drawPath(path, paintArrow);
            canvas.drawRoundRect(rect, BG_CORNER, BG_CORNER, paint);

            // Moves the origin to the box's top-left corner, where the view's own draw expects it.
            canvas.translate(-w / 2f, -h);
        } else {
            // Above the point the box spans y from 0 to h after this move. The left edge is tested
            // before the right edge here, the reverse of the branch above, which matters only when
            // the marker is wider than the chart.
            canvas.translate(0, -h - ARROW_HEIGHT - bitmapHeight / 2f);
            if (posX < w / 2f) {
               float var =w / 2f - posX;
               canvas.translate(w / 2f - posX, 0);
               path.moveTo(-var + ARROW_OFFSET, + h + ARROW_HEIGHT + ARROW_OFFSET);
               path.lineTo(ARROW_WIDTH / 2f, h - BG_CORNER);
               path.lineTo(-(ARROW_WIDTH / 2f), + h - BG_CORNER);
               path.moveTo(-var + ARROW_OFFSET, + h + ARROW_HEIGHT + ARROW_OFFSET);
            } else if (posX > chart.getWidth() - w / 2f) {
                float v1 =chart.getWidth();
                float v = w / 2;
                canvas.translate(-(v - (v1 - posX)), 0);
                path.moveTo(v - (v1 - posX) + ARROW_OFFSET, + h + ARROW_HEIGHT + ARROW_OFFSET);
                path.lineTo(ARROW_WIDTH / 2f, h - BG_CORNER);
                path.lineTo(-(ARROW_WIDTH / 2f), + h - BG_CORNER);
                path.moveTo(v - (v1 - posX) + ARROW_OFFSET, + h + ARROW_HEIGHT + ARROW_OFFSET);
            } else {
                path.moveTo(0, + h + ARROW_HEIGHT);
                path.lineTo(ARROW_WIDTH / 2f, + h - BG_CORNER);
                path.lineTo(-(ARROW_WIDTH / 2f), + h - BG_CORNER);
                path.moveTo(0, + h + ARROW_HEIGHT);
            }
            RectF rect = new RectF(-w / 2f, 0, w / 2f, + h);
            canvas.drawPath(path, paintArrow);
            canvas.drawRoundRect(rect, BG_CORNER, BG_CORNER, paint);
            // Only x needs adjusting because the box's top is already at y 0.
            canvas.translate(-w / 2f, 0);
        }
        // View.draw renders the inflated layout at the current origin, on top of the arrow and
        // background.
        draw(canvas);
        canvas.restoreToCount(save);

    }

    /**
     * Converts density-independent pixels with the display metrics and truncates, for example 8 dp
     * at density 2.75 gives 22 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

}
