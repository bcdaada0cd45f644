/*
 * Shows a heart-rate history screen: a paged list of readings grouped by day, and a line chart of
 * readings, both fetched through api.getinsrance() for the device id stored in SPUtils under
 * "newplc_id". init wires the views, then starts the first page load and the chart load. getlists
 * turns each response page into day-header and reading rows appended to mList, which
 * HertHisAdapter displays. getline feeds getDataa and CustomXValueFormatter to build the chart.
 * The fields cur, all_num, date_stra and date_strb are shared by the refresh and load-more
 * callbacks, the reload button and pop_view, where the user picks a start and end date that drives
 * the next reload.
 */
package io.dcloud.app.plc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.HertHisAdapter;
import io.dcloud.H52F0AEB7.bean.HerthISBean;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRespHerthis;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.plc.datautil.CaledarAdapter;
import io.dcloud.H52F0AEB7.plc.datautil.CalendarBean;
import io.dcloud.H52F0AEB7.plc.datautil.CalendarDateView;
import io.dcloud.H52F0AEB7.plc.datautil.CalendarLayout;
import io.dcloud.H52F0AEB7.plc.datautil.CalendarView;
import io.dcloud.H52F0AEB7.plc.datautil.Utils;
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkView;
import io.dcloud.H52F0AEB7.util.CustomDatePicker;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.util.XRecyclerherthisView;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Activity that is also the click listener for its own views, through the onClick override at the
 * end; the loading, success and failure overlay states wrap every list request.
 */
