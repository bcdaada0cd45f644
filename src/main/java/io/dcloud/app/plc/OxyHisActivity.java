/*
 * Shows a history of readings in two forms: a paged list with pull-to-refresh, grouped under day
 * headers, and a line chart of one fetched page. init finds the views, reads the id stored under
 * newplc_id and starts both requests. getlists turns each server page into header and reading rows
 * appended to mList, and getline builds the chart through getDataa and CustomXValueFormatter. The
 * page cursor cur, the total all_num and the range date_stra/date_strb are shared by the refresh
 * listener, the reload button and the date popup. Each path here that reloads page 1 clears mList
 * and resets cur before requesting.
 */
package io.dcloud.app.plc;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import io.dcloud.H52F0AEB7.adapter.OxyHisAdapter;
import io.dcloud.H52F0AEB7.bean.OxyHisBean;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRespOxyHis;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewOxy;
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
 * The activity registers itself as the click listener for its views, and onClick calls through to
 * BaseActivity first; toast also comes from BaseActivity.
 */
public class OxyHisActivity extends BaseActivity {

    private LinearLayout back;
    /**
     * List view with both refresh and load-more callbacks; a newly confirmed date range scrolls
     * its inner recycler back to the top.
     */
    private XRecyclerherthisView rc;
    private RelativeLayout re_nodata;
    private LoadingImgView loading_img;
    private TextView loading_tv,tv_nodate;
    private Button loading_reload_btn;
    private LinearLayout loading_layout;
    private RelativeLayout re_data;
    private LineChart mChart;
    /**
     * Landscape pane, shown in place of ly_pro by the re_land click and hidden again by
     * ly_land_back.
     */
    FrameLayout fr_land;
    LinearLayout ly_pro;
    /**
     * Built once in init over mList and attached to rc only when a first page arrives.
     */
    private OxyHisAdapter adapter;
    /**
     * Filled at construction from getBean's fixed rows, before onCreate runs.
     */
    List<OxyHisBean> beans = getBean();
    /**
     * Rows for the list, header and reading beans mixed; pages are appended here and it is cleared
     * before any page-1 load.
     */
    List<OxyHisBean> mList = new ArrayList<OxyHisBean>();
    /**
     * Total record count from the last successful list response; load-more compares it with cur *
     * 10.
     */
    private int  all_num = 0;
    /**
     * 1-based number of the last page requested, sent to the server as text.
     */
    private int cur = 1;
    /**
     * Start of the list range; empty until a range is confirmed, then "yyyy-MM-dd 00:00:00".
     */
    private String date_stra="";
    /**
     * End of the list range; once confirmed it ends in " 23:59:59", and pop_view's dismiss
     * listener uses that suffix to tell a confirmed range from an abandoned one.
     */
    private String date_strb="";
    private LinearLayout ly_land_back;
    RelativeLayout re_land;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloc_his);
        actionbar.invisbar(this, true);
        // init must run after setContentView because every field it sets comes from findViewById
        // on that layout.
        init();
    }




    /**
     * Binds views and listeners, then starts the first list page and the chart request together;
     * the two requests are independent and may finish in either order.
     */
    public void init(){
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


        // mList is the list handed to the adapter; later code changes mList in place and then
        // calls notifyDataSetChanged.
        adapter = new OxyHisAdapter(this,mList);


        ly_pro = (LinearLayout) findViewById(R.id.ly_pro);
        fr_land = (FrameLayout) findViewById(R.id.fr_land);
        mChart = (LineChart) findViewById(R.id.mChart);
        ly_land_back = (LinearLayout) findViewById(R.id.ly_land_back);
        ly_land_back.setOnClickListener(this);
        re_land = (RelativeLayout) findViewById(R.id.re_land);
        re_land.setOnClickListener(this);
        tv_nodate = (TextView)findViewById(R.id.tv_nodate);




        // Read once and captured by the refresh listeners below; onClick reads the stored id again
        // on each click.
        final String useid = SPUtils.get("newplc_id", "");
       adapter.setOnClickListener(new OxyHisAdapter.OnClickListener() {

           @Override
           public void setOnClick(View v, int pos) {

               // Shows the tapped position in a toast; item clicks do nothing.
               toast("点击" + pos);

           }

           @Override
           public void setOnItemClick(View v, int pos) {

           }
       });

        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {

            @Override
            public void onRefresh() {


                // Each refresh waits 1500 ms before clearing and requesting, so the refresh
                // indicator is visible for at least that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always starts again from page 1 with the current date range.
                        mList.clear();
                        // Notifying right after the clear keeps the adapter from drawing rows that
                        // mList no longer holds while the request is in flight.
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        getlists(cur+"",date_stra,date_strb,useid,"0");
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check treats each page as 10 records. With all_num = 25: cur 1 gives
                        // 10 < 25, so page 2 loads; cur 2 gives 20 < 25, so page 3 loads; cur 3
                        // gives 30, not below 25, so the list is marked as having no more data.
                        if (cur * 10 < all_num) {
                            cur++;
                            getlists(cur+"",date_stra,date_strb,useid,"1");
                        } else {
                            // No further page: stop the indicator, show the end-of-data state and
                            // hide any loading overlay.
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                }, 1500);

            }
        });

        // First load uses the empty date range and page 1, then asks for the chart separately.
        loading();
        mList.clear();
        cur = 1;
        getlists(cur + "", date_stra, date_strb,useid, "0");
        getline(useid);

    }

    /**
     * page is 1-based text. loadType "0" loads a first page and sets the adapter; "1" appends a
     * further page.
     */
    public  void getlists(String page,String start_date,String end_date,String plc_id,final String loadType){
        // The callback decides by response code: 1 carries records and a total, 4 means no
        // records, and any other code is shown as a toast.
        api.getinsrance().new_plc_oxy_his(this, page, start_date, end_date, plc_id, new ApiCallBack<ApiRespOxyHis>() {
            @Override
            public void onReqSuccess(Context context, ApiRespOxyHis data) {
                // Runs before the code is checked, so the overlay is hidden and rc shown even for
                // codes 4 and others; the code-4 branch then hides rc again.
                loadSuccess();
                rc.refreshComlete();
                Log.i("iioop", "data" + data.getCode()+"/"+data.getData());

                if (data.getCode() == 1) {
                    // Kept for the load-more check; each success overwrites it with the server's
                    // current total.
                    all_num = data.getCount();
                    List<ApiRespOxyHis.useinfo> mlisttemp = data.getmList();
                    List<ApiRespOxyHis.useinfo> mlist = data.getmList();
                    // Each record becomes an optional day header (when its isDate flag is set)
                    // plus one reading row. The reading gets type "1" when the next record on the
                    // page has the same date and "2" otherwise. For example, records A (date D,
                    // isDate true), B (date D, false) and C (date E, true) give: header D, A type
                    // 1, B type 2, header E, C type 2.
                    for (int i = 0; i < mlisttemp.size(); i++) {
                        String date = mlisttemp.get(i).getOxy_date();
                        String value = mlisttemp.get(i).getOxy_value();
                        String type = mlisttemp.get(i).getOxy_type();
                        String time = mlisttemp.get(i).getOxy_time();
                        boolean isdate = mlisttemp.get(i).isDate();
                        String name = mlisttemp.get(i).getOxy_content();
                        // The id is read but not stored in any bean.
                        mlisttemp.get(i).getId();

                        // With at most one record there is no next record to compare, so the
                        // record always gets a header and type "2".
                        if (mlist.size() <= 1) {
                            OxyHisBean bean = new OxyHisBean();
                            bean.setDay(true);
                            bean.setDay(date);
                            mList.add(bean);
                            OxyHisBean bean2 = new OxyHisBean();
                            bean2.setTime(time);
                            bean2.setState(type);
                            bean2.setPer(value);
                            bean2.setContent(name);
                            bean2.setType("2");
                            mList.add(bean2);
                        } else {
                            // Index of the following record; the inner j loops below act only when
                            // j equals temp, so each compares this record's date with the next
                            // one's.
                            int temp = i + 1;

                            if (temp < mlist.size()) {
                                // Headers follow the server's isDate flag, not the date
                                // comparison, so a header appears only where the server marks one.
                                if (isdate) {
                                    for (int j = 0; j < mlisttemp.size(); j++) {
                                        if (temp == j) {
                                            String name_a = mlisttemp.get(j).getOxy_date();
                                            if (date.equals(name_a)) {
                                                OxyHisBean bean = new OxyHisBean();
                                                bean.setDay(true);
                                                bean.setDay(date);
                                                mList.add(bean);
                                                OxyHisBean bean2 = new OxyHisBean();
                                                bean2.setTime(time);
                                                bean2.setState(type);
                                                bean2.setPer(value);
                                                bean2.setContent(name);
                                                bean2.setType("1");
                                                mList.add(bean2);
                                            } else {
                                                OxyHisBean bean = new OxyHisBean();
                                                bean.setDay(true);
                                                bean.setDay(date);
                                                mList.add(bean);
                                                OxyHisBean bean2 = new OxyHisBean();
                                                bean2.setTime(time);
                                                bean2.setState(type);
                                                bean2.setPer(value);
                                                bean2.setContent(name);
                                                bean2.setType("2");
                                                mList.add(bean2);
                                            }
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < mlisttemp.size(); j++) {
                                        if (temp == j) {
                                            String name_a = mlisttemp.get(j).getOxy_date();
                                            if (date.equals(name_a)) {
                                                OxyHisBean bean2 = new OxyHisBean();
                                                bean2.setTime(time);
                                                bean2.setState(type);
                                                bean2.setPer(value);
                                                bean2.setContent(name);
                                                bean2.setType("1");
                                                mList.add(bean2);
                                            } else {
                                                OxyHisBean bean2 = new OxyHisBean();
                                                bean2.setTime(time);
                                                bean2.setState(type);
                                                bean2.setPer(value);
                                                bean2.setContent(name);
                                                bean2.setType("2");
                                                mList.add(bean2);
                                            }
                                        }
                                    }
                                }

                            } else {
                                // Last record of the page: there is nothing after it on this page,
                                // so its reading always gets type "2", with a header only if
                                // isDate is set.
                                if (isdate) {
                                    OxyHisBean bean = new OxyHisBean();
                                    bean.setDay(true);
                                    bean.setDay(date);
                                    mList.add(bean);
                                    OxyHisBean bean2 = new OxyHisBean();
                                    bean2.setTime(time);
                                    bean2.setState(type);
                                    bean2.setPer(value);
                                    bean2.setContent(name);
                                    bean2.setType("2");
                                    mList.add(bean2);
                                } else {
                                    OxyHisBean bean2 = new OxyHisBean();
                                    bean2.setTime(time);
                                    bean2.setState(type);
                                    bean2.setPer(value);
                                    bean2.setContent(name);
                                    bean2.setType("2");
                                    mList.add(bean2);
                                }
                            }
                        }
                    }


                    // mList holds earlier pages too, so an appended page with no records still
                    // counts as having data here.
                    if (mList.size() > 0) {
                        // Only a first page attaches the adapter; an appended page just notifies.
                        if (loadType == "0") {
                            rc.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Reached only when a code-1 response adds nothing and mList was empty.
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                } else if (data.getCode() == 4) {
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                }else {
                    toast(data.getMsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure shows the reload button through loadFailue; cur keeps its value even
                // when a load-more page failed.
                toast(errorMsg);
                loadFailue();
                rc.refreshComlete();
            }
        });
    }

    /**
     * Builds the chart from page 1 of a second endpoint with an empty date range, so the chart
     * does not follow the range picked in pop_view.
     */
    public void getline(String plc_id){
        api.getinsrance().new_plc_oxy_his_hen(this, "1", "", "", plc_id, new ApiCallBack<ApiRespOxyHis>() {
            @Override
            public void onReqSuccess(Context context, ApiRespOxyHis data) {
                if (data.getCode() == 1) {
                    List<ApiRespOxyHis.useinfo> mlist = data.getmList();
                    List<String> list_xdate = new ArrayList<String>();
                    List<Integer> list_yint = new ArrayList<Integer>();
                    List<String> list_yvalue = new ArrayList<String>();
                    List<String> list_xdatea = new ArrayList<String>();
                    for (int i = 0; i < mlist.size(); i++) {
                        // Walks the records from last to first, so chart index 0 is the last
                        // record in the response.
                        String date = mlist.get(mlist.size()-1-i).getOxy_date();
                        String value = mlist.get(mlist.size()-1-i).getOxy_value();
                        String time = mlist.get(mlist.size()-1-i).getOxy_time();
                        mlist.get(i).getId();
                        // The axis label joins the date and time after the 月 marker becomes a
                        // slash and 号 is removed.
                        String times = date.replace("月","/").replace("号","") + " " + time;
                        list_xdate.add(times);
                        // Chart x values are the positions 0, 1, 2, … as text; the real dates live
                        // only in list_xdate and reach the axis through CustomXValueFormatter.
                        list_xdatea.add(i+"");
                        // Values must be whole-number text, because Integer.parseInt throws on
                        // anything else.
                        list_yint.add(Integer.parseInt(value));
                        list_yvalue.add(value);
                    }

                    Log.i("uuyy",mlist.size()+"/");

                    if (mlist.size() >0){
                        mChart.setVisibility(View.VISIBLE);
                        tv_nodate.setVisibility(View.GONE);

                        // Y axis range: with readings from 90 to 98 the difference is 8, so the
                        // axis runs from 82 to 106. With all readings at 95, max and min first
                        // become 96 and 94, the difference is 2 and the axis runs from 92 to 98.
                        double total_max=Collections.max(list_yint) ;
                        double total_min=Collections.min(list_yint) ;

                        if (total_max == total_min){
                            total_max = total_max+1;
                            total_min = total_min-1;
                        }
                        double different = total_max-total_min;
                        double max_max = (total_max+different);
                        double min_min = (total_min-different);
                        mChart.getAxisLeft().setAxisMaximum((float) max_max);
                        mChart.getAxisLeft().setAxisMinimum((float) min_min);

                        // Both arrays keep the reversed order built above, so xValues[i] is always
                        // "i".
                        String[] xValues = (String[]) list_xdatea.toArray(new String[list_xdatea.size()]);
                        String[] yValues = (String[]) list_yvalue.toArray(new String[list_yvalue.size()]);

        /* 图表描述*/
                        mChart.getDescription().setEnabled(false);
                        mChart.setNoDataText("没有数据");
                        // More than one point forces an evenly spaced label count of at most 10; a
                        // single point gets one label without forcing.
                        if (xValues.length > 1) {
                            int label_num = xValues.length;

                            if (label_num > 10) {
                                label_num = 10;
                            }
                            mChart.getXAxis().setLabelCount(label_num, true);
                        } else {
                            mChart.getXAxis().setLabelCount(xValues.length, false);
                        }
                        mChart.getXAxis().setTextColor(Color.parseColor("#EFEDED"));
                        mChart.setNoDataTextColor(Color.RED);
                        // Turns each x index back into its date-and-time label from list_xdate.
                        mChart.getXAxis().setValueFormatter(new CustomXValueFormatter(list_xdate));
                        LineData mLineData = getDataa(xValues, yValues);
                        mChart.setData(mLineData);
                        // Minimum and maximum visible range are both the label count, so at most
                        // 10 points show at once and the rest are reached by dragging.
                        if (xValues.length > 1) {
                            int label_num = Math.min(xValues.length, 10);
                            mChart.setVisibleXRangeMinimum(label_num);
                            mChart.setVisibleXRangeMaximum(label_num);
                        }
                        // With auto-scale off, the y axis keeps the fixed bounds set above while
                        // the user drags.
                        mChart.setAutoScaleMinMaxEnabled(false);
                        mChart.setBorderWidth(1);//图表外边框宽度
                        mChart.setDrawBorders(false);

          /* 拖动、缩放 */
                        mChart.setDragEnabled(true);
                        // Drag and zoom work only along x; y stays fixed to the computed bounds.
                        mChart.setDragYEnabled(false);
                        mChart.setDoubleTapToZoomEnabled(false);
                        mChart.setScaleXEnabled(true);
                        mChart.setScaleYEnabled(false);
                        mChart.setTouchEnabled(true);

        /* 坐标轴 X */
                        mChart.getXAxis().setDrawGridLines(false);//绘制格栅X轴


                        // Four evenly spaced grid lines on the left axis; the transparent text
                        // color set just below hides their labels.
                        mChart.getAxisLeft().setLabelCount(4, true);

                        mChart.getAxisRight().setEnabled(false);
                        mChart.getAxisLeft().setEnabled(true);
                        mChart.getAxisLeft().setDrawAxisLine(false);
                        mChart.getAxisLeft().setGridColor(Color.parseColor("#4DFFFFFF"));
                        mChart.getAxisLeft().setTextColor(Color.parseColor("#00000000"));

        /*MarkerView*/
                        mChart.setDrawMarkers(true);

          /* 坐标默认在上面，设置坐标在下面 */
                        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                        // The marker gets its own formatter over the same labels so the
                        // highlighted point shows its date and time.
                        LineChartMarkViewOxy mv = new LineChartMarkViewOxy(OxyHisActivity.this,new CustomXValueFormatter(list_xdate),list_xdate);
                        mv.setChartView(mChart);
                        mChart.setMarker(mv);


                        mChart.animateX(500);//正向右
                    }else {
                        // A code-1 response with no records replaces the chart with the no-data
                        // text; other codes change nothing.
                        mChart.setVisibility(View.GONE);
                        tv_nodate.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failed chart request leaves the chart or message exactly as it was.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }




    /**
     * Pairs xValues[i] with yValues[i] as one Entry each; both arrays must be the same length, and
     * every x value must parse as a float.
     */
    private LineData getDataa(String [] xValues,String [] yValues) {

        List<Integer> circleColors = new ArrayList<Integer>();
        ArrayList<Entry> yVals = new ArrayList<>();
        for(int i = 0 ; i < xValues.length; i ++){
                // The x value is the point's position, which is why CustomXValueFormatter can cast
                // it back to an index.
                yVals.add(new Entry(Float.parseFloat(xValues[i]), Float.parseFloat(yValues[i])));
            // 只有首尾两个点显示圆点
            if (i==0||i==(xValues.length-1)){
                circleColors.add(Color.WHITE);
            }else {
                circleColors.add(Color.TRANSPARENT);
            }

        }
        // The data-set label never shows, because the legend is disabled just below.
        LineDataSet set = new LineDataSet(yVals, "Score for fisrt five time");
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        set.setDrawFilled(false);//设置包括的范围区域填充颜色
        set.setFillColor(R.color.alp_0);
        set.setDrawCircles(true);//设置有圆点
        set.setCircleColors(circleColors);
        set.setCircleRadius(4f);//设置圆的大小
        set.setDrawCircleHole(true);//设置有空心
        set.setCircleHoleColor(Color.WHITE);
        set.setCircleHoleRadius(1f);//空心圆点的大小
        set.setColor(Color.WHITE);
        set.setValueTextSize(10f);
        // Fully transparent value text hides the number drawn above each point.
        set.setValueTextColor(Color.parseColor("#00000000"));//折线图顶部数字颜色
        set.setHighlightEnabled(true);
        set.setHighLightColor(Color.WHITE);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(true);
        set.setHighlightLineWidth(1f);
        //线宽
        set.setLineWidth(2f);
        set.setFormSize(10);
        // 折线图例 标签 设置显示类型
        // LINE 线条
        // CIRCLE 圆点
        // SQUARE 正方形
        // EMPTY 不显示
        set.setForm(Legend.LegendForm.CIRCLE);
        //设置绘制模式
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // This later call sets the mode that takes effect.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setCubicIntensity(0.5f);
        return new LineData(set);
    }


    /**
     * Builds a fixed list in the same shape getlists produces: day header beans, each followed by
     * reading beans typed "1" or "2".
     */
    private List<OxyHisBean> getBean() {
        List<OxyHisBean> list = new ArrayList<>();
        OxyHisBean bean = new OxyHisBean();
        bean.setDay(true);
        bean.setDay("5月22号");
        list.add(bean);
        OxyHisBean bean2 = new OxyHisBean();
        bean2.setTime("21:04");
        bean2.setState("早餐前");
        bean2.setPer("111");
        bean2.setContent("一体机-示例服务点");
        bean2.setType("1");
        list.add(bean2);
        OxyHisBean bean22 = new OxyHisBean();
        bean22.setTime("21:02");
        bean22.setState("午餐前");
        bean22.setPer("90");
        bean22.setContent("一体机-示例服务点");
        bean22.setType("1");
        list.add(bean22);
        OxyHisBean bean222 = new OxyHisBean();
        bean222.setTime("21:00");
        bean222.setState("午餐前");
        bean222.setPer("89");
        bean222.setContent("一体机-示例服务点");
        bean222.setType("2");
        list.add(bean222);

        OxyHisBean bean222a = new OxyHisBean();
        bean222a.setDay(true);
        bean222a.setDay("5月20号");
        list.add(bean222a);

        OxyHisBean bean222b = new OxyHisBean();
        bean222b.setTime("21:04");
        bean222b.setState("临时");
        bean222b.setPer("121");
        bean222b.setContent("一体机-示例服务点");
        bean222b.setType("2");
        list.add(bean222b);


        OxyHisBean beana = new OxyHisBean();
        beana.setDay(true);
        beana.setDay("更早");
        list.add(beana);

        OxyHisBean beanaa = new OxyHisBean();
        beanaa.setTime("21:04");
        beanaa.setState("临时");
        beanaa.setPer("94");
        beanaa.setContent("一体机-示例服务点");
        beanaa.setType("1");
        list.add(beanaa);

        OxyHisBean beanc = new OxyHisBean();
        beanc.setTime("21:04");
        beanc.setState("临时");
        beanc.setPer("78");
        beanc.setContent("一体机-示例服务点");
        beanc.setType("2");
        list.add(beanc);

        return list;

    }

    /**
     * Opens a bottom popup with two date pickers for the list range; the end date is checked
     * against the start date and today, and a valid range triggers a list refresh from page 1.
     */
    public void pop_view(){
        View view = View.inflate(this, R.layout.his_date_pick_item, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
        final TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
        FrameLayout fr_start = (FrameLayout) view.findViewById(R.id.fr_start);
        FrameLayout fr_end = (FrameLayout) view.findViewById(R.id.fr_end);
        CustomDatePicker pickerA = (CustomDatePicker) view.findViewById(R.id.pickera);
        CustomDatePicker pickerB = (CustomDatePicker) view.findViewById(R.id.pickerb);
        TextView tv_confira = (TextView) view.findViewById(R.id.tv_confira);
        TextView tv_confirb = (TextView) view.findViewById(R.id.tv_confirb);

        // DateUtil.getdate must return text with at least three dash-separated parts (year, month,
        // day), and each must parse as an integer for the pickers below.
        final String datepick = DateUtil.getdate();

        final String year = datepick.split("-")[0];
        final String mon = datepick.split("-")[1];
        final String day = datepick.split("-")[2];


        pickerA.setDividerColor("#3EE1A7");
        pickerA.setPickerMargin(50);
        pickerB.setDividerColor("#3EE1A7");
        pickerB.setPickerMargin(50);


        // Opening the popup resets both dates to today. A range confirmed earlier is restored
        // when the popup closes without a confirmed range.
        final String prev_stra = date_stra;
        final String prev_strb = date_strb;
        // Today's date without a time suffix; if the popup closes before a range is confirmed, the
        // dismiss listener sees no suffix and restores prev_stra and prev_strb.
        date_stra =  year + "-" + mon + "-" + day;
        date_strb =  year + "-" + mon + "-" + day;

        // popupwindow 声明创建
        final PopupWindow window = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a touch outside or the back key can dismiss the
        // popup without confirming.
        window.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        // DatePicker months are 0-based, hence mon - 1; the listener adds 1 back when formatting.
        pickerA.init(Integer.parseInt(year), Integer.parseInt(mon) - 1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {

            private String m_stra = "";
            private String d_stra ="";

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Month and day are padded to two digits so the text matches the "yyyy-MM-dd"
                // pattern used in tv_confirb: month index 2 and day 5 give 03 and 05.
                String m_str = (monthOfYear + 1) + "";
                String d_str = dayOfMonth + "";
                if (monthOfYear + 1 < 10) {
                    m_stra = "0" + m_str;
                } else {
                    m_stra = m_str;
                }
                if (dayOfMonth < 10) {
                    d_stra = "0" + d_str;
                } else {
                    d_stra = d_str;
                }

                // Only the picker listener updates date_stra, so confirming without touching the
                // picker keeps today's date set when the popup opened.
                date_stra = year + "-" + m_stra + "-" + d_stra;
            }

        });

        pickerB.init(Integer.parseInt(year), Integer.parseInt(mon) - 1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {

            private String m_strb = "";
            private String d_strb ="";

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String m_str = (monthOfYear + 1) + "";
                String d_str = dayOfMonth + "";

                if (monthOfYear + 1 < 10) {
                    m_strb = "0" + m_str;
                } else {
                    m_strb = m_str;
                }
                if (dayOfMonth < 10) {
                    d_strb = "0" + d_str;
                } else {
                    d_strb = d_str;
                }

                // Same formatting for the end date, written to date_strb.
                date_strb =  year + "-" + m_strb + "-" + d_strb;
            }
        });

        View.OnClickListener itemsOnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel only dismisses; the listener then restores the earlier range because
                    // date_strb has no confirmed suffix.
                    case R.id.tv_cancle:
                        window.dismiss();
                        break;
                    // Start tab: highlights it, shows the start picker and its confirm button,
                    // hides the end ones.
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
                    // End tab: the mirror of the start tab.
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
                    // Confirming the start shows the chosen date on the start tab and moves
                    // straight to the end picker; nothing is validated yet.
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

                        // Both range ends and today are turned into times with the same pattern,
                        // so the comparisons below are day-level.
                        long timeb = DateUtil.getStringToDate((date_stra),
                                "yyyy-MM-dd");
                        long timec = DateUtil.getStringToDate(date_strb,
                                "yyyy-MM-dd");
                        // Today as split from getdate when the popup opened, not at the moment of
                        // confirming.
                        String rq_temp = year+"-"+mon+"-"+day;
                        long timea = DateUtil.getStringToDate(rq_temp, "yyyy-MM-dd");

                        // Start after end, or end after today, keeps the popup open with a toast
                        // and leaves the ranges unsuffixed.
                        if (timeb > timec) {
                            toast("结束时间不能小于开始时间");
                        } else {
                            if (timec > timea) {
                                toast("结束时间不能大于当前时间");
                            } else {
                                // The suffixes must be added before dismiss: the dismiss listener
                                // keeps the new range only if date_strb ends in " 23:59:59".
                                date_stra = date_stra+ " 00:00:00";
                                date_strb = date_strb + " 23:59:59";
                                window.dismiss();
                                loading();
                                rc.getRecyclerView().scrollToPosition(0);
                                mList.clear();
                                // Clears old rows and asks the list to refresh; the refresh
                                // listener in init reads date_stra and date_strb when it refetches
                                // page 1.
                                rc.autoRefresh();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        tv_cancle.setOnClickListener(itemsOnClick);
        tv_confira.setOnClickListener(itemsOnClick);
        tv_confirb.setOnClickListener(itemsOnClick);
        tv_start.setOnClickListener(itemsOnClick);
        tv_end.setOnClickListener(itemsOnClick);


        //设置背景
        window.setBackgroundDrawable(new BitmapDrawable());
        //设置pop透明的效果
        setBackgroundAlpha(0.5f);
        //设置pop消失的监听事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Undoes the dimming from setBackgroundAlpha(0.5f), then restores the earlier range
            // unless a confirmed one was just set.
            @Override
            public void onDismiss() {
                //pop消失时把透明度置为原来的
                setBackgroundAlpha(1f);
                if (!date_strb.endsWith(" 23:59:59")) {
                    date_stra = prev_stra;
                    date_strb = prev_strb;
                }
            }
        });
        //show pop
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     *  设置添加屏幕的背景透明度
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so 0.5 dims everything behind the popup
        // and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows the spinner overlay and hides the reload button until loadSuccess or loadFailue
     * changes it.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    /**
     * 请求数据成功时
     */
    public void loadSuccess() {
        // Also hides the no-data view, so any response handler that needs it shown must do so
        // after this call.
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    /**
     * 请求数据失败时
     */
    public void loadFailue() {
        // Leaves the overlay visible with the failure text and reload button in place of the list.
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        // Read again on each click, so a page-1 reload uses the currently stored id.
        String useid = SPUtils.get("newplc_id", "");
        switch (v.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.re_data:
                pop_view();
                break;
            case R.id.re_land:
                // Landscape switches to fullscreen, swaps the portrait pane for fr_land and
                // requests the chart again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                ly_pro.setVisibility(View.GONE);
                fr_land.setVisibility(View.VISIBLE);
                getline(useid);
                break;
            case R.id.ly_land_back:
                // Returning to portrait switches orientation and panes back and drops the
                // fullscreen flag. It does not fetch again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ly_pro.setVisibility(View.VISIBLE);
                fr_land.setVisibility(View.GONE);
                break;
            case R.id.loading_reload_btn:
                // Reload keeps the current date range and starts again from page 1 without the
                // refresh delay.
                loading();
                mList.clear();
                cur = 1;
                getlists(cur + "", date_stra, date_strb,useid, "0");
                break;
        }
    }

    /**
     * Maps chart x values, which getline sets to positions 0 to n-1, to the date-and-time labels
     * at those positions.
     */
    public class CustomXValueFormatter extends ValueFormatter {

        private List<String> labels;

        public CustomXValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value) {
            // Truncates the axis value to an index; this relies on x values being the whole-number
            // positions that getline produces.
            int index = (int) value;
            // With one label only index 0 maps to text and any other index shows empty; with more
            // labels the index is used directly and must lie within the list.
            if (labels.size() == 1) {
                if (index == 0 || index == labels.size() - 1) {
                    return labels.get(index); // 显示第一个和最后一个标签
                } else {
                    return ""; // 不显示其他标签
                }
            } else {
                return labels.get(index);
            }
        }

    }




}
