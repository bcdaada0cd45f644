/*
 * Shows a paged history of readings for the box id stored under the "newplc_id" preference, plus a
 * landscape line chart of the same readings and a popup date-range filter for the list. init wires
 * the views and the pull-to-refresh and load-more callbacks, then requests list page 1 and the
 * chart data. getlists turns each server record into day-header rows and entry rows and appends
 * them to mList, which the adapter shares, so the adapter only needs a change notification. The
 * popup writes the date_stra/date_strb filter fields that every list request reads, restores them
 * if it closes unconfirmed, and clears the list on a valid pick. getline fetches its own
 * unfiltered first page, so the chart does not follow the date filter.
 */
package io.dcloud.app.plc;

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
import io.dcloud.H52F0AEB7.adapter.BlocHisAdapter;
import io.dcloud.H52F0AEB7.bean.OxyHisBean;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRespBlocHis;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewBloc;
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

public class BlocHisActivity extends BaseActivity {

    private LinearLayout back;
    /**
     * Refreshable list view; its refresh and load-more callbacks set in init drive paging through
     * getlists.
     */
    private XRecyclerherthisView rc;
    private RelativeLayout re_nodata;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;
    private RelativeLayout re_data;
    private BlocHisAdapter adapter;
    /**
     * Flattened display rows shared with the adapter; getlists appends to it, and every path that
     * requests page 1 clears it first.
     */
    List<OxyHisBean> mList = new ArrayList<>();
    /**
     * Fixed sample rows built by getBean when the activity object is constructed.
     */
    List<OxyHisBean> beans = getBean();

    LinearLayout ly_pro;
    FrameLayout fr_land;
    private LineChart mChart;
    private LinearLayout ly_land_back;
    RelativeLayout re_land;
    private TextView tv_nodate;

    /**
     * Total record count reported by the last successful list response; load-more compares it with
     * cur * 10.
     */
    private int all_num = 0;
    /**
     * 1-based page number of the last list page requested.
     */
    private int cur = 1;