public class HeartHisActivity extends BaseActivity {
    /**
     * Loading overlay parts, switched by loading, loadSuccess and loadFailue; the reload button is
     * visible only in the failure state.
     */
    private LoadingImgView loading_img;
    private LinearLayout loading_layout;
    private TextView loading_tv;
    private Button loading_reload_btn;
    /**
     * Chart filled by getline; its axes and data set are set up again on every successful chart
     * response.
     */
    private LineChart mChart;
    private LinearLayout ly_land_back;
    /**
     * bar_ly and ly_pro are hidden while fr_land shows the landscape chart, and shown again when
     * ly_land_back is tapped.
     */
    LinearLayout bar_ly, ly_pro;
    private LinearLayout back;
    private RelativeLayout re_data, re_nodata;
    RelativeLayout re_land;
    /**
     * List view with pull-to-refresh and load-more callbacks, both set up in init.
     */
    private XRecyclerherthisView rc;
    /**
     * Rows the adapter shows: day headers and readings built by getlists. Rows are only ever
     * appended, so every full reload clears this list first.
     */
    List<HerthISBean> mList = new ArrayList<>();
    /**
     * Fixed sample rows from getBean, built when the activity object is constructed; the adapter
     * is bound to mList, not to this list.
     */
    List<HerthISBean> beans = getBean();
    private HertHisAdapter adapter;
    /**
     * Total record count from the last successful list response; load-more compares it with cur *
     * 10.
     */
    private int all_num = 0;
    /**
     * 1-based number of the page last requested by getlists.
     */
    private int cur = 1;
    private String date_str = "";
    /**
     * Start and end of the queried range, written by the pickers in pop_view and passed to every
     * getlists call. After a confirmed pick they carry " 00:00:00" and " 23:59:59" time parts.
     */
    private String date_stra = "";
    private String date_strb = "";
    FrameLayout fr_land;
    /**
     * Message shown in place of the chart when the chart response has no records.
     */
    private TextView tv_nodate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_his);
        actionbar.invisbar(this, true);
        // init must run after setContentView, because it looks up every view by id.
        init();
    }

    public void init() {
        back = (LinearLayout) findViewById(R.id.bar_back);
        back.setOnClickListener(this);
        rc = (XRecyclerherthisView) findViewById(R.id.rc);
        re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) findViewById(R.id.loading_img);
        loading_tv = (TextView) findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        re_data = (RelativeLayout) findViewById(R.id.re_data);
        re_data.setOnClickListener(this);
        // The device id is read once here and captured by both list callbacks. A later change to
        // the stored id reaches only onClick, which reads it again.
        final String useid = SPUtils.get("newplc_id", "");
        adapter = new HertHisAdapter(this, mList);
        ly_pro = (LinearLayout) findViewById(R.id.ly_pro);
        fr_land = (FrameLayout) findViewById(R.id.fr_land);
        mChart = (LineChart) findViewById(R.id.mChart);
        ly_land_back = (LinearLayout) findViewById(R.id.ly_land_back);
        ly_land_back.setOnClickListener(this);
        bar_ly = (LinearLayout) findViewById(R.id.bar_ly);
        re_land = (RelativeLayout) findViewById(R.id.re_land);
        re_land.setOnClickListener(this);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        // Row and item click callbacks are attached but have empty bodies.
        adapter.setOnClickListener(new HertHisAdapter.OnClickListener() {
            @Override
            public void setOnClick(View v, int pos) {


            }

            @Override
            public void setOnItemClick(View v, int pos) {

            }
        });
        // Pull-to-refresh and load-more both run after the same delay, and they share cur and the
        // range bounds with the other reload paths.
        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 1500 ms on a Handler made for each pull, tied to the looper of
                // the thread that calls onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always reloads page 1 for the current range; the rows are
                        // cleared first because getlists only appends.
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        getlists("" + cur, date_stra, date_strb, useid, "0");
                    }
                }, 1500);


            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Each page counts as 10 rows here. With all_num 25, cur 2 gives 20 < 25,
                        // so page 3 is requested; at cur 3, 30 >= 25 and loading stops.
                        if ((cur * 10) < all_num) {

                            cur++;
                            getlists("" + cur, date_stra, date_strb, useid, "1");
                        } else {
                            // With no further page, the refresh indicator stops and the footer
                            // shows its no-more-data state.
                            rc.refreshComlete();
                            rc.loadMoreNoData();

                            // loadSuccess also hides the empty view and makes the list visible
                            // again.
                            loadSuccess();
                        }
                    }
                }, 1500);


            }


        });

        //调接口
        loading();
        // Rows are cleared and the page reset before the first request, the same steps the reload
        // button repeats. Type "0" makes getlists attach the adapter.
        mList.clear();
        cur = 1;
        getlists("" + cur, date_stra, date_strb, useid, "0");
        // The chart request is independent of the list request and does not use the date range;
        // the two responses may arrive in either order.
        getline(useid);
    }

    //接口拿到数据
    public void getlists(String curp, String start_date, String end_date, String plc_id, final String type) {
        // Requests page curp for the range and device. Type "0" marks a first or refreshed load
        // that attaches the adapter; "1" marks a load-more append. The callback first hides the
        // overlay and stops the refresh indicator, whatever code comes back.
        api.getinsrance().new_plc_hert_his(this, curp, start_date, end_date, plc_id, new ApiCallBack<ApiRespHerthis>() {
            @Override
            public void onReqSuccess(Context context, ApiRespHerthis data) {
                loadSuccess();
                rc.refreshComlete();
                // Code 1 carries rows and a total count. Code 4 is shown as an empty result, and
                // any other code shows the server message as a toast.
                if (data.getCode() == 1) {
                    all_num = data.getCount();
                    List<ApiRespHerthis.useinfo> list = data.getmList();
                    List<ApiRespHerthis.useinfo> list1 = data.getmList();

                    // Each record becomes one reading row, preceded by a day-header row when its
                    // isDate flag is set. A reading gets type "1" when the next record on this
                    // page has the same hert_date, otherwise "2". Example: dates A(isDate), A,
                    // B(isDate) give header A, reading "1", reading "2", header B, reading "2".
                    for (int i = 0; i < list.size(); i++) {
                        String hert_date = list.get(i).getHert_date();
                        String hert_value = list.get(i).getHert_value();
                        String hert_time = list.get(i).getHert_time();
                        boolean isDate = list.get(i).getIsDate();
                        String hert_content = list.get(i).getHert_content();
                        list.get(i).getId();


                        // Only pages with more than one record look ahead. The comparison never
                        // crosses into the next page, so a day split across pages ends with type
                        // "2" on the earlier page.
                        if (list.size() > 1) {
                            if ((i + 1) < list.size()) {

                                if (isDate) {
                                    // list1 is read only at index i + 1, so this loop just looks
                                    // up the next record's date.
                                    for (int j = 0; j < list1.size(); j++) {
                                        ApiRespHerthis.useinfo useinfo = list1.get(j);
                                        String hert_date1 = useinfo.getHert_date();
                                        if ((i + 1) == j) {
                                            if (hert_date.equals(hert_date1)) {

                                                //日期相等
                                                HerthISBean herthISBean1 = new HerthISBean();
                                                herthISBean1.setDay(true);
                                                herthISBean1.setDay(hert_date);
                                                mList.add(herthISBean1);
                                                HerthISBean herthISBean = new HerthISBean();
                                                herthISBean.setTime(hert_time);
                                                herthISBean.setFre(hert_value);
                                                herthISBean.setTit(hert_content);

                                                herthISBean.setType("1");

                                                mList.add(herthISBean);
                                            } else {
                                                //日期不等
                                                HerthISBean herthISBean1 = new HerthISBean();
                                                herthISBean1.setDay(true);
                                                herthISBean1.setDay(hert_date);
                                                mList.add(herthISBean1);
                                                HerthISBean herthISBean = new HerthISBean();
                                                herthISBean.setTime(hert_time);
                                                herthISBean.setFre(hert_value);
                                                herthISBean.setTit(hert_content);

                                                herthISBean.setType("2");

                                                mList.add(herthISBean);
                                            }
                                        }
                                    }
                                } else {


                                    // Same next-record comparison as above, without a day header.
                                    for (int j = 0; j < list1.size(); j++) {
                                        ApiRespHerthis.useinfo useinfo = list1.get(j);

                                        String hert_date1 = useinfo.getHert_date();
                                        if ((i + 1) == j) {
                                            if (hert_date.equals(hert_date1)) {

                                                //日期相等
                                                HerthISBean herthISBean = new HerthISBean();
                                                herthISBean.setTime(hert_time);
                                                herthISBean.setFre(hert_value);
                                                herthISBean.setTit(hert_content);

                                                herthISBean.setType("1");

                                                mList.add(herthISBean);
                                            } else {
                                                //日期不等
                                                HerthISBean herthISBean = new HerthISBean();
                                                herthISBean.setTime(hert_time);
                                                herthISBean.setFre(hert_value);
                                                herthISBean.setTit(hert_content);

                                                herthISBean.setType("2");

                                                mList.add(herthISBean);
                                            }
                                        }

                                    }
                                }
                            } else {

                                // Last record of the page: there is no next record to compare
                                // with, so the reading always gets type "2".
                                if (isDate) {
                                    HerthISBean herthISBean1 = new HerthISBean();
                                    herthISBean1.setDay(true);
                                    herthISBean1.setDay(hert_date);
                                    mList.add(herthISBean1);
                                    HerthISBean herthISBean = new HerthISBean();
                                    herthISBean.setTime(hert_time);
                                    herthISBean.setFre(hert_value);
                                    herthISBean.setTit(hert_content);

                                    herthISBean.setType("2");

                                    mList.add(herthISBean);

                                } else {
                                    HerthISBean herthISBean = new HerthISBean();
                                    herthISBean.setTime(hert_time);
                                    herthISBean.setFre(hert_value);
                                    herthISBean.setTit(hert_content);

                                    herthISBean.setType("2");

                                    mList.add(herthISBean);

                                }


                            }
                        } else {
                            // A one-record page always gets a header, whatever its isDate flag
                            // says, and its reading gets type "2".
                            HerthISBean herthISBean1 = new HerthISBean();
                            herthISBean1.setDay(true);
                            herthISBean1.setDay(hert_date);
                            mList.add(herthISBean1);
                            HerthISBean herthISBean = new HerthISBean();
                            herthISBean.setTime(hert_time);
                            herthISBean.setFre(hert_value);
                            herthISBean.setTit(hert_content);

                            herthISBean.setType("2");

                            mList.add(herthISBean);

                        }


                    }
                    // After a load-more, mList still holds the earlier pages, so the empty view
                    // appears here only when no rows exist at all.
                    if (mList.size() > 0) {

                        // Only a type "0" call binds the adapter to rc. Load-more calls just
                        // notify, since the adapter already wraps mList.
                        if (type == "0") {
                            rc.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                } else if (data.getCode() == 4) {
                    // Code 4 hides the list and shows the empty view even when earlier pages are
                    // still in mList.
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);

                } else {
                    toast(data.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure switches the overlay to its retry state, which hides the list; the
                // reload button then restarts at page 1.
                toast(errorMsg);
                loadFailue();
                rc.refreshComlete();
            }
        });

    }

    public void getline(String plc_id) {
        // Loads chart data as page "1" with both range arguments passed as "", so the chart does
        // not follow the range picked in pop_view. Failures are ignored and leave the chart as it
        // was.
        api.getinsrance().new_plc_hert_hisline(this, "1", "", "", plc_id, new ApiCallBack<ApiRespHerthis>() {
            @Override
            public void onReqSuccess(Context context, ApiRespHerthis data) {
                if (data.getCode() == 1) {
                    List<ApiRespHerthis.useinfo> list = data.getmList();
                    List xVals = new ArrayList<String>();
                    List arrayString = new ArrayList<Integer>();
                    List arrayString1 = new ArrayList<String>();
                    List arrayString2 = new ArrayList<String>();
                    // Records are read back to front, so chart index i holds record size - 1 - i.
                    // X values are the indexes 0..n-1 as strings. Each label replaces "月" with
                    // "/", drops "号" and appends the time. Each hert_value must parse as an int,
                    // or parseInt throws inside this callback.
                    for (int i = 0; i < list.size(); i++) {

                        String hert_date = list.get(list.size() - 1 - i).getHert_date();
                        String hert_value = list.get(list.size() - 1 - i).getHert_value();
                        String hert_time = list.get(list.size() - 1 - i).getHert_time();
                        int intspeed = Integer.parseInt(hert_value);
                        String strspeed = hert_value;
                        String hert_label = hert_date.replace("月", "/");
                        hert_label = hert_label.replace("号", "");
                        arrayString2.add(hert_label + " " + hert_time);
                        Log.i("oopp", hert_date);
                        //每个item对应的x轴数值
                        xVals.add("" + i);
                        arrayString.add(intspeed);
                        //每个item对应的y轴数值
                        arrayString1.add(strspeed);
                        Log.i("yyuu", hert_time + "/" + hert_value);

                    }


                    // With no records, the chart is hidden and tv_nodate is shown instead.
                    if (list.size() > 0) {
                        mChart.setVisibility(View.VISIBLE);
                        tv_nodate.setVisibility(View.GONE);

                        // The y-axis is padded by the data span on both sides, so the line sits in
                        // the middle third: readings 60..90 give span 30 and an axis from 30 to
                        // 120. Equal readings are widened first: all 80 becomes 79..81, span 2,
                        // axis 77..83.
                        int maxspeed = (Integer) Collections.max(arrayString);
                        int minspeed = (Integer) Collections.min(arrayString);
                        if (maxspeed == minspeed) {
                            maxspeed = maxspeed + 1;
                            minspeed = minspeed - 1;
                        }
                        int range = maxspeed - minspeed;
                        maxspeed = maxspeed + range;
                        minspeed = minspeed - range;
                        mChart.getAxisLeft().setAxisMaximum(maxspeed);
                        mChart.getAxisLeft().setAxisMinimum(minspeed);


                        // Array copies of the x indexes and the reading strings; getDataa parses
                        // both back to floats.
                        String[] xvals = (String[]) xVals.toArray(new String[xVals.size()]);
                        String[] values = (String[]) arrayString1.toArray(new String[arrayString1.size()]);
                        //设置有无描述
                        mChart.getDescription().setEnabled(false);
                        //不显示数据时显示内容
                        mChart.setNoDataText("没有数据");
                        //横坐标x轴的数量设置

                        if (xvals.length > 1) {
                            // With more than one point, the label count is min(n, 10), forced to
                            // even spacing: 25 points give 10 labels and 4 points give 4. A single
                            // point gets an unforced count of 1.
                            int a = 10; //默认数量是10
                            if (xvals.length < a) {
                                a = xvals.length;
                            }

                            mChart.getXAxis().setLabelCount(a, true); //坐标Label最多显示10个
                        } else {
                            mChart.getXAxis().setLabelCount(xvals.length, false);
                        }
                        //横坐标x轴字体颜色
                        mChart.getXAxis().setTextColor(Color.parseColor("#EFEDED"));
                        mChart.setNoDataTextColor(Color.RED);
                        // Axis labels are looked up by x index in arrayString2, so the formatter
                        // and the entries must use the same reversed order.
                        mChart.getXAxis().setValueFormatter(new CustomXValueFormatter(arrayString2));
                        //设置数据
                        LineData mLineData = getDataa(xvals, values);
                        mChart.setData(mLineData);
                        //设置x轴数量
                        if (xvals.length > 1) {
                            // Both the minimum and the maximum of the visible window are min(n,
                            // 10) x units. The chart shows that many points at once, and
                            // horizontal dragging reaches the rest.
                            int a = Math.min(xvals.length, 10);
                            mChart.setVisibleXRangeMinimum(a);
                            mChart.setVisibleXRangeMaximum(a);
                        }


                        // Auto-scaling is off, so the fixed y limits set above stay in force while
                        // dragging.
                        mChart.setAutoScaleMinMaxEnabled(false);

                        //设置描边
                        mChart.setBorderWidth(1);
                        //是否绘制边框
                        mChart.setDrawBorders(false);
                        //设置是否可以拖动图表
                        mChart.setDragEnabled(true);
                        //是否可以拖动y轴
                        mChart.setDragYEnabled(false);
                        //是否可以双击缩放
                        mChart.setDoubleTapToZoomEnabled(false);
                        //是否左右缩放
                        mChart.setScaleXEnabled(false);
                        //是否上下缩放
                        mChart.setScaleYEnabled(false);
                        mChart.setTouchEnabled(true);
                        //绘制轴、网格线
                        mChart.getXAxis().setDrawGridLines(false);
                        // The left axis keeps four forced grid lines, but its text color is fully
                        // transparent, so only the semi-transparent grid shows; the right axis is
                        // off.
                        mChart.getAxisLeft().setLabelCount(4, true);
                        mChart.getAxisRight().setEnabled(false);
                        mChart.getAxisLeft().setEnabled(true);
                        mChart.getAxisLeft().setDrawAxisLine(false);
                        mChart.getAxisLeft().setGridColor(Color.parseColor("#4DFFFFFF"));
                        mChart.getAxisLeft().setTextColor(Color.parseColor("#00000000"));
                        mChart.setDrawMarkers(true);
                        //设置X轴位置
                        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                        // The tap marker gets its own formatter over the same labels, so its text
                        // matches the x-axis label of the touched point.
                        LineChartMarkView mv = new LineChartMarkView(HeartHisActivity.this, new CustomXValueFormatter(arrayString2), arrayString2);
                        mv.setChartView(mChart);
                        mChart.setMarker(mv);

                        //执行动画
                        mChart.animateX(500);

                    } else {
                        mChart.setVisibility(View.GONE);
                        tv_nodate.setVisibility(View.VISIBLE);
                    }


                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

        });
    }

    /**
     * 获取数据集  数据集包含你需要用统计图显示的所有数据
     */
    private LineData getDataa(String[] xvals, String[] arrayString) {
        //每个点的圆圈颜色，首尾两点与中间点不同
        List<Integer> integerList = new ArrayList<>();
        //数据
        ArrayList<Entry> yValues = new ArrayList<>();
        // Builds one entry per point from the parallel arrays (x index, reading), which must have
        // the same length. First and last points get circle color -1, opaque white; the rest get
        // 0, fully transparent, so only the ends show a circle. With one point, that point is both
        // first and last.
        for (int i = 0; i < xvals.length; i++) {
            yValues.add(new Entry(Float.parseFloat(xvals[i]), Float.parseFloat(arrayString[i])));
            if (i == 0 || i == xvals.length - 1) {
                integerList.add(-1);
            } else {

                integerList.add(0);
            }


        }


        LineDataSet lineDataSet1 = null;
        //这是一个数据集
        lineDataSet1 = new LineDataSet(yValues, "Score for fisrt five time");
        // The legend is turned off on the chart itself, so the data set's label and form settings
        // below never show.
        mChart.getLegend().setEnabled(false); //右下角色块那一块不显示

        //线条是否填充颜色
        lineDataSet1.setDrawFilled(false);
        //单独设置填充颜色
        lineDataSet1.setFillColor(R.color.alp_0);


        //是否画圆 和圆的属性
        lineDataSet1.setDrawCircles(true);
        lineDataSet1.setCircleColors(integerList);
        lineDataSet1.setCircleRadius(4);
        lineDataSet1.setDrawCircleHole(true);
        lineDataSet1.setCircleHoleColor(Color.WHITE);
        lineDataSet1.setCircleHoleRadius(1);
        //设置线条颜色
        lineDataSet1.setColor(Color.WHITE);


        //控制图的chart上的值的大小
        lineDataSet1.setValueTextSize(10);
        //控制图的chart上的值的文字颜色
        lineDataSet1.setValueTextColor(Color.parseColor("#00000000"));


        lineDataSet1.setHighlightEnabled(true);   //高亮十字线
        lineDataSet1.setHighLightColor(Color.WHITE); //十字线颜色
        lineDataSet1.setDrawHorizontalHighlightIndicator(false); //水平是否显示高亮指示
        lineDataSet1.setDrawVerticalHighlightIndicator(true);   //垂直是否显示高亮指示
        lineDataSet1.setHighlightLineWidth(1f);  //十字线宽
        //设置线条的宽度
        lineDataSet1.setLineWidth(2f);


        //每个图例的大小
        lineDataSet1.setFormSize(10);
        //形状圆形
        lineDataSet1.setForm(Legend.LegendForm.CIRCLE);
        //设置线弯曲的曲度 为0就是直线
        lineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // Cubic intensity is set, but the following setMode call replaces CUBIC_BEZIER with
        // HORIZONTAL_BEZIER, and that is the mode in effect.
        lineDataSet1.setCubicIntensity(0.5f);
        lineDataSet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


        // A LineData with a single data set, returned to getline, which passes it to setData.
        LineData lineData = new LineData(lineDataSet1);

        return lineData;
    }

    /**
     * Formats x positions for both the axis and the marker by treating the value as an index into
     * labels.
     */
    public class CustomXValueFormatter extends ValueFormatter {
        private List<String> labels;

        public CustomXValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value) {
            // 按x值取对应的日期时间标签
            int index = (int) value;
            String valueStr = "";
            // With one label, only index 0 gets text and any other position gets "". With more
            // labels the index is used directly, e.g. 3.0 gives labels.get(3); fractional values
            // are truncated by the int cast.
            if (labels.size() == 1) {
                if (index == 0 || index == labels.size() - 1) {
                    valueStr = labels.get(index);
                } else {
                    valueStr = "";
                }
            } else {
                valueStr = labels.get(index);
            }


            return valueStr;
        }
    }


    // 模拟数据
    private List<HerthISBean> getBean() {
        // Returns sample rows in the shape getlists builds: a header row (setDay(true) plus its
        // text) followed by reading rows typed "1" or "2".
        List<HerthISBean> mList = new ArrayList<>();
        HerthISBean herthISBean1 = new HerthISBean();
        herthISBean1.setDay(true);
        herthISBean1.setDay("5月22号");
        mList.add(herthISBean1);

        HerthISBean herthISBean = new HerthISBean();
        herthISBean.setTime("21:04");
        herthISBean.setFre("89");
        herthISBean.setTit("一体机-示例站点");

        herthISBean.setType("1");

        mList.add(herthISBean);

        HerthISBean herthISBean2 = new HerthISBean();
        herthISBean2.setTime("21:02");
        herthISBean2.setFre("109");
        herthISBean2.setTit("一体机-示例站点");

        herthISBean2.setType("1");

        mList.add(herthISBean2);


        HerthISBean herthISBean3 = new HerthISBean();
        herthISBean3.setTime("21:00");
        herthISBean3.setFre("65");
        herthISBean3.setTit("一体机-示例站点");

        herthISBean3.setType("2");

        mList.add(herthISBean3);

        HerthISBean herthISBean1a = new HerthISBean();
        herthISBean1a.setDay(true);
        herthISBean1a.setDay("5月20号");
        mList.add(herthISBean1a);

        HerthISBean herthISBeana = new HerthISBean();
        herthISBeana.setTime("21:04");
        herthISBeana.setFre("55");
        herthISBeana.setType("2");
        herthISBeana.setTit("一体机-示例站点");
        mList.add(herthISBeana);

        HerthISBean herthISBean1b = new HerthISBean();
        herthISBean1b.setDay(true);
        herthISBean1b.setDay("更早");
        mList.add(herthISBean1b);

        HerthISBean herthISBeanb = new HerthISBean();
        herthISBeanb.setTime("21:04");
        herthISBeanb.setFre("89");
        herthISBeanb.setType("1");
        herthISBeanb.setTit("一体机-示例站点");
        mList.add(herthISBeanb);

        HerthISBean herthISBeanc = new HerthISBean();
        herthISBeanc.setTime("21:04");
        herthISBeanc.setFre("80");
        herthISBeanc.setType("2");
        herthISBeanc.setTit("一体机-示例站点");
        mList.add(herthISBeanc);
        return mList;
    }

    /**
     * 底部显示弹窗
     */
    @SuppressLint("NewApi")
    public void showBottomDialog() {

        // Builds a bottom sheet with a date tab (calendar) and a 24-hour time tab. Choices only
        // update tv_data and tv_time, and tv_con just dismisses. setCancelable(false) blocks the
        // back key and outside touches, so tv_con is the way out.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View meView = LayoutInflater.from(this).inflate(R.layout.hert_his_date, null);
        TextView tv_data = meView.findViewById(R.id.tv_data);
        View vi_data = meView.findViewById(R.id.vi_data);

        TextView tv_time = meView.findViewById(R.id.tv_time);
        View vi_time = meView.findViewById(R.id.vi_time);

        TextView tv_con = meView.findViewById(R.id.tv_con);

        CalendarLayout ly_date = meView.findViewById(R.id.ly_date);
        RelativeLayout re_time = meView.findViewById(R.id.re_time);
        TimePicker timePicker = meView.findViewById(R.id.timepicker);

        LinearLayout ly_week = meView.findViewById(R.id.ly_week);
        CalendarDateView calendarDateView = meView.findViewById(R.id.calendarDateView);
        // Both labels start from the current date and time in Utils. gettime is split on ":" and
        // its first two parts are taken as hour and minute, so it must contain at least one colon.
        String date = Utils.getYear() + "年" + Utils.getMonth() + "月" + Utils.getDay() + "日";
        String str = Utils.gettime();
        String[] dateTemp = str.split(":");
        String hour = dateTemp[0];//小时
        String minute = dateTemp[1];//分钟

        String time = hour + ":" + minute;
        tv_data.setText(date);
        tv_time.setText(time);
        // Blocking descendant focus keeps the picker's inner fields from taking focus, so they
        // can't be edited as text.
        timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setIs24HourView(true);
        // setHour and setMinute need API 23, the reason for the NewApi suppression. The minute
        // comes from Utils.getMinute rather than from the split string.
        timePicker.setHour(Integer.parseInt(hour));
        timePicker.setMinute(Utils.getMinute());
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int shour, int sminute) {
                Log.i("时间", shour + "/" + sminute + "/" + Utils.gettime());
                int mHour = shour;// 获得选的小时
                int mMinute = sminute;// 获得选的分
                String minute = "" + mMinute;
                String hour = "" + mHour;
                // 不足两位时补0
                if (mMinute < 10) {
                    minute = "0" + mMinute;
                }

                if (mHour < 10) {
                    hour = "0" + mHour;
                }

                tv_time.setText(hour + ":" + minute);

            }
        });
        // The hour and minute NumberPickers are found through the platform's internal "hour" and
        // "minute" ids, so their dividers can be restyled.
        Resources systemResources = Resources.getSystem();
        int hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");

        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPickerId);


        setNumberPickerDivider(hourNumberPicker);
        setNumberPickerDivider(minuteNumberPicker);


        // Cells are recycled through convertView and sized to Utils.px(48) square. Cells with a
        // non-zero mothFlag use R.color.cece; the others are black.
        calendarDateView.setAdapter(new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar, null);
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(Utils.px(48), Utils.px(48)));
                }
                TextView textView = (TextView) convertView.findViewById(R.id.text);
                textView.setText(bean.day + "");
                if (bean.mothFlag != 0) {
                    textView.setTextColor(getResources().getColor(R.color.cece));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.black));
                }

                return convertView;
            }
        });

        calendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {


            // Tapping a day writes it to tv_data with month and day zero-padded: month 3 and day 7
            // become "03月" and "07日".
            public void onItemClick(View view, int postion, CalendarBean bean) {
                String year = bean.year + "年";
                String month = getDisPlayNumber(bean.moth) + "月";
                String day = getDisPlayNumber(bean.day) + "日";

                tv_data.setText(year + month + day);
            }
        });
        // The two tabs swap the visible panel and the highlighted label and underline. On the time
        // tab ly_week is INVISIBLE, not GONE, so it keeps its space.
        tv_data.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                tv_data.setTextColor(getResources().getColor(R.color.home_click));
                tv_time.setTextColor(getResources().getColor(R.color.my_top_tv));

                ly_date.setVisibility(View.VISIBLE);
                re_time.setVisibility(View.GONE);
                ly_week.setVisibility(View.VISIBLE);

                vi_data.setVisibility(View.VISIBLE);
                vi_time.setVisibility(View.INVISIBLE);

            }
        });

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                tv_data.setTextColor(getResources().getColor(R.color.my_top_tv));
                tv_time.setTextColor(getResources().getColor(R.color.home_click));
                ly_date.setVisibility(View.GONE);
                re_time.setVisibility(View.VISIBLE);
                ly_week.setVisibility(View.INVISIBLE);
                vi_data.setVisibility(View.INVISIBLE);
                vi_time.setVisibility(View.VISIBLE);
            }
        });

        tv_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();

                }
            }
        });

        dialog.setCancelable(false);
        dialog.setContentView(meView);
        dialog.show();

    }


    /**
     * Uses reflection on NumberPicker's private fields to recolor its selection divider with
     * R.color.home_click and set the divider height to 3. The loop stops once the height field is
     * handled, and the picker is invalidated for each field visited before that.
     */
    private void setNumberPickerDivider(NumberPicker numberPicker) {
        //通过反射获取到类对象
        Class<NumberPicker> numberPickerClass = NumberPicker.class;
        //获取类的所以属性
        Field[] declaredFields = numberPickerClass.getDeclaredFields();
        for (Field field : declaredFields) {
            //获取到属性名称
            String name = field.getName();
            if (name.equals("mSelectionDivider")) {//将这两个属性的值分别设置
                field.setAccessible(true);
                //设置颜色
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.home_click));
                try {
                    field.set(numberPicker, colorDrawable);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (name.equals("mSelectionDividerHeight")) {
                field.setAccessible(true);
                try {
                    //设置分割线的高度
                    field.set(numberPicker, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            numberPicker.invalidate();
        }
    }

    private String getDisPlayNumber(int number) {
        /**
         * 判断是否小于10 如果是 01,02,03...09,否则原样
         */
        return (number < 10 ? "0" + number : "" + number);
    }

    /**
     * Shows a popup for picking a query range, with start and end pickers under separate tabs. The
     * start confirm moves on to the end picker; the end confirm validates the range and applies
     * it.
     */
    public void pop_view() {
        View view1 = View.inflate(this, R.layout.his_date_pick_item, null);
        TextView tv_cancle = (TextView) view1.findViewById(R.id.tv_cancle);
        TextView tv_start = (TextView) view1.findViewById(R.id.tv_start);
        TextView tv_end = (TextView) view1.findViewById(R.id.tv_end);
        FrameLayout fr_start = view1.findViewById(R.id.fr_start);
        FrameLayout fr_end = view1.findViewById(R.id.fr_end);
        CustomDatePicker pickera = (CustomDatePicker) view1.findViewById(R.id.pickera);
        CustomDatePicker pickerb = (CustomDatePicker) view1.findViewById(R.id.pickerb);
        TextView tv_confira = (TextView) view1.findViewById(R.id.tv_confira);
        TextView tv_confirb = (TextView) view1.findViewById(R.id.tv_confirb);


        // DateUtil.getdate is split on "-" into year, month and day, so it must be in that order.
        // These are today's values; they seed both pickers and cap the end date.
        String str = DateUtil.getdate();
        String[] dateTemp = str.split("-");
        final String year = dateTemp[0];//年
        final String moth = dateTemp[1];//月
        final String day = dateTemp[2];//日
        pickera.setDividerColor("#3EE1A7");
        pickera.setPickerMargin(50);

        pickerb.setDividerColor("#3EE1A7");
        pickerb.setPickerMargin(50);
        // Both bounds start at today while the popup is open; the earlier range is put back if
        // the popup closes without a confirmed range.
        final String prev_stra = date_stra;
        final String prev_strb = date_strb;
        final boolean[] confirmed = {false};
        date_stra = year + "-" + moth + "-" + day;
        date_strb = year + "-" + moth + "-" + day;

        PopupWindow popupWindow = new PopupWindow(view1, -1, -2);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);


        // DatePicker months are 0-based, so init gets month - 1 and the listener adds 1 back.
        // Month and day are zero-padded to match the "yyyy-MM-dd" pattern parsed at confirm time.
        pickera.init(Integer.parseInt(year), Integer.parseInt(moth) - 1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int years, int monthOfYear, int dayOfMonth) {
                int months = monthOfYear + 1;
                String monthD = "" + months;
                String dayD = "" + dayOfMonth;
                if (months < 10) {
                    monthD = "0" + months;
                }
                if (dayOfMonth < 10) {
                    dayD = "0" + dayOfMonth;
                }
                date_stra = years + "-" + monthD + "-" + dayD;
            }
        });
        pickerb.init(Integer.parseInt(year), Integer.parseInt(moth) - 1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int years, int monthOfYear, int dayOfMonth) {
                int months = monthOfYear + 1;
                String monthD = "" + months;
                String dayD = "" + dayOfMonth;
                if (months < 10) {
                    monthD = "0" + months;
                }
                if (dayOfMonth < 10) {
                    dayD = "0" + dayOfMonth;
                }
                date_strb = years + "-" + monthD + "-" + dayD;

            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel only dismisses; the dismiss listener then restores the earlier range.
                    case R.id.tv_cancle:
                        popupWindow.dismiss();
                        break;

                    // The start and end tabs swap styling, the visible picker and which confirm
                    // button shows; they never change the stored dates.
                    case R.id.tv_start:
                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.babe));
                        tv_end.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_start.setText(R.string.newplc_date_pick_start);
                        tv_start.setTextColor(getResources().getColor(R.color.white));
                        tv_start.setBackgroundResource(R.drawable.sp_gren_all_top);

                        tv_confira.setVisibility(View.VISIBLE);
                        tv_confirb.setVisibility(View.GONE);

                        fr_start.setVisibility(View.VISIBLE);
                        fr_end.setVisibility(View.GONE);
                        break;

                    case R.id.tv_end:


                        tv_start.setText(R.string.newplc_date_pick_start);
                        tv_start.setTextColor(getResources().getColor(R.color.babe));
                        tv_start.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.white));
                        tv_end.setBackgroundResource(R.drawable.sp_gren_all_top);

                        tv_confira.setVisibility(View.GONE);
                        tv_confirb.setVisibility(View.VISIBLE);

                        fr_start.setVisibility(View.GONE);
                        fr_end.setVisibility(View.VISIBLE);
                        break;

                    // Confirming the start shows the chosen start date on its tab and moves on to
                    // the end picker; nothing is validated yet.
                    case R.id.tv_confira:
                        tv_start.setText(date_stra);
                        tv_start.setTextColor(getResources().getColor(R.color.babe));
                        tv_start.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.white));
                        tv_end.setBackgroundResource(R.drawable.sp_gren_all_top);

                        fr_start.setVisibility(View.GONE);
                        fr_end.setVisibility(View.VISIBLE);
                        tv_confira.setVisibility(View.GONE);
                        tv_confirb.setVisibility(View.VISIBLE);

                        break;

                    case R.id.tv_confirb:

                        //判断日期逻辑 先判断 结束大于等于开始 再判断 结束小于等于系统当前
                        long datestra = DateUtil.getStringToDate(date_stra, "yyyy-MM-dd");
                        // Both bounds are plain dates at this point, because opening the popup
                        // reset them to today and the listeners write dates only. That keeps the
                        // "yyyy-MM-dd" parse consistent with the today value below.
                        long datestrb = DateUtil.getStringToDate(date_strb, "yyyy-MM-dd");
                        long datestrc = DateUtil.getStringToDate(year + "-" + moth + "-" + day, "yyyy-MM-dd");
                        if (datestra <= datestrb) {
                            if (datestrb <= datestrc) {

                                // The start is widened to the beginning of its day and the end to
                                // the end of its day, so a one-day range covers the whole day.
                                // confirmed is set before dismiss so the dismiss listener keeps
                                // the new range.
                                date_stra = date_stra + " " + "00:00:00";
                                date_strb = date_strb + " " + "23:59:59";
                                confirmed[0] = true;
                                popupWindow.dismiss();
                                loading();

                                // The list is scrolled to the top and emptied before the reload,
                                // which is left to rc.autoRefresh().
                                rc.getRecyclerView().scrollToPosition(0);
                                mList.clear();
                                rc.autoRefresh();
                            } else {
                                toast("结束时间不能大于当前时间");
                            }
                        } else {
                            toast("结束时间不能小于开始时间");
                        }


                        break;
                }


            }
        };
        tv_cancle.setOnClickListener(clickListener);
        tv_confira.setOnClickListener(clickListener);
        tv_confirb.setOnClickListener(clickListener);
        tv_start.setOnClickListener(clickListener);
        tv_end.setOnClickListener(clickListener);

        // An empty BitmapDrawable background lets the popup close on outside touches. The window
        // behind stays dimmed to half alpha until dismiss.
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        setBackgroundAlpha(0.5f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup passes through here, so the dim is always undone.
                // An unconfirmed pick is rolled back to the range in use before the popup opened.
                setBackgroundAlpha(1f);
                if (!confirmed[0]) {
                    date_stra = prev_stra;
                    date_strb = prev_strb;
                }
            }
        });

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dims or restores the whole activity window by changing its alpha: 0.5f while the date popup
     * is open, 1f after.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows the overlay in its spinning state, with the reload button hidden but still taking its
     * space.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    /**
     * Hides the overlay, shows the list and hides the empty view; getlists calls this before
     * deciding whether the empty view comes back.
     */
    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);

    }

    /**
     * Retry state: the overlay shows failure text and a visible reload button, and the list is
     * hidden.
     */
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);

        rc.setVisibility(View.GONE);
    }


    /**
     * Reads the device id on every click, unlike the copy captured in init, then dispatches by
     * view id.
     */
    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        final String plc_id = SPUtils.get("newplc_id", "");
        switch (v.getId()) {
            case R.id.re_data:
                pop_view();
                break;
            case R.id.bar_back:
                finish();
                break;
            case R.id.re_land:
                // Forces landscape orientation and full screen, swaps the portrait content for
                // fr_land and reloads the chart.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                ly_pro.setVisibility(View.GONE);
                fr_land.setVisibility(View.VISIBLE);
                bar_ly.setVisibility(View.GONE);
                getline(plc_id);
                break;
            case R.id.ly_land_back:


                // Restores portrait and clears the full-screen flag; the chart is not reloaded
                // here.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ly_pro.setVisibility(View.VISIBLE);
                fr_land.setVisibility(View.GONE);
                bar_ly.setVisibility(View.VISIBLE);
                break;
            case R.id.loading_reload_btn:
                // Repeats the first-load steps (page 1, type "0") for the current range; only the
                // list is reloaded, not the chart.
                loading();
                //调接口
                mList.clear();
                cur = 1;
                getlists("" + cur, date_stra, date_strb, plc_id, "0");
                break;


        }

    }
}
