/*
 * Shows a paged list of records fetched from the server for the user id stored under "newplc_id",
 * and a line chart of the readings from a separate request. init wires the views and listeners,
 * then loads page 1 through getlists and the chart through getline. getlists turns each server
 * page into TemHisBean rows (day headers plus entries typed "1" or "2" by comparing each record's
 * date with the next one) and appends them to mList, which the adapter displays. Refresh,
 * load-more, reload and the date popup all drive getlists through the shared fields cur, all_num,
 * date_stra and date_strb. A landscape mode hides the portrait layout and shows the chart full
 * screen.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.TemHisAdapter;
import io.dcloud.H52F0AEB7.bean.TemHisBean;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRespHeiHis;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewHei;
import io.dcloud.H52F0AEB7.util.CustomDatePicker;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.util.XRecyclerherthisView;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

//身高历史记录
public class HeiHisActivity extends BaseActivity {
    private LinearLayout back;
    /**
     * List view with refresh and load-more callbacks; every getlists response or failure calls
     * refreshComlete on it.
     */
    private XRecyclerherthisView rc;
    private RelativeLayout re_nodata;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;
    private RelativeLayout re_data;
    private LineChart mChart;
    /**
     * Built over mList, so rows appended to mList appear after notifyDataSetChanged; it is
     * attached to rc only by a first-page response.
     */
    private TemHisAdapter adapter;
    /**
     * Rows shown by the adapter, accumulated across pages; refresh, reload and a confirmed date
     * range clear it before fetching page 1 again.
     */
    List<TemHisBean> mList = new ArrayList<>();
    /**
     * Filled from getBean's fixed sample rows when the activity object is constructed, before
     * onCreate runs.
     */
    List<TemHisBean> beans = getBean();
    /**
     * ly_pro holds the portrait layout and fr_land the full-screen chart container; onClick shows
     * one and hides the other.
     */
    LinearLayout ly_pro;
    FrameLayout fr_land;
    private LinearLayout ly_land_back;
    private TextView tv_nodate;
    /**
     * Tapping it switches to landscape and shows the chart full screen.
     */
    RelativeLayout re_land;

    /**
     * Sets the layout first, because init looks every view up with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hei_his);
       actionbar.invisbar(this,true);
        init();
    }

    public void init() {
        back = findViewById(R.id.bar_back);
        // Clicks on back, reload, re_data, ly_land_back and re_land all route to this activity's
        // onClick below.
        back.setOnClickListener(this);

        rc = findViewById(R.id.rc);
        re_nodata = findViewById(R.id.re_nodata);

        loading_layout = findViewById(R.id.loading_layout);
        loading_img = findViewById(R.id.loading_img);
        loading_tv = findViewById(R.id.loading_tv);

        loading_reload_btn = findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);

        re_data = findViewById(R.id.re_data);
        re_data.setOnClickListener(this);

        // Read once here and captured by the refresh and load-more callbacks; an empty string is
        // used when nothing is stored.
        final String useid = SPUtils.get("newplc_id", "");
        adapter = new TemHisAdapter(HeiHisActivity.this, mList);

        ly_pro = findViewById(R.id.ly_pro);
        fr_land = findViewById(R.id.fr_land);

        mChart = findViewById(R.id.mChart);
        ly_land_back = findViewById(R.id.ly_land_back);
        ly_land_back.setOnClickListener(this);


        re_land = findViewById(R.id.re_land);
        re_land.setOnClickListener(this);

        tv_nodate = findViewById(R.id.tv_nodate);


        // Both adapter callbacks have empty bodies, so tapping a row has no effect here.
        adapter.setOnClickListener(new TemHisAdapter.OnClickListener() {
            @Override
            public void setOnClick(View view, int position) {

            }

            @Override
            public void setOnItemClick(View view, int position) {

            }
        });
        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据代码，加载完数据调用
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A refresh always restarts from page 1.
                        mList.clear();
                        // Notifying right after the clear keeps the adapter in step with the
                        // now-empty list while the new page is loading.
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        // Type "0" makes the response attach the adapter to rc again.
                        getlists(cur + "", date_stra, date_strb, useid, "0");
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Pages are assumed to hold 10 records. With all_num 25: cur 1 gives 10 <
                        // 25 so page 2 is fetched, cur 2 gives 20 < 25 so page 3 is fetched, cur 3
                        // gives 30, which is not below 25, so the else branch runs.
                        if (cur * 10 < all_num) {
                            cur++;
                            getlists(cur + "", date_stra, date_strb, useid, "1");
                        } else {
                            // No request is made here, so the refresh state, the no-more-data
                            // footer and the loading overlay are ended by hand.
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                }, 1500);
            }
        });


        // Initial load: loading overlay on, page 1 with the current (initially empty) date range.
        loading();
        mList.clear();
        cur = 1;
        getlists(cur + "", date_stra, date_strb, useid, "0");

        // The chart request is independent of the paged list and always asks for page 1 with no
        // dates.
        getline(useid);
    }


    /**
     * Total record count reported by the server on each successful page; compared with cur * 10 to
     * decide whether another page exists.
     */
    private int all_num = 0;
    /**
     * Current page number, 1-based, sent to the server as text.
     */
    private int cur = 1;
    /**
     * Date bounds sent with each list request; they start empty, and a confirmed popup sets them
     * to "yyyy-MM-dd 00:00:00" and "yyyy-MM-dd 23:59:59".
     */
    private String date_stra = "";
    private String date_strb = "";

    /**
     * The parameters cur, date_stra and date_strb shadow the fields of the same names. Type "0"
     * marks a first-page load that attaches the adapter; "1" marks a load-more that only notifies
     * it.
     */
    public void getlists(String cur, String date_stra, String date_strb, String userid, String type) {
        api.getinsrance().new_plc_hei_his(HeiHisActivity.this, cur, date_stra, date_strb, userid, new ApiCallBack<ApiRespHeiHis>() {
            @Override
            public void onReqSuccess(Context mContext, ApiRespHeiHis data) {
                // The overlay and refresh spinner are cleared before the result code is checked,
                // so they end on every server reply.
                loadSuccess();
                rc.refreshComlete();

                // Code 1 carries records, code 4 shows the empty view, and any other code shows
                // the server's message.
                if (data.getCode() == 1) {
                    // Overwritten on every page, so the latest reply decides whether load-more
                    // continues.
                    all_num = data.getCount();
                    List<ApiRespHeiHis.useinfo> mList_data = data.getmList();

                    // Used only to read the date of the record after the current one.
                    List<ApiRespHeiHis.useinfo> alllist = data.getmList();
                    for (int i = 0; i < mList_data.size(); i++) {


                        String hei_date = mList_data.get(i).getHei_date();
                        String hei_wei = mList_data.get(i).getHei_wei();
                        String hei_bmi = mList_data.get(i).getHei_bmi();
                        String hei_time = mList_data.get(i).getHei_time();
                        // When this flag is true a day header row goes in before the record's
                        // entry row.
                        boolean date_= mList_data.get(i).isDate();
                        String  hei_content = mList_data.get(i).getHei_content();
                        String  id = mList_data.get(i).getId();


                        // A page of exactly one record always gets a header plus a type "2" entry,
                        // whatever its date flag is.
                        if (mList_data.size() <= 1) {//当只有一条数据的时候
                            TemHisBean xBean = new TemHisBean();
                            xBean.setDay(true);
                            xBean.setDay(hei_date);
                            mList.add(xBean);

                            TemHisBean bean2 = new TemHisBean();
                            bean2.setTime(hei_time);
                            bean2.setWei(hei_wei);
                            bean2.setBmi(hei_bmi);
                            bean2.setType("2");
                            bean2.setCon(hei_content);
                            mList.add(bean2);
                        } else {//当有多条数据时

                            // Only records that have a successor on the same page are compared;
                            // the comparison never looks across page boundaries.
                            if (i + 1 < mList_data.size()) {//保证当前数据有后一个数据，取后一个数据与之作比较，所以解决最后一条数据的问题
                                if (date_) {//当当前数据有日期时

                                    // The loop only acts when j equals i + 1, so it just reads the
                                    // next record's date. Example with dates [5月22号, 5月22号,
                                    // 5月20号]: record 0 matches its successor and becomes type "1",
                                    // record 1 differs and becomes "2", record 2 is last and
                                    // becomes "2".
                                    for (int j = 0; j < alllist.size(); j++) {//在集合中找到当前数据的下一条数据
                                        String hei_date_cur = alllist.get(j).getHei_date();
                                        if (i + 1 == j) {//找到与当前的下一个数据相同的这条数据
                                            // Same date as the next record gives a type "1" entry;
                                            // a different date gives type "2".
                                            if (hei_date.equals(hei_date_cur)) {
                                                TemHisBean xBean = new TemHisBean();
                                                xBean.setDay(true);
                                                xBean.setDay(hei_date);
                                                mList.add(xBean);

                                                TemHisBean bean2 = new TemHisBean();
                                                bean2.setTime(hei_time);
                                                bean2.setWei(hei_wei);
                                                bean2.setBmi(hei_bmi);
                                                bean2.setType("1");//左边
                                                bean2.setCon(hei_content);
                                                mList.add(bean2);
                                            } else {

                                                TemHisBean xBean = new TemHisBean();
                                                xBean.setDay(true);
                                                xBean.setDay(hei_date);
                                                mList.add(xBean);

                                                TemHisBean bean2 = new TemHisBean();
                                                bean2.setTime(hei_time);
                                                bean2.setWei(hei_wei);
                                                bean2.setBmi(hei_bmi);
                                                bean2.setType("2");
                                                bean2.setCon(hei_content);
                                                mList.add(bean2);
                                            }
                                        }

                                    }

                                } else {
                                    // Same comparison as above, but without a header row because
                                    // the date flag is false.
                                    for (int j = 0; j < alllist.size(); j++) {
                                        String hei_date_cur = alllist.get(j).getHei_date();
                                        if (i + 1 == j) {
                                            if (hei_date.equals(hei_date_cur)) {
                                                TemHisBean bean2 = new TemHisBean();
                                                bean2.setTime(hei_time);
                                                bean2.setWei(hei_wei);
                                                bean2.setBmi(hei_bmi);
                                                bean2.setType("1");//左边
                                                bean2.setCon(hei_content);
                                                mList.add(bean2);
                                            } else {
                                                TemHisBean bean2 = new TemHisBean();
                                                bean2.setTime(hei_time);
                                                bean2.setWei(hei_wei);
                                                bean2.setBmi(hei_bmi);
                                                bean2.setType("2");
                                                bean2.setCon(hei_content);
                                                mList.add(bean2);
                                            }
                                        }

                                    }
                                }

                            } else {//当前数据后一个数据没有了，不需要做比较
                                // The last record on a page always becomes type "2", even if the
                                // first record of the next page has the same date.
                                if (date_) {//当日期时
                                    TemHisBean xBean = new TemHisBean();
                                    xBean.setDay(true);
                                    xBean.setDay(hei_date);
                                    mList.add(xBean);

                                    TemHisBean bean2 = new TemHisBean();
                                    bean2.setTime(hei_time);
                                    bean2.setWei(hei_wei);
                                    bean2.setBmi(hei_bmi);
                                    bean2.setType("2");
                                    bean2.setCon(hei_content);
                                    mList.add(bean2);
                                } else {
                                    TemHisBean bean2 = new TemHisBean();
                                    bean2.setTime(hei_time);
                                    bean2.setWei(hei_wei);
                                    bean2.setBmi(hei_bmi);
                                    bean2.setType("2");
                                    bean2.setCon(hei_content);
                                    mList.add(bean2);

                                }
                            }

                        }

                    }

                    // mList.size() counts rows from all pages so far, so a later page that adds
                    // nothing still counts as having data.
                    if (mList.size() > 0) {
                        if (type == "0") {
                            rc.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Nothing at all to show: the list is hidden and the no-data view is
                        // shown.
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                } else if (data.getCode() == 4) {
                    // Code 4 is handled like an empty result.
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);

                } else {
                    toast(data.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the reload button appears and the list is hidden, while mList keeps
                // any rows it already had.
                toast(errorMsg);
                loadFailue();
                rc.refreshComlete();

            }
        });
    }


    /**
     * Fetches records for the chart and plots them oldest first. x positions are 0..n-1, labels
     * come from each record's date and time, and the y axis is padded around the readings.
     */
    public void getline(String userid) {
        api.getinsrance().new_plc_hei_his_hen(HeiHisActivity.this, "1", "", "", userid, new ApiCallBack<ApiRespHeiHis>() {
            @Override
            public void onReqSuccess(Context mContext, ApiRespHeiHis data) {

                if (data.getCode() == 1) {


                    // This local list shadows the mList field, so building the chart never touches
                    // the list rows.
                    List<ApiRespHeiHis.useinfo> mList = data.getmList();

                    List<String> xValues = new ArrayList<String>();
                    List<Double> yValues = new ArrayList<Double>();

                    List<String> yValues_str = new ArrayList<String>();
                    List<String> fen_list = new ArrayList<String>();


                    for (int i = 0; i < mList.size(); i++) {


                        // Reading index size - 1 - i reverses the order, so with 3 records i = 0
                        // reads index 2 and the last server record is plotted at x = 0.
                        String hei_date = mList.get(mList.size() - 1 - i).getHei_date();
                        String hei_wei = mList.get(mList.size() - 1 - i).getHei_wei();
                        String hei_time = mList.get(mList.size() - 1 - i).getHei_time();

                        // Builds the axis label, e.g. "5月22号" with "21:04" becomes "5/22 21:04".
                        fen_list.add(hei_date.replace("月", "/").replace("号", "") + " " + hei_time);


                        // x values are the point indices as text; getDataa parses them back to
                        // floats.
                        xValues.add(i + "");//X轴值

                        // Each reading must be numeric text, or parseDouble throws and the chart
                        // is not built.
                        yValues.add(Double.parseDouble(hei_wei));

                        yValues_str.add(hei_wei);


                        Log.i("iipp", mList.size() + "/" + hei_date + "/" + hei_time + "/" + hei_wei);
                    }

                    if (mList.size() > 0) {
                        mChart.setVisibility(View.VISIBLE);
                        tv_nodate.setVisibility(View.GONE);


                        // Collections.max and min need a non-empty list, which the size check
                        // above guarantees.
                        double maxValue = Collections.max(yValues);
                        double minValue = Collections.min(yValues);

                        // 确保max和min不相等
                        if (maxValue == minValue) {
                            maxValue += 1;
                            minValue -= 1;
                        }


                        // The axis is padded by the full spread on both sides: readings 160 to 170
                        // give temp 10 and an axis from 150 to 180; equal readings of 160 become
                        // 159..161 and then 157..163.
                        double temp = maxValue - minValue;
                        maxValue += temp;
                        minValue -= temp;
                        mChart.getAxisLeft().setAxisMaximum((float) maxValue);
                        mChart.getAxisLeft().setAxisMinimum((float) minValue);


                        String[] xvalue_str = xValues.toArray(new String[xValues.size()]);

                        String[] yvalue_str = yValues_str.toArray(new String[yValues_str.size()]);

                        mChart.getDescription().setEnabled(false);

                        mChart.setNoDataText("没有数据");

                        // Label count is capped at 10 and forced to exact spacing when there are
                        // at least two points; 25 points give 10 labels, 3 points give 3.
                        int numberOfLabels;
                        if (xvalue_str.length > 1) {
                            numberOfLabels = (xvalue_str.length > 10) ? 10 : xvalue_str.length;


                            mChart.getXAxis().setLabelCount(numberOfLabels, true);
                        } else {
                            // A single point uses one unforced label.
                            numberOfLabels = xvalue_str.length;

                            mChart.getXAxis().setLabelCount(numberOfLabels, false);
                        }


                        Log.i("iipp", xvalue_str.length + "/" + fen_list.size());

                        mChart.getXAxis().setTextColor(Color.parseColor("#EFEDED"));
                        mChart.setNoDataTextColor(Color.RED);
                        // Maps each integer x position to its fen_list label.
                        mChart.getXAxis().setValueFormatter(new CustomXValueFormatter(fen_list));
                        LineData mLineData = getDataa(xvalue_str, yvalue_str);

                        mChart.setData(mLineData);
                        if (xvalue_str.length > 1) {
                            // Fixing the visible x range to the label count shows at most 10
                            // points at once, and the rest are reached by dragging; it is applied
                            // after setData so there is data to size the range from.
                            mChart.setVisibleXRangeMinimum(numberOfLabels);
                            mChart.setVisibleXRangeMaximum(numberOfLabels);
                        }
                        mChart.setAutoScaleMinMaxEnabled(false);
                        mChart.setBorderWidth(1);
                        mChart.setDrawBorders(false);
                        mChart.setDragEnabled(true);
                        mChart.setDragYEnabled(false);
                        mChart.setDoubleTapToZoomEnabled(false);
                        mChart.setScaleXEnabled(true);//设置X轴放大和缩小
                        mChart.setScaleYEnabled(false);//设置Y轴放大和缩小
                        mChart.setTouchEnabled(true);
                        mChart.getXAxis().setDrawGridLines(false);

                        // Four evenly spaced y grid lines, with transparent labels, so only the
                        // lines show.
                        mChart.getAxisLeft().setLabelCount(4, true);
                        mChart.getAxisRight().setEnabled(false);
                        mChart.getAxisLeft().setEnabled(true);
                        mChart.getAxisLeft().setDrawAxisLine(false);
                        //Y轴网格线颜色
                        mChart.getAxisLeft().setGridColor(Color.parseColor("#4DFFFFFF"));
                        mChart.getAxisLeft().setTextColor(Color.parseColor("#00000000"));
                        mChart.setDrawMarkers(true);
                        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                        // The marker gets the same labels as the x axis so a highlighted point can
                        // show its date and time.
                        LineChartMarkViewHei mymarkerView = new LineChartMarkViewHei(HeiHisActivity.this, new CustomXValueFormatter(fen_list), fen_list);
                        mymarkerView.setChartView(mChart);
                        mChart.setMarker(mymarkerView);

                        mChart.animateX(500);//左右延伸效果
                    } else {
                        // No points: the chart is hidden and the no-data text shown.
                        mChart.setVisibility(View.GONE);
                        tv_nodate.setVisibility(View.VISIBLE);
                    }

                }

            }

            // A failed chart request leaves the chart as it was.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });


    }

    /**
     * Builds one line dataset from parallel x and y string arrays of equal length. Both are parsed
     * to floats, and only the first and last points get a white circle; with 4 points the colours
     * are white, transparent, transparent, white, and a single point is white.
     */
    private LineData getDataa(String[] xPoints, String[] yPoints) {
        List<Integer> circleColors = new ArrayList<>();

        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < xPoints.length; i++) {
            values.add(new Entry(Float.parseFloat(xPoints[i]), Float.parseFloat(yPoints[i])));
            //首尾两点显示白色圆点，其余透明
            if (i == 0 || i == xPoints.length - 1) {
                circleColors.add(Color.WHITE);
            } else {
                circleColors.add(Color.TRANSPARENT);
            }
        }

        LineDataSet set1;

        // The dataset label is never displayed because the legend is turned off next.
        set1 = new LineDataSet(values, "Score for fisrt five time");
        mChart.getLegend().setEnabled(false);

        set1.setDrawFilled(false);//填充
        set1.setFillColor(R.color.alp_0);
        set1.setDrawCircles(true);//点
        set1.setCircleColors(circleColors);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleColor(Color.WHITE);
        set1.setCircleHoleRadius(1f);
        set1.setColor(Color.WHITE);//线的颜色
        set1.setValueTextSize(10f);//数值字体大小
        // Values are drawn in a transparent colour, so numbers only appear through the marker.
        set1.setValueTextColor(Color.parseColor("#00000000"));//设置字体颜色,透明
        set1.setHighlightEnabled(true);//允许十字线

        set1.setHighLightColor(Color.WHITE);
        set1.setDrawHorizontalHighlightIndicator(false);
        // Highlighting draws only a vertical white line at the touched point.
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setHighlightLineWidth(1f);
        set1.setLineWidth(2f);
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种可以选择 系统默认的是 LINE
        set1.setFormSize(10f);
        set1.setForm(Legend.LegendForm.CIRCLE);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.5f);


        // This second setMode call replaces the cubic mode set above, so the line is drawn as a
        // horizontal bezier.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        return new LineData(set1);
    }

    //这个是自定义的X轴的Value的格式化类，继承自ValueFormatter

    public class CustomXValueFormatter extends ValueFormatter {

        /**
         * Labels indexed by x position, in the same oldest-first order as the plotted points.
         */
        private List<String> labels;

        /**
         * Keeps the list it is given, not a copy, so later changes to that list show in the
         * labels.
         */
        public CustomXValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        /**
         * Truncates the axis value to an index, so 2.0 maps to labels.get(2). With a single label
         * only index 0 returns text and any other position gets an empty string; with more labels
         * every axis value must fall within 0..size-1.
         */
        @Override
        public String getFormattedValue(float value) {
            int intValue = (int) value;

            if (labels.size() == 1) {
                if (intValue == 0 || intValue == labels.size() - 1) {
                    return labels.get(intValue);
                }
                return "";
            } else {
                return labels.get(intValue);
            }
        }
    }

    /**
     * Builds fixed sample rows in the list layout: day header rows (setDay(true) plus the day
     * text) each followed by entry rows typed "1" or "2".
     */
    private List<TemHisBean> getBean() {
        List<TemHisBean> list = new ArrayList<>();
        TemHisBean xBean = new TemHisBean();
        xBean.setDay(true);
        xBean.setDay("5月22号");
        list.add(xBean);

        TemHisBean bean = new TemHisBean();
        bean.setTime("21:04");
        bean.setWei("160.5");
        bean.setBmi("20");
        bean.setType("1");//左边
        bean.setCon("一体机-示例网点");
        list.add(bean);

        TemHisBean bean2 = new TemHisBean();
        bean2.setTime("21:02");
        bean2.setWei("130");
        bean2.setBmi("13.5");
        bean2.setType("1");//左边
        bean2.setCon("一体机-示例网点");
        list.add(bean2);

        TemHisBean bean3 = new TemHisBean();
        bean3.setTime("21:00");
        bean3.setWei("135");
        bean3.setBmi("21");
        bean3.setType("2");//右边
        bean3.setCon("一体机-示例网点");
        list.add(bean3);

        TemHisBean xBean1 = new TemHisBean();
        xBean1.setDay(true);
        xBean1.setDay("5月20号");
        list.add(xBean1);

        TemHisBean bean4 = new TemHisBean();
        bean4.setTime("21:00");
        bean4.setWei("130");
        bean4.setBmi("18");
        bean4.setType("2");//右边
        bean4.setCon("一体机-示例网点");
        list.add(bean4);


        TemHisBean xBean2 = new TemHisBean();
        xBean2.setDay(true);
        xBean2.setDay("更早");
        list.add(xBean2);


        TemHisBean xBean3 = new TemHisBean();
        xBean3.setTime("21:00");
        xBean3.setWei("130");
        xBean3.setBmi("80");
        xBean3.setType("1");//左边
        xBean3.setCon("一体机-示例网点");
        list.add(xBean3);


        TemHisBean xBean4 = new TemHisBean();
        xBean4.setTime("21:00");
        xBean4.setWei("130");
        xBean4.setBmi("22");
        xBean4.setType("2");
        xBean4.setCon("一体机-示例网点");
        list.add(xBean4);

        return list;
    }

    /**
     * This is the date-range popup. Opening it resets both bounds to today while picking; the
     * earlier range comes back unless a new one is confirmed.
     */
    public void pop_view() {
        // The popup has two tabs, start and end, each with its own picker and confirm button; only
        // one tab's picker and confirm button are visible at a time.
        View view = View.inflate(HeiHisActivity.this, R.layout.his_date_pick_item, null);
        TextView tv_cacle = view.findViewById(R.id.tv_cancle);
        TextView tv_start = view.findViewById(R.id.tv_start);
        TextView tv_end = view.findViewById(R.id.tv_end);

        FrameLayout fr_start = view.findViewById(R.id.fr_start);
        FrameLayout fr_end = view.findViewById(R.id.fr_end);


        CustomDatePicker picker_a = view.findViewById(R.id.pickera);
        CustomDatePicker picker_b = view.findViewById(R.id.pickerb);
        final TextView tv_confira_view = view.findViewById(R.id.tv_confira);
        final TextView tv_confirb_view = view.findViewById(R.id.tv_confirb);

        // DateUtil.getdate is expected to return a "-"-separated year, month and day, and all
        // three parts are used below.
        String[] split = DateUtil.getdate().split("-");

        String yearvalue = split[0];
        String monthvalue = split[1];
        String dayvalue = split[2];

        picker_a.setDividerColor("#3EE1A7");
        picker_a.setPickerMargin(50);

        picker_b.setDividerColor("#3EE1A7");
        picker_b.setPickerMargin(50);
        // The bounds in effect before the popup opened, kept so onDismiss can put them back.
        final String prev_stra = date_stra, prev_strb = date_strb;
        // A one-element array lets the anonymous listeners set the flag, since captured locals
        // must be effectively final.
        final boolean[] confirmed = {false};
        date_stra = yearvalue + "-" + monthvalue + "-" + dayvalue;
        date_strb = yearvalue + "-" + monthvalue + "-" + dayvalue;

        // Full width, with its height taken from the inflated layout.
        PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Focusable and outside-touchable, so a tap outside or the back key dismisses it and runs
        // the dismiss listener.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
//监听在popwindow之外触摸弹窗
        picker_a.init(Integer.parseInt(yearvalue), Integer.parseInt(monthvalue) - 1, Integer.parseInt(dayvalue), new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added, and month and day are
                // zero-padded to two digits: month index 2 and day 5 give "03" and "05".
                String mont = (monthOfYear + 1) + "";
                String day = (dayOfMonth) + "";

                if ((monthOfYear + 1) < 10) {
                    mont = "0" + (monthOfYear + 1);
                }

                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                }

                date_stra = year + "-" + mont + "-" + day;

            }
        });


        // The end picker starts at today too, and its listener writes date_strb in the same padded
        // format.
        picker_b.init(Integer.parseInt(yearvalue), Integer.parseInt(monthvalue) - 1, Integer.parseInt(dayvalue), new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String mont = (monthOfYear + 1) + "";
                String day = (dayOfMonth) + "";

                if ((monthOfYear + 1) < 10) {
                    mont = "0" + (monthOfYear + 1);
                }

                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                }

                date_strb = year + "-" + mont + "-" + day;

            }
        });


        // One listener serves all five buttons and tells them apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_cancle://弹框取消按钮
                        mPopWindow.dismiss(); // 隐藏时间选择器
                        break;
                    // Switching tabs only swaps styles and which picker is visible; no date is
                    // changed.
                    case R.id.tv_start://切换到开始时间
                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.babe));
                        tv_end.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_start.setText(R.string.newplc_date_pick_start);
                        tv_start.setTextColor(getResources().getColor(R.color.white));
                        tv_start.setBackgroundResource(R.drawable.sp_gren_all_top);


                        tv_confira_view.setVisibility(View.VISIBLE);
                        tv_confirb_view.setVisibility(View.GONE);
                        fr_start.setVisibility(View.VISIBLE);
                        fr_end.setVisibility(View.GONE);
                        break;


                    case R.id.tv_end://切换到结束时间
                        tv_start.setText(R.string.newplc_date_pick_start);
                        tv_start.setTextColor(getResources().getColor(R.color.babe));
                        tv_start.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.white));
                        tv_end.setBackgroundResource(R.drawable.sp_gren_all_top);

                        tv_confira_view.setVisibility(View.GONE);
                        tv_confirb_view.setVisibility(View.VISIBLE);
                        fr_start.setVisibility(View.GONE);
                        fr_end.setVisibility(View.VISIBLE);

                        break;
                    // Confirming the start shows the chosen start date on its tab and moves
                    // straight to the end picker.
                    case R.id.tv_confira://弹框确定a
                        tv_start.setText(date_stra);
                        tv_start.setTextColor(getResources().getColor(R.color.babe));
                        tv_start.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.white));
                        tv_end.setBackgroundResource(R.drawable.sp_gren_all_top);

                        fr_start.setVisibility(View.GONE);
                        fr_end.setVisibility(View.VISIBLE);


                        tv_confira_view.setVisibility(View.GONE);
                        tv_confirb_view.setVisibility(View.VISIBLE);
                        break;

                    // All three dates are parsed with the same pattern, so start <= end <= today
                    // is checked in milliseconds.
                    case R.id.tv_confirb://弹框确定
                        long l_start = DateUtil.getStringToDate(date_stra, "yyyy-MM-dd");
                        long l_ebd = DateUtil.getStringToDate(date_strb, "yyyy-MM-dd");
                        long l_cur = DateUtil.getStringToDate(yearvalue + "-" + monthvalue + "-" + dayvalue, "yyyy-MM-dd");
                        if (l_start <= l_ebd) {
                            if (l_ebd <= l_cur) {
                                // Full-day bounds: picking the same day for start and end covers
                                // that whole day.
                                date_stra = date_stra + " 00:00:00";
                                date_strb = date_strb + " 23:59:59";
                                // Set before dismiss, because dismissing runs onDismiss, which
                                // would otherwise restore the previous bounds.
                                confirmed[0] = true;

                                mPopWindow.dismiss(); // 隐藏时间选择器
                                loading();
                                // Scrolls to the top and clears the rows before rc.autoRefresh, so
                                // the new range is loaded into an empty list.
                                rc.getRecyclerView().scrollToPosition(0);
                                mList.clear();
                                rc.autoRefresh();

                            } else {
                                // On either validation failure a message is shown and the popup
                                // stays open.
                                toast("结束时间不能大于当前时间");
                            }
                        } else {
                            toast("结束时间不能小于开始时间");
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        tv_cacle.setOnClickListener(listener);
        tv_confira_view.setOnClickListener(listener);
        tv_confirb_view.setOnClickListener(listener);

        tv_start.setOnClickListener(listener);
        tv_end.setOnClickListener(listener);


        // Installs a plain drawable as the popup background.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window while the popup is open; onDismiss sets it back to 1.
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                setBackgroundAlpha(1);
                // Without a confirm, cancel or an outside tap puts back the range saved when the
                // popup opened.
                if (!confirmed[0]) {
                    date_stra = prev_stra;
                    date_strb = prev_strb;
                }
            }
        });
        // Anchored to the bottom of the activity's decor view.
        mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window (0.0 to 1.0), not of the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * Shows the loading overlay with its animation and text and hides the reload button;
     * loadSuccess and loadFailue replace this state.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    /**
     * Hides the overlay and shows the list; the no-data view is reset here and shown again by
     * getlists when needed.
     */
    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);

    }

    /**
     * Keeps the overlay up in a failed state with the reload button and hides the list.
     */
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
    }


    /**
     * Handles all click targets registered in init; the user id is read again on every click.
     */
    @Override
    public void onClick(@Nullable View view) {
        super.onClick(view);
        final String useid = SPUtils.get("newplc_id", "");


        switch (view.getId()) {
            case R.id.bar_back:
                this.finish();
                break;


            case R.id.re_data://弹框选时间
                pop_view();
                break;

            case R.id.re_land://全屏显示limnechar
                // Entering landscape also goes full screen and fetches the chart again, so it
                // always shows the latest data.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                ly_pro.setVisibility(View.GONE);
                fr_land.setVisibility(View.VISIBLE);
                getline(useid);
                break;

            case R.id.ly_land_back://退出全屏显示limnechar
                // Leaving landscape restores portrait, drops the fullscreen flag and shows the
                // normal layout. The chart is not fetched again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ly_pro.setVisibility(View.VISIBLE);
                fr_land.setVisibility(View.GONE);
                break;

            // Reload repeats the initial load: page 1 with whatever date range is currently set.
            case R.id.loading_reload_btn:
                loading();
                mList.clear();
                cur = 1;
                getlists(cur + "", date_stra, date_strb, useid, "0");
                break;
        }
    }
}