    /**
     * Start and end filters sent with every list request; both start empty, so the first requests
     * send empty strings for both.
     */
    private String date_stra = "";
    private String date_strb = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloc_his2);
        actionbar.invisbar(this, true);
        init();
    }

    /**
     * Binds views and click handlers, registers the list callbacks, then shows the loading state
     * and requests list page 1 and the chart.
     */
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

        adapter = new BlocHisAdapter(this, mList);


        ly_pro = (LinearLayout) findViewById(R.id.ly_pro);

        fr_land = (FrameLayout) findViewById(R.id.fr_land);
        mChart = (LineChart) findViewById(R.id.mChart);
        ly_land_back = (LinearLayout) findViewById(R.id.ly_land_back);
        ly_land_back.setOnClickListener(this);
        re_land = (RelativeLayout) findViewById(R.id.re_land);
        re_land.setOnClickListener(this);
        tv_nodate = findViewById(R.id.tv_nodate);

        // Read once here and captured by the refresh and load-more callbacks below, so later
        // changes to the stored id are not seen by them.
        String useid = SPUtils.get("newplc_id", "");


        adapter.setOnClickListener(new BlocHisAdapter.OnClickListener() {
            @Override
            public void setOnClick(View view, final int type) {

            }

            @Override
            public void setOnItemClick(View view, int type) {

            }
        });

        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // A refresh always requests page 1 again, whatever page was reached.
                        // getlists appends to mList, so it must be cleared before page 1 is
                        // requested again or rows would repeat.
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        getlists(cur + "", date_stra, date_strb, useid, "0");

                    }

                }, 1500);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Pages are taken as 10 records each: with all_num 25, cur 2 gives 20 < 25
                        // and page 3 is requested; at cur 3, 30 is not below 25, so the list is
                        // told there is no more data.
                        if (cur * 10 < all_num) {
                            cur += 1;
                            getlists(cur + "", date_stra, date_strb, useid, "1");
                        } else {
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                }, 1500);
            }
        });

        // The loading state is shown before the first request; loadSuccess or loadFailue in the
        // callback replaces it.
        loading();
        mList.clear();
        cur = 1;
        getlists(cur + "", date_stra, date_strb, useid, "0");
        getline(useid);
    }

    /**
     * Requests one page with the given date bounds and appends the converted rows to mList; type
     * "0" marks a first-page load, which also attaches the adapter, and "1" marks a later page.
     */
    public void getlists(String p, String start, String end, String bind_box, final String type) {
        api.getinsrance ().new_plc_bloc_his(this, p, start, end, bind_box, new ApiCallBack<ApiRespBlocHis>() {
            @Override
            public void onReqSuccess(Context context, ApiRespBlocHis data) {
                // Runs before the code check, so the list is made visible on every success, and
                // the no-data branches below hide it again when needed.
                loadSuccess ();

                rc.refreshComlete ();
                // Code 1 carries data, code 4 means nothing matched and shows the empty view, and
                // any other code only shows the server message.
                if (data.getCode () == 1) {

                    all_num = data.getCount ();

                    List<ApiRespBlocHis.useinfo> list = data.getmList ();
                    // Same list as list; it is scanned to look up the record after position i.
                    List<ApiRespBlocHis.useinfo> beans = data.getmList ();


                    // Each record becomes an entry row, preceded by a day-header row when isDate
                    // is set; entry type "1" means the next record has the same date and "2" means
                    // it ends its date group. Dates A, A, B with isDate true, false, true give
                    // header A, entry "1", entry "2", header B, entry "2".
                    for (int i = 0; i < list.size (); i++) {
                        String date = list.get (i).getBloc_date ();
                        String per = list.get (i).getBloc_value ();
                        String time = list.get (i).getBloc_time ();
                        boolean date_null = list.get (i).isDate ();
                        String content_store_name = list.get (i).getBloc_content ();
                        String state = list.get (i).getBloc_type ();
                        list.get (i).getId ();

                        // With one record or none, the single record gets a header and a closing
                        // entry of type "2".
                        if (list.size () <= 1) {
                            OxyHisBean bean_date = new OxyHisBean ();
                            bean_date.setDay (true);
                            bean_date.setDay (date);
                            mList.add (bean_date);

                            OxyHisBean bean_his = new OxyHisBean ();
                            bean_his.setTime (time);
                            bean_his.setState (state);
                            bean_his.setPer (per);
                            bean_his.setContent (content_store_name);
                            bean_his.setType ("2");
                            mList.add (bean_his);

                        } else {

                            // Every record except the last compares its date with the next
                            // record's date.
                            if ((i + 1) < list.size ()) {

                                if (date_null) {

                                    for (int s = 0; s < beans.size (); s++) {
                                        String next_date = beans.get (s).getBloc_date ();

                                        // Only the element at s == i + 1 is acted on, so the loop
                                        // adds at most one pair of rows per record.
                                        if ((i + 1) == s) {
                                            if (date.equals (next_date)) {
                                                OxyHisBean bean_date = new OxyHisBean ();
                                                bean_date.setDay (true);
                                                bean_date.setDay (date);
                                                mList.add (bean_date);

                                                OxyHisBean bean_his = new OxyHisBean ();
                                                bean_his.setTime (time);
                                                bean_his.setState (state);
                                                bean_his.setPer (per);
                                                bean_his.setContent (content_store_name);
                                                bean_his.setType ("1");
                                                mList.add (bean_his);
                                            } else {
                                                OxyHisBean bean_date = new OxyHisBean ();
                                                bean_date.setDay (true);
                                                bean_date.setDay (date);
                                                mList.add (bean_date);

                                                OxyHisBean bean_his = new OxyHisBean ();
                                                bean_his.setTime (time);
                                                bean_his.setState (state);
                                                bean_his.setPer (per);
                                                bean_his.setContent (content_store_name);
                                                bean_his.setType ("2");
                                                mList.add (bean_his);

                                            }

                                        }
                                    }
                                } else {
                                    // Same comparison as above, but without a header row because
                                    // isDate is false.
                                    for (int s = 0; s < beans.size (); s++) {
                                        String next_date = beans.get (s).getBloc_date ();

                                        if ((i + 1) == s) {
                                            if (date.equals (next_date)) {

                                                OxyHisBean bean_his = new OxyHisBean ();
                                                bean_his.setTime (time);
                                                bean_his.setState (state);
                                                bean_his.setPer (per);
                                                bean_his.setContent (content_store_name);
                                                bean_his.setType ("1");
                                                mList.add (bean_his);
                                            } else {
                                                OxyHisBean bean_his = new OxyHisBean ();
                                                bean_his.setTime (time);
                                                bean_his.setState (state);
                                                bean_his.setPer (per);
                                                bean_his.setContent (content_store_name);
                                                bean_his.setType ("2");
                                                mList.add (bean_his);
                                            }

                                        }
                                    }
                                }
                            } else {
                                // The last record has no successor, so its entry always closes its
                                // group with type "2".
                                if (date_null) {
                                    OxyHisBean bean_date = new OxyHisBean ();
                                    bean_date.setDay (true);
                                    bean_date.setDay (date);
                                    mList.add (bean_date);

                                    OxyHisBean bean_his = new OxyHisBean ();
                                    bean_his.setTime (time);
                                    bean_his.setState (state);
                                    bean_his.setPer (per);
                                    bean_his.setContent (content_store_name);
                                    bean_his.setType ("2");
                                    mList.add (bean_his);
                                } else {
                                    OxyHisBean bean_his = new OxyHisBean ();
                                    bean_his.setTime (time);
                                    bean_his.setState (state);
                                    bean_his.setPer (per);
                                    bean_his.setContent (content_store_name);
                                    bean_his.setType ("2");
                                    mList.add (bean_his);
                                }
                            }
                        }
                    }

                    // An empty mList after conversion switches to the no-data view instead of an
                    // empty list.
                    if (mList.size () > 0) {
                        // 只有首次加载（type 为 "0"）时才设置适配器
                        if (type == "0") {
                            rc.setAdapter (adapter);
                        }
                        adapter.notifyDataSetChanged ();
                    } else {
                        rc.setVisibility (View.GONE);
                        re_nodata.setVisibility (View.VISIBLE);
                    }


                } else if (data.getCode () == 4) {
                    rc.setVisibility (View.GONE);
                    re_nodata.setVisibility (View.VISIBLE);
                } else {
                    toast (data.getMsg ());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                toast(errorMsg);
                loadFailue();
                rc.refreshComlete ();
            }
        });
    }


    /**
     * Loads page "1" with empty date bounds for the given box and configures mChart from it; on a
     * non-1 code or a failed request the chart is left as it was.
     */
    public void getline(String bind_box) {
        api.getinsrance ().new_plc_bloc_his_hen(this, "1", "", "", bind_box, new ApiCallBack<ApiRespBlocHis>() {
            @Override
            public void onReqSuccess(Context context, ApiRespBlocHis data) {
                if (data.getCode () == 1) {
                    List<ApiRespBlocHis.useinfo> list = data.getmList ();
                    // Local list of x-index strings that hides the field of the same name; the
                    // adapter's rows are not touched here.
                    List<String> mList = new ArrayList<> ();
                    List<Double> values = new ArrayList<> ();
                    List<String> mList_per = new ArrayList<> ();
                    List<String> mList_xvaluse = new ArrayList<> ();
                    for (int i = 0; i < list.size (); i++) {
                        // Reads the server list from its end, so chart index 0 is the last server
                        // record; the x value, label and y value for each point share index i.
                        String date = list.get (list.size () - 1 - i).getBloc_date ();
                        String per = list.get (list.size () - 1 - i).getBloc_value ();
                        String time = list.get (list.size () - 1 - i).getBloc_time ();

                        // Axis label for point i: the date text with its month marker turned into
                        // a slash and its day marker removed, then a space and the time.
                        mList_xvaluse.add ( date.replace ("月", "/")
                                .replace ("号", "")+" "+ time);
                        mList.add (i + "");
                        // A value that is not numeric makes parseDouble throw
                        // NumberFormatException out of this callback.
                        values.add (Double.parseDouble (per));
                        mList_per.add (per);
                    }
                    if (list.size () > 0) {
                        mChart.setVisibility (View.VISIBLE);
                        tv_nodate.setVisibility (View.GONE);
                        double rawDataMax = Collections.max (values);
                        double rawDataMin = Collections.min (values);

                        // A flat series would give a zero range, so it is widened by 1 each way
                        // first; a constant 94 becomes 93 to 95.
                        if (rawDataMax == rawDataMin) {
                            rawDataMax += 1.0;
                            rawDataMin -= 1.0;
                        }

                        // Adds the data range as padding above and below: values from 90 to 99
                        // give range 9 and an axis from 81 to 108, and the widened 93 to 95
                        // becomes 91 to 97.
                        double range = rawDataMax - rawDataMin;
                        rawDataMax += range;
                        rawDataMin -= range;

                        mChart.getAxisLeft ().setAxisMaximum ((float) rawDataMax);
                        mChart.getAxisLeft ().setAxisMinimum ((float) rawDataMin);


                        String[] xValues = mList.toArray (new String[mList.size ()]);
                        String[] yValues = mList_per.toArray (new String[mList_per.size ()]);

                        mChart.getDescription ().setEnabled (false);

                        mChart.setNoDataText ("没有数据");
                        // More than one point forces min(n, 10) evenly spaced x labels; a single
                        // point asks for one label without forcing.
                        if (xValues.length > 1) {
                            int xSize = xValues.length;
                            if (xSize > 10) {
                                xSize = 10;
                            }
                            mChart.getXAxis ().setLabelCount (xSize, true);
                        } else {

                            mChart.getXAxis ().setLabelCount (xValues.length, false);
                        }
                        mChart.getXAxis ().setTextColor (Color.parseColor ("#EFEDED"));

                        mChart.setNoDataTextColor (Color.RED); // 无数据时的提示文本颜色

                        // Turns the numeric x positions back into the date-and-time labels built
                        // above.
                        mChart.getXAxis ().setValueFormatter (new CustomXValueFormatter (mList_xvaluse));


                        LineData mLinedate = getDataa (xValues, yValues);


                        mChart.setData (mLinedate);

                        // Fixing both the minimum and the maximum visible x range keeps at most 10
                        // points on screen, and the rest are reached by dragging.
                        if (xValues.length > 1) {
                            int xSize = Math.min (xValues.length, 10);
                            mChart.setVisibleXRangeMinimum (xSize);
                            mChart.setVisibleXRangeMaximum (xSize);
                        }


                        mChart.setAutoScaleMinMaxEnabled (false); // 设置是否自动调整视图边界

                        mChart.setBorderWidth (1f);
                        mChart.setDrawBorders (false);
                        mChart.setDragEnabled (true); // 是否可以拖动

                        mChart.setDragYEnabled (false);

                        mChart.setDoubleTapToZoomEnabled (false); // 设置是否可以通过双击屏幕放大图表。
                        mChart.setScaleXEnabled (true); // 是否可以缩放 仅x轴
                        mChart.setScaleYEnabled (false);
                        mChart.setTouchEnabled (true); // 设置是否可以触摸

                        mChart.getXAxis ().setDrawGridLines (false); // 是否绘制X轴上的网格线（背景里面的竖线）

                        mChart.getAxisLeft ().setLabelCount (4, true); // 左轴 固定 4 个标签
                        mChart.getAxisRight ().setEnabled (false); // 不绘制右轴

                        mChart.getAxisLeft ().setEnabled (true); // 绘制左轴
                        mChart.getAxisLeft ().setDrawAxisLine (false);
                        mChart.getAxisLeft ().setGridColor (Color.parseColor ("#4DFFFFFF"));


                        // Fully transparent label color, so the left axis keeps its grid lines
                        // while its numbers are not visible.
                        mChart.getAxisLeft ().setTextColor (Color.parseColor ("#00000000"));


                        mChart.setDrawMarkers (true);

                        mChart.getXAxis ().setPosition (XAxis.XAxisPosition.BOTTOM);

// 自定义显示点的值
                        LineChartMarkViewBloc mv = new LineChartMarkViewBloc (BlocHisActivity.this, new CustomXValueFormatter (mList_xvaluse), mList_xvaluse);
                        // The marker shows the label of the touched point and gets the same label
                        // list the x axis uses.
                        mv.setChartView (mChart);
                        mChart.setMarker (mv);


                        mChart.animateX (500);


                    } else {
                        mChart.setVisibility (View.GONE);
                        tv_nodate.setVisibility (View.VISIBLE);
                    }
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }


    /**
     * Builds the single line data set from parallel string arrays; xValus holds the index strings
     * from getline, so each point's x equals its position.
     */
    private LineData getDataa(String[] xValus, String[] yValues) {

        List<Integer> colors = new ArrayList<> (); // 动态创建颜色列表

        ArrayList<Entry> values = new ArrayList<Entry> ();
        for (int j = 0; j < xValus.length; j++) {
            // Both arrays are parsed as floats, so they must have equal length and hold numbers.
            values.add (new Entry (Float.parseFloat (xValus[j]), Float.parseFloat (yValues[j])));

            // Only the end points get visible white circles; with 5 points the colors are white,
            // clear, clear, clear, white.
            if (j == 0 || j == xValus.length - 1) {
                colors.add (0xFFFFFFFF); // 第一个点和最后一个点的颜色为白色
            } else {
                colors.add (Color.TRANSPARENT); // 其他点的颜色为透明

            }
        }

        LineDataSet set1;
        set1 = new LineDataSet (values, "Score for fisrt five time");
        Legend l = mChart.getLegend ();

        l.setEnabled (false);
        set1.setDrawFilled (false); // 不启用填充

        set1.setFillColor (R.color.alp_0); // 设置填充前景层色

        set1.setDrawCircles (true);
        set1.setCircleColors (colors);
        set1.setCircleRadius (4.0f); //设置圆圈的大小

        set1.setDrawCircleHole (true);
        set1.setCircleHoleColor (Color.WHITE);
        set1.setCircleHoleRadius (1f);

        set1.setColor (0xFFFFFFFF);


        set1.setValueTextSize (10f);

        set1.setValueTextColor (Color.parseColor ("#00000000"));


        set1.setHighlightEnabled (true); //启用选中高亮
        set1.setHighLightColor (Color.WHITE);

        set1.setDrawHorizontalHighlightIndicator (false);
        set1.setDrawVerticalHighlightIndicator (true);

        set1.setHighlightLineWidth (1f);

        set1.setLineWidth (2f); //设置线宽

        set1.setFormSize (10f);
        set1.setForm (Legend.LegendForm.CIRCLE);


        set1.setMode (LineDataSet.Mode.CUBIC_BEZIER); // 使用贝塞尔曲线
        set1.setCubicIntensity (0.5f); // 调整曲线强度，可根据需要修改
        // This later setMode call is the one in effect, so the line is drawn as a horizontal
        // Bezier curve.
        set1.setMode (LineDataSet.Mode.HORIZONTAL_BEZIER); // 使用水平贝塞尔曲线


        return new LineData (set1);

    }

    /**
     * Maps an x-axis position to the label at the same index of the list it is given.
     */
    public class CustomXValueFormatter extends ValueFormatter {
        private List<String> labels;

        public CustomXValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value) {
            // Casting truncates, so a label position such as 2.7 shows the label of point 2.
            int index = (int) value;

            // With one label only index 0 returns it and any other index returns an empty string;
            // with more labels the truncated index is used directly, so it must fall within the
            // list.
            if (labels.size ()==1){
                return  index == 0 || index == labels.size() - 1 ? labels.get(index) : "";
            }else {
                return  labels.get(index) ;
            }

        }
    }

    /**
     * Builds fixed rows in the same shape getlists produces: a header row per day followed by
     * entries, each group ending with a type "2" entry.
     */
    private List<OxyHisBean> getBean() {
        List<OxyHisBean> mlist = new ArrayList<> ();

        OxyHisBean bean1 = new OxyHisBean ();

        bean1.setDay (true);
        bean1.setDay ("5月22号");
        mlist.add (bean1);

        OxyHisBean bean2 = new OxyHisBean ();
        bean2.setTime ("21:04");
        bean2.setState ("早餐前");
        bean2.setPer ("99");
        bean2.setContent ("一体机-示例社区服务站");
        bean2.setType ("1");
        bean2.setParm ("2");
        mlist.add (bean2);

        OxyHisBean bean3 = new OxyHisBean ();
        bean3.setTime ("21:02");
        bean3.setState ("午餐前");
        bean3.setPer ("90");
        bean3.setContent ("一体机-示例社区服务站");
        bean3.setType ("1");
        bean3.setParm ("1");
        mlist.add (bean3);

        OxyHisBean bean4 = new OxyHisBean ();
        bean4.setTime ("21:00");
        bean4.setState ("午餐前");
        bean4.setPer ("91");
        bean4.setContent ("一体机-示例社区服务站");
        bean4.setType ("2");
        bean4.setParm ("1");
        mlist.add (bean4);

        OxyHisBean bean5 = new OxyHisBean ();
        bean5.setDay (true);
        bean5.setDay ("5月20号");
        mlist.add (bean5);

        OxyHisBean bean6 = new OxyHisBean ();
        bean6.setTime ("21:04");
        bean6.setState ("临时");
        bean6.setPer ("94");
        bean6.setContent ("一体机-示例社区服务站");
        bean6.setType ("2");
        bean6.setParm ("1");
        mlist.add (bean6);

        OxyHisBean bean7 = new OxyHisBean ();
        bean7.setDay (true);
        bean7.setDay ("更早");
        mlist.add (bean7);

        OxyHisBean bean8 = new OxyHisBean ();
        bean8.setTime ("21:04");
        bean8.setState ("临时");
        bean8.setPer ("94");
        bean8.setContent ("一体机-示例社区服务站");
        bean8.setType ("1");
        bean8.setParm ("1");
        mlist.add (bean8);

        OxyHisBean bean9 = new OxyHisBean ();
        bean9.setTime ("21:04");
        bean9.setState ("临时");
        bean9.setPer ("94");
        bean9.setContent ("一体机-示例社区服务站");
        bean9.setType ("2");
        bean9.setParm ("1");
        mlist.add (bean9);

        return mlist;
    }

    /**
     * 弹出日期选择器view
     */
    public void pop_view() {

        // Builds the bottom date-range popup: a start picker and an end picker shown one at a
        // time, with a confirm step for each.
        View pop_view = View.inflate (this, R.layout.his_date_pick_item, null);

        TextView tv_cancle = (TextView) pop_view.findViewById (R.id.tv_cancle);
        TextView tv_start = (TextView) pop_view.findViewById (R.id.tv_start);
        TextView tv_end = (TextView) pop_view.findViewById (R.id.tv_end);
        FrameLayout fr_a = (FrameLayout) pop_view.findViewById (R.id.fr_start);
        FrameLayout fr_b = (FrameLayout) pop_view.findViewById (R.id.fr_end);
        CustomDatePicker pickera = (CustomDatePicker) pop_view.findViewById (R.id.pickera);
        CustomDatePicker pickerb = (CustomDatePicker) pop_view.findViewById (R.id.pickerb);
        TextView tv_confira = (TextView) pop_view.findViewById (R.id.tv_confira);
        TextView tv_confirb = (TextView) pop_view.findViewById (R.id.tv_confirb);

        // The current date is split on "-" into year, month and day, which seed both pickers and
        // serve as the upper bound when validating.
        String curdate = DateUtil.getdate ();
        String[] split_date = curdate.split ("-");
        String year = split_date[0];
        String month = split_date[1];
        String day = split_date[2];


        pickera.setDividerColor ("#3EE1A7");
        pickera.setPickerMargin (50);
        pickerb.setDividerColor ("#3EE1A7");
        pickerb.setPickerMargin (50);

        // Both filters start at today while the popup is open; the earlier values come back if it
        // closes without a confirmed pick.
        final String[] prev = {date_stra, date_strb};
        this.date_stra = year + "-" + month + "-" + day;
        this.date_strb = year + "-" + month + "-" + day;
        final PopupWindow popWindow_date = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow_date.setAnimationStyle (R.style.mypopwindow_anim_style);
        popWindow_date.setFocusable (true);
        popWindow_date.setOutsideTouchable (true);

        // DatePicker months are zero-based, so one is subtracted here and added back in the change
        // listeners.
        pickera.init (Integer.parseInt (year), Integer.parseInt (month) - 1, Integer.parseInt (day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Pads month and day to two digits so the stored text matches "yyyy-MM-dd"; month
                // index 2 and day 5 give "-03-05" after the year.
                int month_string = monthOfYear + 1;
                String mt = month_string + "";
                String md = dayOfMonth + "";
                if (month_string < 10) {
                    mt = "0" + month_string;
                }
                if (dayOfMonth < 10) {
                    md = "0" + dayOfMonth;
                }

                date_stra = year + "-" + mt + "-" + md;
            }
        });
        pickerb.init (Integer.parseInt (year), Integer.parseInt (month) - 1, Integer.parseInt (day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                int month_string = monthOfYear + 1;
                String mt = month_string + "";
                String md = dayOfMonth + "";
                if (month_string < 10) {
                    mt = "0" + month_string;
                }
                if (dayOfMonth < 10) {
                    md = "0" + dayOfMonth;
                }

                date_strb = year + "-" + mt + "-" + md;
            }
        });


        // Handles the tab buttons that switch between pickers, the two confirm buttons and cancel.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancle:
                        popWindow_date.dismiss();
                        break;

                    case R.id.tv_start://开始时间
                        tv_start.setText(R.string.newplc_date_pick_start);
                        tv_start.setTextColor(getResources().getColor(R.color.white));
                        tv_start.setBackgroundResource(R.drawable.sp_gren_all_top);

                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.babe));
                        tv_end.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_confira.setVisibility(View.VISIBLE);
                        tv_confirb.setVisibility(View.GONE);
                        fr_a.setVisibility(View.VISIBLE);
                        fr_b.setVisibility(View.GONE);
                        break;
                    case R.id.tv_end://结束时间
                        tv_start.setText(R.string.newplc_date_pick_start);
                        tv_start.setTextColor(getResources().getColor(R.color.babe));
                        tv_start.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.white));
                        tv_end.setBackgroundResource(R.drawable.sp_gren_all_top);

                        tv_confira.setVisibility(View.GONE);
                        tv_confirb.setVisibility(View.VISIBLE);
                        fr_a.setVisibility(View.GONE);
                        fr_b.setVisibility(View.VISIBLE);
                        break;
                    // Confirming the start puts the chosen start on its tab and moves on to the
                    // end picker.
                    case R.id.tv_confira:

                        tv_start.setText(date_stra);
                        tv_start.setTextColor(getResources().getColor(R.color.babe));
                        tv_start.setBackgroundResource(R.drawable.sp_lightgry_all_top);

                        tv_end.setText(R.string.newplc_date_pick_end);
                        tv_end.setTextColor(getResources().getColor(R.color.white));
                        tv_end.setBackgroundResource(R.drawable.sp_gren_all_top);

                        fr_a.setVisibility(View.GONE);
                        fr_b.setVisibility(View.VISIBLE);


                        tv_confira.setVisibility(View.GONE);
                        tv_confirb.setVisibility(View.VISIBLE);
                        break;

                    case R.id.tv_confirb:
                        // Both bounds and today are parsed with the same pattern, so the
                        // comparison is by calendar day.
                        long dat_starta = DateUtil.getStringToDate (date_stra, "yyyy-MM-dd");
                        long dat_startb = DateUtil.getStringToDate (date_strb, "yyyy-MM-dd");
                        long dat_cur = DateUtil.getStringToDate (year + "-" + month + "-" + day, "yyyy-MM-dd");
                        // The start may equal the end, and the end may be today but not later;
                        // either failure only shows a message and keeps the popup open.
                        if (dat_starta <= dat_startb) {
                            if (dat_startb <= dat_cur) {
                                // Appending the times makes the range cover the whole start day
                                // and the whole end day.
                                date_stra = date_stra + " 00:00:00";
                                date_strb = date_strb + " 23:59:59";
                                // prev must hold the new values before dismiss, because the
                                // dismiss listener copies prev back into the fields.
                                prev[0] = date_stra;
                                prev[1] = date_strb;

                                popWindow_date.dismiss();

                                loading();
                                rc.getRecyclerView().scrollToPosition(0);
                                // The list is cleared and scrolled to the top before the refresh
                                // so no rows of the previous range stay visible.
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

        tv_cancle.setOnClickListener(listener);
        tv_confira.setOnClickListener(listener);
        tv_confirb.setOnClickListener(listener);
        tv_start.setOnClickListener(listener);
        tv_end.setOnClickListener(listener);

        // The popup gets a background drawable here, together with the outside-touchable setting
        // made earlier.
        popWindow_date.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window while the popup is shown; the dismiss listener restores full
        // opacity.
        setBackgroundAlpha(0.5f);
        // Runs on every close, whether cancelled, touched outside or confirmed, and puts back the
        // filters saved in prev.
        popWindow_date.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                date_stra = prev[0];
                date_strb = prev[1];
            }
        });
        popWindow_date.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window; 0.5 dims it behind the popup and 1 restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows the animated loading area with the reload button hidden.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    /**
     * Hides the loading area and shows the list with the no-data view hidden; callers hide the
     * list again when there are no rows.
     */
    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    /**
     * Shows the failure text and reload button in place of the list.
     */
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);

    }


    /**
     * Routes clicks from the bar, the date field, the chart toggle, the landscape back button and
     * the reload button.
     */
    @Override
    public void onClick(@Nullable View v) {
        super.onClick (v);
        String useid = SPUtils.get ("newplc_id", "");
        switch (v.getId ()) {


            case R.id.bar_back:
                finish ();
                break;

            case R.id.re_data:
                pop_view ();
                break;

            case R.id.re_land:
                // Switches to fullscreen landscape, swaps the portrait content for the chart
                // container and refetches the chart on each entry.
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow ().addFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow ().clearFlags (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                ly_pro.setVisibility (View.GONE);
                fr_land.setVisibility (View.VISIBLE);
                getline (useid);
                break;

            case R.id.ly_land_back:
                // Returns to portrait and the list view, and drops the fullscreen flag set for
                // landscape.
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow ().clearFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ly_pro.setVisibility (View.VISIBLE);
                fr_land.setVisibility (View.GONE);
                break;

            // Retries from page 1 with the current date filters, clearing the rows first because
            // getlists appends.
            case R.id.loading_reload_btn:
                loading ();
                mList.clear ();
                cur = 1;
                getlists (cur + "", date_stra, date_strb, useid, "0");
                break;
        }
    }
}
