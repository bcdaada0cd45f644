/*
 * Shows a device's temperature history in two views: a paged list that groups readings under day
 * headers, and a line chart of recent readings that can be opened in landscape. init wires the
 * views and starts the first list page and the chart; pull-to-refresh, load-more, the reload
 * button and a confirmed date range all refill the shared list through getlists. Paging is tracked
 * in cur and all_num, and the date range in date_stra and date_strb. Each getlists response is
 * turned into header and reading beans appended to mList, which backs the adapter. getline builds
 * the chart from a separate request for page 1 with no date range.
 */
package io.dcloud.app.plc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import io.dcloud.H52F0AEB7.adapter.TemsHisAdapter;
import io.dcloud.H52F0AEB7.bean.TemsHisBean;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRespTemHis;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewTem;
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

/**
 * Every view, the paging counters and the date range are instance state shared by the refresh
 * listener, the request callbacks and the popup listeners, so they are all read at the moment a
 * request is made.
 */
public class TemHisActivity extends  BaseActivity{

    /**
     * List view with pull-to-refresh and load-more; its refresh listener in init drives every
     * paged fetch.
     */
    private XRecyclerherthisView rc;
    private RelativeLayout re_data;
    private LinearLayout back, loading_layout, ly_land_back;
    LinearLayout bar_ly;FrameLayout fr_land;
    LinearLayout ly_pro;
    private Button loading_reload_btn;
    private TextView loading_tv, tv_nodate;
    private RelativeLayout re_nodata;
    RelativeLayout re_land;
    private LineChart mChart;
    private TemsHisAdapter adapter;
    /**
     * Rows shown by the list, passed to the adapter in init; getlists only appends to it, so each
     * caller clears it before fetching page 1.
     */
    List<TemsHisBean> mList=new ArrayList<>();
    List<TemsHisBean> beans = getBean();
    /**
     * Total row count from the last successful getlists response, used by load-more to decide
     * whether another page exists.
     */
    private int all_num = 0;
    private LoadingImgView loading_img;
    /**
     * One-based page number of the last requested page; reset to 1 before each fresh load.
     */
    private int cur = 1;
    /**
     * Start and end of the date filter sent with each list request. Both start empty and get a
     * time-of-day suffix only when a range is confirmed in pop_view.
     */
    private String date_stra = "", date_strb = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tem_his);
        actionbar.invisbar(this,true);
        // init must run after setContentView, because it looks up every view by id.
        init();
    }

    @SuppressLint("ResourceAsColor")
    public void init() {
        back = findViewById(R.id.bar_back);
        back.setOnClickListener(this);
        rc=findViewById(R.id.rc);
        re_nodata = findViewById(R.id.re_nodata);

        loading_layout = findViewById(R.id.loading_layout);
        loading_img = findViewById(R.id.loading_img);
        loading_tv = findViewById(R.id.loading_tv);
        loading_reload_btn = findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        re_data=findViewById(R.id.re_data);
        re_data.setOnClickListener(this);
        adapter = new TemsHisAdapter(this,mList);
        ly_pro=findViewById(R.id.ly_pro);
        fr_land=findViewById(R.id.fr_land);
        mChart=findViewById(R.id.mChart);
        ly_land_back=findViewById(R.id.ly_land_back);
        ly_land_back.setOnClickListener(this);
        bar_ly=findViewById(R.id.bar_ly);
        re_land=findViewById(R.id.re_land);
        re_land.setOnClickListener(this);
        tv_nodate=findViewById(R.id.tv_nodate);
        // Device id read once here and captured by both refresh handlers, so they keep using this
        // value for the life of the activity.
        String useid = SPUtils.get("newplc_id", "");
        // Both adapter callbacks are empty, so tapping a row or header does nothing.
        adapter.setOnClickListener(new TemsHisAdapter.OnClickListener() {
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
                // Refresh always re-fetches page 1 for the stored range.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        getlists(cur + "", date_stra, date_strb, useid, "0");
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the same 1500 ms delay before checking whether another page
                // exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each page is treated as holding 10 rows. With all_num 25, cur 2 gives 20
                        // < 25, so page 3 is fetched; at cur 3, 30 is not below 25, so the end of
                        // data is shown.
                        if (cur * 10 < all_num) {
                            cur++;
                            getlists(cur + "", date_stra, date_strb, useid, "1");
                        } else {
                            // With no further page, the spinner is stopped, the no-more-data
                            // footer is shown and the loading overlay is cleared.
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                }, 1500);
            }
        });


        // Shows the loading overlay until the first response calls loadSuccess or loadFailue.
        loading();
        mList.clear();
        cur = 1;
        getlists(cur + "", date_stra, date_strb, useid, "0");
         // The chart request runs in parallel with the list request and ignores the date range.
         getline(useid);


    }

    /**
     * Requests page n for range a to b and device c, then appends the decoded rows to mList. up
     * "0" marks a first-page load (initial, refresh or reload), which also attaches the adapter;
     * "1" marks a load-more that only notifies.
     */
    public void getlists(String n, String a, String b, String c, String up) {
        api.getinsrance().new_plc_tem_his(this, n, a, b, c, new ApiCallBack<ApiRespTemHis>() {
            @Override
            public void onReqSuccess(Context ctx, ApiRespTemHis t) {
                // loadSuccess runs before the result code is checked, so the no-data branches
                // below can still hide the list it has just shown.
                loadSuccess();
                rc.refreshComlete();
                if (t.getCode() == 1) {
                    // The server's total count replaces all_num on every successful page, so
                    // load-more always compares against the latest total.
                    all_num = t.getCount();
                    List<ApiRespTemHis.useinfo> lists = t.getmList();
                    List<ApiRespTemHis.useinfo> lists_is = t.getmList();
                    // Each reading becomes a row bean with type 1 when the next reading in this
                    // response has the same date, and type 2 when the date changes or no reading
                    // follows. A day header bean goes before it when the reading's isDate flag is
                    // set. Example: dates A, A, B with flags true, false, true produce header A,
                    // row 1, row 2, header B, row 2.
                    for (int i = 0; i < lists.size(); i++) {
                        String tem_date = lists.get(i).getTem_date();
                        String tem_calue = lists.get(i).getTem_calue();
                        String tem_time = lists.get(i).getTem_time();
                        boolean isday = lists.get(i).isDate();
                       String face_cont=lists.get(i).getTem_content();
                        String alarm_id=lists.get(i).getId();

                        // Only readings in the same response are compared, so the last reading of
                        // a page is typed 2 whatever the next page holds.
                        if (lists.size() > 1) {
                            if ((i + 1) < lists.size()) {

                                if (isday) {
                                    // The inner loop only acts when j is i + 1, so it compares the
                                    // reading with the one right after it.
                                    for (int j = 0; j < lists_is.size(); j++) {
                                        String tem_dates = lists_is.get(j).getTem_date();
                                        if (i + 1==j){
                                            if (tem_date.equals(tem_dates)) {
                                                TemsHisBean temsHisBean = new TemsHisBean();
                                                temsHisBean.setDay(true);
                                                temsHisBean.setDay(tem_date);
                                                mList.add(temsHisBean);
                                                TemsHisBean temsHisBeano = new TemsHisBean();
                                                temsHisBeano.setTime(tem_time);
                                                temsHisBeano.setType("1");
                                                temsHisBeano.setTem(tem_calue);
                                                mList.add(temsHisBeano);
                                            } else {
                                                TemsHisBean temsHisBean = new TemsHisBean();
                                                temsHisBean.setDay(true);
                                                temsHisBean.setDay(tem_date);
                                                mList.add(temsHisBean);
                                                TemsHisBean temsHisBeano = new TemsHisBean();
                                                temsHisBeano.setTime(tem_time);
                                                temsHisBeano.setType("2");
                                                temsHisBeano.setTem(tem_calue);
                                                mList.add(temsHisBeano);
                                            }
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < lists_is.size(); j++) {
                                        String tem_dates = lists_is.get(j).getTem_date();
                                        if (i + 1==j){
                                            if (tem_date.equals(tem_dates)) {
                                                TemsHisBean temsHisBeano = new TemsHisBean();
                                                temsHisBeano.setTime(tem_time);
                                                temsHisBeano.setType("1");
                                                temsHisBeano.setTem(tem_calue);
                                                mList.add(temsHisBeano);
                                            }else {
                                                TemsHisBean temsHisBeano = new TemsHisBean();
                                                temsHisBeano.setTime(tem_time);
                                                temsHisBeano.setType("2");
                                                temsHisBeano.setTem(tem_calue);
                                                mList.add(temsHisBeano);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Last reading of a multi-reading response: no successor to
                                // compare with, so it is always type 2, with a header only when
                                // flagged.
                                if (isday) {
                                    TemsHisBean temsHisBean = new TemsHisBean();
                                    temsHisBean.setDay(true);
                                    temsHisBean.setDay(tem_date);
                                    mList.add(temsHisBean);
                                    TemsHisBean temsHisBeano = new TemsHisBean();
                                    temsHisBeano.setTime(tem_time);
                                    temsHisBeano.setType("2");
                                    temsHisBeano.setTem(tem_calue);
                                    mList.add(temsHisBeano);
                                } else {
                                    TemsHisBean temsHisBeano = new TemsHisBean();
                                    temsHisBeano.setTime(tem_time);
                                    temsHisBeano.setType("2");
                                    temsHisBeano.setTem(tem_calue);
                                    mList.add(temsHisBeano);
                                }
                            }
                        } else {
                            // A single-reading response always gets a day header followed by a
                            // type 2 row, whatever its isDate flag says.
                            TemsHisBean temsHisBean = new TemsHisBean();
                            temsHisBean.setDay(true);
                            temsHisBean.setDay(tem_date);
                            mList.add(temsHisBean);
                            TemsHisBean temsHisBeano = new TemsHisBean();
                            temsHisBeano.setTime(tem_time);
                            temsHisBeano.setType("2");
                            temsHisBeano.setTem(tem_calue);
                            mList.add(temsHisBeano);
                        }
                    }
                    // Rows are appended to whatever mList already holds, so a load-more page
                    // extends the earlier pages.
                    if (mList.size() > 0) {
                        if (up=="0"){rc.setAdapter(adapter);}
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty result after the loop, including a page that added nothing to
                        // an empty list, switches to the no-data view.
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                } else if (t.getCode() == 4) {
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                } else {
                    // Any other code leaves the list as it is and only shows the server message.
                    toast(t.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                toast(errorMsg);
                // On a failed request, the failure overlay with its reload button replaces the
                // list, and the refresh spinner is stopped.
                loadFailue();
                rc.refreshComlete();
            }
        });
    }

    /**
     * Requests page 1 with no date range for device id and draws the returned readings as a line
     * chart, or shows the no-data text when the list is empty.
     */
    public  void getline(String id){

        api.getinsrance().new_plc_tem_his_hen(this, "1",   "",  "", id, new ApiCallBack<ApiRespTemHis>() {
            @Override
            public void onReqSuccess(Context context, ApiRespTemHis t) {
                if (t.getCode() == 1) {
                    List<ApiRespTemHis.useinfo> list = t.getmList();
                    List<String> xValues = new ArrayList<>();
                    List<Double> mmValues = new ArrayList<>();
                    List<String> values = new ArrayList<>();
                    List<String> valuess=new ArrayList<>();
                    // Walks the response from its last element to its first, so the last element
                    // becomes x index 0. Each point keeps a label made of its date, with 月 turned
                    // into a slash and 号 dropped, joined to its time by a space.
                    for (int i = 0; i < list.size(); i++) {
                        String sensingDate =list.get(list.size()-1-i).getTem_date();
                        String sensingVal = list.get(list.size()-1-i).getTem_calue();
                        String sensingtime=list.get(list.size()-1-i).getTem_time();
                        valuess.add(sensingDate.replace("月","/").replace("号","")+" "+sensingtime);
                        xValues.add(String.valueOf(i));
                        // Each temperature value must parse as a number, because it feeds the max
                        // and min used for the y axis.
                        mmValues.add(Double.parseDouble(sensingVal));
                        values.add(sensingVal);
                    }
                    if (list.size()>0){
                        mChart.setVisibility(View.VISIBLE);
                        tv_nodate.setVisibility(View.GONE);
                        // The y axis is padded by the full value span on each side. Values 20 to
                        // 30 give span 10 and an axis from 10 to 40. Equal values such as 25 are
                        // first widened to 24 and 26, giving span 2 and an axis from 22 to 28.
                        double maxDoubleValue = Collections.max(mmValues);
                        double minDoubleValue = Collections.min(mmValues);
                        if (maxDoubleValue == minDoubleValue){
                            maxDoubleValue += 1;
                            minDoubleValue -= 1;
                        }
                        double a = maxDoubleValue - minDoubleValue;
                        double maxMY = maxDoubleValue + a;
                        double minMY = minDoubleValue - a;
                        mChart.getAxisLeft().setAxisMaximum((float) maxMY);//Y轴最大值
                        mChart.getAxisLeft().setAxisMinimum((float) minMY);//Y轴最小值
                        // X values are the index strings 0, 1, 2 and so on; getDataa parses them
                        // back to floats, and the formatter maps each index to its label in
                        // valuess.
                        String[] xValueStr = xValues.toArray(new String[xValues.size()]);
                        String[] values_hen = values.toArray(new String[values.size()]);
                        mChart.getDescription().setEnabled(false); // 设置描述
                        mChart.setNoDataText("没有数据");  //没有数据时显示的文字
                        // With more than one point, the label count is forced to the point count
                        // capped at 10. A single point gets one label without forcing.
                        if (xValueStr.length > 1){
                            int l=xValueStr.length;
                            if (l>10){
                                l=10;
                            }
                            mChart.getXAxis().setLabelCount(l,true);//设置X轴
                        }else {
                            mChart.getXAxis().setLabelCount(xValueStr.length,false);//设置X轴
                        }
                        mChart.getXAxis().setTextColor(Color.parseColor("#EFEDED"));//设置X轴字体颜色
                        mChart.setNoDataTextColor(Color.RED);//没有数据时显示文字的颜色
                        mChart.getXAxis().setValueFormatter(new CustomXValueFormatter(valuess));

                        LineData lineData = getDataa(xValueStr, values_hen);

                        mChart.setData(lineData);
                        // Fixing the visible x range to the same capped count shows at most 10
                        // points at once; older points are reached by dragging.
                        if (xValueStr.length > 1){
                            int l=Math.min(xValueStr.length,10);
                            mChart.setVisibleXRangeMinimum(l);
                            mChart.setVisibleXRangeMaximum(l);
                        }
                        mChart.setAutoScaleMinMaxEnabled(false);//设置自动缩放最大/最小值
                        mChart.setBorderWidth(1);//设置boder宽度
                        mChart.setDrawBorders(false);//设置boder是否可见
                        mChart.setDragEnabled(true);//设置拖动
                        mChart.setDragYEnabled(false);//设置拖动
                        mChart.setDoubleTapToZoomEnabled(false);
                        mChart.setScaleXEnabled(true);//设置X轴缩放
                        mChart.setScaleYEnabled(false); //设置Y轴缩放
                        mChart.setTouchEnabled(true);
                        mChart.getXAxis().setDrawGridLines(false);//设置X轴网络线
                        mChart.getAxisLeft().setLabelCount(4, true);//设置y轴
                        mChart.getAxisRight().setEnabled(false);//设置右y轴
                        mChart.getAxisLeft().setEnabled(true);//设置左y轴
                        mChart.getAxisLeft().setDrawAxisLine(false);
                        mChart.getAxisLeft().setGridColor(Color.parseColor("#4DFFFFFF"));//设置Y轴网络线
                        // A fully transparent left-axis text color hides the y labels while the
                        // grid lines, drawn in translucent white, stay visible.
                        mChart.getAxisLeft().setTextColor(Color.parseColor("#00000000"));
                        mChart.setDrawMarkers(true);
                        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                        // The marker receives the same label list as the axis, so the highlighted
                        // point and the x label show the same date and time text.
                        LineChartMarkViewTem mv = new LineChartMarkViewTem(TemHisActivity.this,new CustomXValueFormatter(valuess),valuess);
                        mv.setChartView(mChart); // For bounds control
                        mChart.setMarker(mv); // Set the marker to the chart
                        mChart.animateX(500);
                    }else {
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
     * Maps an x index to its label. With more than one label it returns labels.get(index), so
     * every value it receives must be a valid index into the list. With exactly one label, only
     * index 0 gets the label and any other index gets an empty string.
     */
    public class CustomXValueFormatter extends ValueFormatter {
        private List<String> labels;
        public CustomXValueFormatter(List<String> labels) {
            this.labels = labels;
        }
        @Override
        public String getFormattedValue(float value) {
            int index = (int) value;
            if (labels.size()==1){
                if (index == 0 ||index == labels.size() - 1) {

                    return labels.get(index);

                } else {
                    return "";
                }
            }else {
                return labels.get(index);
            }
        }
    }
    /**
     * Pairs xR[i] with yR[i] as chart entries, so both arrays must have the same length and hold
     * numeric strings. Only the first and last points get an opaque white circle; the circles of
     * the middle points are transparent.
     */
    private LineData getDataa(String[] xR, String[] yR) {
        List<Integer> h = new ArrayList<>();
        List<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < xR.length; i++) {
            float x = Float.parseFloat(xR[i]);
            float y = Float.parseFloat(yR[i]);
            values.add(new Entry(x, y));
            if (i == 0 || i == xR.length - 1) {
                h.add(Color.parseColor("#FFFFFFFF"));
            } else {
                h.add(Color.parseColor("#00000000"));
            }
        }
        LineDataSet set1 = new LineDataSet(values, "Score for fisrt five time");
        mChart.getLegend().setEnabled(false);
        set1.setDrawFilled(false);
        set1.setFillColor(R.color.alp_0);
        set1.setDrawCircles(true);
        set1.setCircleColors(h);
        set1.setCircleRadius(4);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleColor(Color.parseColor("#FFFFFFFF"));
        set1.setCircleHoleRadius(1);
        set1.setColor(Color.parseColor("#FFFFFFFF"));
        set1.setValueTextSize(10f);
        // Point value labels are drawn fully transparent, so readings show only through the
        // marker.
        set1.setValueTextColor(Color.parseColor("#00000000"));
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(Color.parseColor("#FFFFFFFF"));
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setHighlightLineWidth(1f);
        set1.setLineWidth(2f);
        set1.setFormSize(10f);
        set1.setForm(Legend.LegendForm.CIRCLE);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.5f);
        // This later setMode call is the one in effect, so the line is drawn in horizontal Bézier
        // mode.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        LineData data = new LineData(set1);

        return data;
    }
    private List<TemsHisBean> getBean(){
        List<TemsHisBean> lists=new ArrayList<>();
        TemsHisBean temsHisBean=new TemsHisBean();
        temsHisBean.setDay(true);
        temsHisBean.setDay("5月22号");
        lists.add(temsHisBean);
        TemsHisBean temsHisBeano=new TemsHisBean();
        temsHisBeano.setTime("21:04");
        temsHisBeano.setType("1");
        temsHisBeano.setTem("35");
        lists.add(temsHisBeano);
        TemsHisBean temsHisBeant=new TemsHisBean();
        temsHisBeant.setTime("21:02");
        temsHisBeant.setType("1");
        temsHisBeant.setTem("29");
        lists.add(temsHisBeant);
        TemsHisBean temsHisBeanay=new TemsHisBean();
        temsHisBeanay.setTime("21:00");
        temsHisBeanay.setType("2");
        temsHisBeanay.setTem("44");
        lists.add(temsHisBeanay);


        TemsHisBean temsHisBeans=new TemsHisBean();
        temsHisBeans.setDay(true);
        temsHisBeans.setDay("5月20号");
        lists.add(temsHisBeans);
        TemsHisBean temsHisBeanas=new TemsHisBean();
        temsHisBeanas.setTime("21:00");
        temsHisBeanas.setType("2");
        temsHisBeanas.setTem("39");
        lists.add(temsHisBeanas);

        TemsHisBean temsHisBeanb=new TemsHisBean();
        temsHisBeanb.setDay(true);
        temsHisBeanb.setDay("更早");
        lists.add(temsHisBeanb);
        TemsHisBean temsHisBeanasb=new TemsHisBean();
        temsHisBeanasb.setTime("21:00");
        temsHisBeanasb.setType("1");
        temsHisBeanasb.setTem("41");
        lists.add(temsHisBeanasb);
        TemsHisBean temsHisBeanasbc=new TemsHisBean();
        temsHisBeanasbc.setTime("21:00");
        temsHisBeanasbc.setType("2");
        temsHisBeanasbc.setTem("27");
        lists.add(temsHisBeanasbc);
        return lists;
    }

    /**
     * Opens a bottom popup with a start picker and an end picker. The chosen dates are written
     * straight into date_stra and date_strb and checked only when the end date is confirmed.
     */
    public void pop_view(){

        View popupView = View.inflate(this, R.layout.his_date_pick_item, null);
        TextView tv_cancle=popupView.findViewById(R.id.tv_cancle);
        TextView tv_start=popupView.findViewById(R.id.tv_start);
        TextView tv_end=popupView.findViewById(R.id.tv_end);
        FrameLayout fr_start=popupView.findViewById(R.id.fr_start);
        FrameLayout fr_end=popupView.findViewById(R.id.fr_end);
        CustomDatePicker cuo,cup;
        cuo=popupView.findViewById(R.id.pickera);
        cup=popupView.findViewById(R.id.pickerb);
        TextView tv_confira=popupView.findViewById(R.id.tv_confira);
        TextView tv_confirb=popupView.findViewById(R.id.tv_confirb);

        // DateUtil.getdate is split on "-" and read as year, month and day, so it must yield at
        // least three numeric parts in that order.
        final String[] date = DateUtil.getdate().split("-");
        final String year = date[0];
        final String mon = date[1];
        final String day = date[2];
        cuo.setDividerColor("#3EE1A7");
        cuo.setPickerMargin(50);
        cup.setDividerColor("#3EE1A7");
        cup.setPickerMargin(50);
        // Each time the popup opens, both ends of the range are reset to today while picking. The
        // earlier range comes back unless a new one is confirmed.
        final String prev_stra = date_stra, prev_strb = date_strb;
        // A one-element array so the anonymous listeners can set the flag; onDismiss reads it to
        // decide whether to restore the earlier range.
        final boolean[] confirmed = {false};
        date_stra=year + "-" + mon + "-" + day;
        date_strb=year + "-" + mon + "-" + day;

        final PopupWindow popWindow = new PopupWindow(popupView
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置PopupWindow是否能响应外部点击事件
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // DatePicker months are zero-based, hence the minus one here and the plus one in the
        // listener. Month index 2 and day 5 are padded to "03" and "05" in the stored string.
        cuo.init(Integer.parseInt(year),Integer.parseInt(mon)-1,Integer.parseInt(day),new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                String m = (i1 + 1) + "";
                String d = i2 +"";
                if (i1+1 < 10) {
                    m = "0" + (i1 + 1);
                }
                if (i2 < 10) {
                    d = "0" + i2;
                }
                date_stra = i + "-" + m  + "-" + d;
            }
        });
        cup.init(Integer.parseInt(year),Integer.parseInt(mon)-1,Integer.parseInt(day),new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                String m = (i1 + 1) + "";
                String d = i2 +"";
                if (i1+1 < 10) {
                    m = "0" + (i1 + 1);
                }
                if (i2 < 10) {
                    d = "0" + i2;
                }
                date_strb = i + "-" + m  + "-" + d;
            }
        });

        // Confirming the start date shows it on the start tab, then switches to the end picker and
        // its confirm button.
        tv_confira.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
        tv_confirb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates and today are compared as parsed timestamps in yyyy-MM-dd form, which
                // the zero padding in the listeners keeps consistent.
                long stringToDate = DateUtil.getStringToDate(date_stra, "yyyy-MM-dd");
                long stringToDateb = DateUtil.getStringToDate(date_strb, "yyyy-MM-dd");
                long nowdate = DateUtil.getStringToDate(year + "-" + mon + "-" + day, "yyyy-MM-dd");

                if (stringToDate > stringToDateb) {

                    toast("结束时间不能小于开始时间");
                } else if (stringToDateb > nowdate) {
                    toast("结束时间不能大于当前时间");
                } else {

                    // Widening the range to full days makes the end date inclusive. When the popup
                    // is reopened, these suffixed values are what prev_stra and prev_strb save.
                    date_stra = date_stra + " 00:00:00";
                    date_strb = date_strb + " 23:59:59";
                    // The flag must be set before dismiss, because dismiss runs the dismiss
                    // listener, which would otherwise restore the earlier range.
                    confirmed[0] = true;
                    popWindow.dismiss();
                    loading();
                    rc.getRecyclerView().scrollToPosition(0);
                    // The old rows are cleared and the list scrolled to the top before the
                    // refresh, so the new range starts on an empty list.
                    mList.clear();
                    rc.autoRefresh();
                }
            }
        });
        // The start and end tabs only switch which picker and confirm button are visible; neither
        // changes the stored dates.
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

            }
        });
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Dims the activity window to half opacity while the popup is open; onDismiss restores
        // full opacity.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        setBackgroundAlpha(0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancel, an outside touch and back all end here without confirming, so the range
                // in place before the popup opened is restored.
                if (!confirmed[0]) {
                    date_stra = prev_stra;
                    date_strb = prev_strb;
                }
                setBackgroundAlpha(1.0f);
            }
        });
        // 在底部显示
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    /**
     * Sets the alpha of the whole activity window, so the popup dims everything under it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Shows the spinning loading overlay and hides the reload button until a request finishes.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    /**
     * Hides the overlay and shows the list, also hiding the no-data view; getlists may re-show it
     * right after for empty results.
     */
    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }
    /**
     * Shows the failure text and reload button in the overlay and hides the list; the reload
     * button calls back into onClick.
     */
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
    }
    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        String useid =SPUtils.get("newplc_id","");
        switch (v.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.re_data:
                pop_view();
                break;
            // Switches to landscape fullscreen, swaps the portrait layout for the landscape chart
            // frame and requests the chart data again.
            case R.id.re_land:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                ly_pro.setVisibility(View.GONE);
                fr_land.setVisibility(View.VISIBLE);
                bar_ly.setVisibility(View.GONE);
                getline(useid);
                break;
            // Reverses the landscape switch: portrait orientation, no fullscreen flag, portrait
            // layout and title bar visible again.
            case R.id.ly_land_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ly_pro.setVisibility(View.VISIBLE);
                fr_land.setVisibility(View.GONE);
                bar_ly.setVisibility(View.VISIBLE);
                break;
            // Retry repeats the initial load: overlay, cleared rows, page 1 with the current range
            // and "0", so the adapter is attached again.
            case R.id.loading_reload_btn:
                loading();
                mList.clear();
                cur=1;
                getlists(cur+"",date_stra,date_strb,useid,"0");
                break;
        }
    }
}
