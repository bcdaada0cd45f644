/*
 * Shows a paged history of step readings for the device id stored under "newplc_id" in SPUtils, as
 * a pull-to-refresh list, along with a line chart of recent readings. init wires the views, then
 * asks for page 1 of the list through getlists and for the chart through getline. Pages are
 * appended to mList, which the adapter renders, while cur and all_num track paging. pop_view lets
 * the user choose a start and end date; confirming stores them in date_stra and date_strb and
 * starts an auto refresh, which reloads page 1 for that range. onClick switches between the
 * portrait list and a full-screen landscape chart, and fetches the chart again each time landscape
 * is entered.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.StepHisAdapter;
import io.dcloud.H52F0AEB7.bean.TemsHisBean;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRespStepHis;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.plc.util.LineChartMarkViewStep;
import io.dcloud.H52F0AEB7.util.CustomDatePicker;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.util.XRecyclestephisView;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class StepHisActivity extends BaseActivity {

    LinearLayout ly_pro;
    FrameLayout fr_land;
    RelativeLayout re_land;
    private LinearLayout ly_land_back;
    private XRecyclestephisView rc;
    private RelativeLayout re_data;
    /**
     * 没数据界面
     */
    private RelativeLayout re_nodata;
    /**
     * Rows shown in the list. The adapter is built on this same instance, so rows added here
     * appear after notifyDataSetChanged. It is cleared before every page-1 reload and appended to
     * by getlists.
     */
    List<TemsHisBean> mList=new ArrayList<>();
    /**
     * Filled at construction from getBean with six fixed sample rows.
     */
    List<TemsHisBean> beans=getBean();
    private LineChart mChart;
    private StepHisAdapter adapter;
    /**
     * 加载动画
     */
    private LinearLayout loading_layout;
    /**
     * 加载中的图片
     */
    private LoadingImgView loading_img;
    /**
     * 加载文字
     */
    private TextView loading_tv;
    /**
     * 重新加载按钮
     */
    private Button loading_reload_btn;
    /**
     * 返回
     */
    private LinearLayout back;
    private TextView tv_nodate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_his);
        actionbar.invisbar(this,true);
        init();
    }

    /**
     * Finds the views and attaches the click and refresh listeners before the first requests, so
     * responses always have views to update. The device id is read once here and captured by the
     * refresh listeners, while onClick reads it again on every click.
     */
    public void init() {
        back = (LinearLayout) findViewById(R.id.bar_back);
        back.setOnClickListener(this);
        rc =  (XRecyclestephisView)findViewById(R.id.rc);
        re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);
        //加载动画
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) findViewById(R.id.loading_img);
        loading_tv = (TextView) findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        //选择
        re_data = (RelativeLayout) findViewById(R.id.re_data);
        re_data.setOnClickListener(this);
        String useid = SPUtils.get("newplc_id", "");
        //资料界面
        adapter = new StepHisAdapter(this,mList);
        ly_pro = (LinearLayout) findViewById(R.id.ly_pro);
        fr_land = (FrameLayout) findViewById(R.id.fr_land);
        mChart = (LineChart) findViewById(R.id.mChart);
        ly_land_back = (LinearLayout) findViewById(R.id.ly_land_back);
        ly_land_back.setOnClickListener(this);
        re_land = (RelativeLayout) findViewById(R.id.re_land);
        re_land.setOnClickListener(this);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        //重写点击事件
        adapter.setOnClickListener(new StepHisAdapter.OnClickListener() {
            @Override
            public void setOnItemClick(View v, int position) {

            }

            @Override
            public void setOnClick(View v, int position) {

            }
        });
        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A pull always reloads page 1, so new server rows appear even when
                        // everything was already loaded.
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        getlists(cur + "",date_stra,date_strb,useid,"0");
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Paging assumes ten rows per page. Example: all_num = 25 and cur = 2
                        // gives 20 < 25, so page 3 is requested; at cur = 3, 30 < 25 fails, so the
                        // footer shows that there is no more data.
                        if (cur * 10 < all_num) {
                            cur++;
                            getlists(cur + "",date_stra,date_strb,useid,"1");
                        } else {
                            // Stops the load-more spinner, shows the end-of-data footer and hides
                            // the loading overlay without making a request.
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                }, 1500);
            }
        });
        // First load: the overlay is shown and page 1 is requested with both dates still empty, so
        // no range is sent until the user picks one.
        loading();
        mList.clear();
        cur = 1;
        getlists(cur + "",date_stra,date_strb,useid,"0");
        getline(useid);
    }
    /**
     * Total row count reported by the server on each successful response. It stays 0 until the
     * first response arrives, so a load-more before then takes the no-more-data branch.
     */
    private int all_num = 0;
    /**
     * 1-based number of the last page requested; reset to 1 on every full reload.
     */
    private int cur = 1;
    /**
     * Start of the chosen range. It is empty until pop_view confirms a range, then holds
     * "yyyy-MM-dd 00:00:00".
     */
    private String date_stra="";
    /**
     * End of the chosen range. It is empty until confirmed, then holds "yyyy-MM-dd 23:59:59", so
     * the whole end day is included.
     */
    private String date_strb="";
    //type为"0"时重新设置适配器，"1"为加载更多
    public void getlists(String page,String start,String end,String plcid,String type){
        api.getinsrance().new_plc_step_his(this, page, start,end,plcid, new ApiCallBack<ApiRespStepHis>() {
            @Override
            public void onReqSuccess(Context mcontext, ApiRespStepHis data) {
                // Runs before the code checks. It makes the list visible and hides the no-data
                // view, so the branches below can hide the list again.
                loadSuccess();
                rc.refreshComlete();
                Log.i("iioop","data"+data.getCode()+"/"+data.getData());
                if (data.getCode()==1){
                    all_num=data.getCount();
                    List<ApiRespStepHis.useinfo> lists=data.getmList();
                    // Each server row becomes a TemsHisBean, with step_time as its time and
                    // step_value as its value.
                    for (int i = 0; i < lists.size(); i++) {
                        String time_data = lists.get(i).getStep_value();
                        String time = lists.get(i).getStep_time();
                        lists.get(i).getId();
                        TemsHisBean bean = new TemsHisBean();
                        bean.setTime(time);
                        bean.setTem(time_data);
                        mList.add(bean);
                    }
                    // Checks the whole accumulated list rather than this page alone, so an empty
                    // later page keeps earlier rows on screen.
                    if (mList.size() > 0) {
                        if (type=="0"){
                            rc.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                }else if(data.getCode()==4){
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                }else{
                    toast(data.getMsg());
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                toast(errorMsg);
                loadFailue();
                rc.refreshComlete();
            }
        });
    }
    /**
     * Fetches page 1 from the chart endpoint with empty dates, so the chart does not follow the
     * range chosen in the popup. The rows are turned into x indexes, integer values and date
     * labels, and the chart is set up from them.
     */
    public void getline(String plcid){
        api.getinsrance().new_plc_step_his_hen(this, "1", "","",plcid, new ApiCallBack<ApiRespStepHis>() {
            @Override
            public void onReqSuccess(Context mcontext, ApiRespStepHis data) {
                if (data.getCode()==1){
                    List<ApiRespStepHis.useinfo> lists=data.getmList();
                    List<String> xvalues=new ArrayList<>();
                    List<Integer> yvalues=new ArrayList<>();
                    List<String> yvalueStr=new ArrayList<>();
                    List<String> values = new ArrayList<>();
                    // Reads the rows back to front, so the last row returned becomes x = 0 and the
                    // first row becomes the rightmost point.
                    for (int i = 0; i < lists.size(); i++) {
                        String time_data = lists.get(lists.size()-1-i).getStep_value();
                        String time = lists.get(lists.size()-1-i).getStep_time();
                        // 格式化日期文字
                        String formattedText = time.replace("月","/").replace("号","");
                        values.add(formattedText);
                        xvalues.add(i+"");
                        // Each value must be an integer string, because Integer.parseInt throws on
                        // anything else.
                        yvalues.add(Integer.parseInt(time_data));
                        yvalueStr.add(time_data);
                    }
                    if (lists.size()>0){
                        mChart.setVisibility(View.VISIBLE);
                        tv_nodate.setVisibility(View.GONE);
                        int maxValue = Collections.max(yvalues);
                        int minValue = Collections.min(yvalues);
                        double maxValuee;
                        double minValuee;
                        // A flat series would give a zero range, so it is widened by 1 on each
                        // side. For example, all values of 5 give 4..6.
                        if (maxValue==minValue){
                            maxValuee=maxValue+1;
                            minValuee=minValue-1;
                        }else{
                            maxValuee=maxValue;
                            minValuee=minValue;
                        }
                        // The axis is stretched by the full spread on both sides, so the line sits
                        // in the middle third. For example, 100..300 has a spread of 200, giving
                        // an axis of -100..500; the flat case 4..6 gives 2..8.
                        double shang=maxValuee-minValuee;
                        maxValuee=maxValuee+shang;
                        minValuee=minValuee-shang;
                        YAxis lp=mChart.getAxisLeft();
                        lp.setAxisMaximum((float) maxValuee);
                        lp.setAxisMinimum((float) minValuee);
                        String []x=xvalues.toArray(new String[xvalues.size()]);
                        String []y=yvalueStr.toArray(new String[yvalueStr.size()]);

                        mChart.getDescription().setEnabled(false);
                        mChart.setNoDataText("没有数据");
                        // With more than one point, up to ten labels are forced to even spacing.
                        // With one point, a single label is shown and not forced.
                        if (x.length>1){
                            int maxn=x.length;
                            if (maxn>10){
                                maxn=10;
                            }
                            XAxis xf=mChart.getXAxis();
                            xf.setLabelCount(maxn,true);
                        }else{
                            XAxis xf=mChart.getXAxis();
                            xf.setLabelCount(x.length,false);
                        }

                        XAxis xAxis = mChart.getXAxis();
                        xAxis.setTextColor(Color.parseColor("#EFEDED"));
                        // 自定义设置X轴标签内容
                        mChart.setNoDataTextColor(Color.RED);
                        // Turns each x index back into the date label at the same position in
                        // values.
                        mChart.getXAxis().setValueFormatter(new CustomXValueFormatter(values));
                        LineData lineData=getDataa(x,y);
                        mChart.setData(lineData);
                        // The visible window is fixed to min(n, 10) x units. For example, 25
                        // points show ten at a time, and the rest are reached by dragging.
                        if (x.length>1){
                            int maxn=Math.min(x.length,10);
                            mChart.setVisibleXRangeMinimum(maxn);
                            mChart.setVisibleXRangeMaximum(maxn);
                        }
                        mChart.setAutoScaleMinMaxEnabled(false);
                        mChart.setBorderWidth(1);
                        mChart.setDrawBorders(false);
                        //设置是否可以拖动
                        mChart.setDragEnabled(true);
                        // 如能否在Y轴方向上拖动
                        mChart.setDragYEnabled(false);
                        // 是否可以双击缩放
                        mChart.setDoubleTapToZoomEnabled(false);
                        // 如果设置为true，可以在X轴方向上缩放
                        mChart.setScaleXEnabled(true);
                        // 如果设置为true，可以在Y轴方向上缩放
                        mChart.setScaleYEnabled(false);
                        // 设置是否可以图标进行单击展示值操作
                        mChart.setTouchEnabled(true);
                        mChart.getXAxis().setDrawGridLines(false);
                        // 设置Y轴标签数目
                        mChart.getAxisLeft().setLabelCount(4, true);
                        // 去除右侧Y轴
                        mChart.getAxisRight().setEnabled(false);
                        // 启用左侧Y轴
                        mChart.getAxisLeft().setEnabled(true);
                        mChart.getAxisLeft().setDrawAxisLine(false);
                        mChart.getAxisLeft().setGridColor(Color.parseColor("#4DFFFFFF"));
                        // The left axis labels are fully transparent, so only its grid lines show.
                        mChart.getAxisLeft().setTextColor(Color.parseColor("#00000000"));
                        //显示标记视图
                        mChart.setDrawMarkers(true);
                        XAxis xAxisa = mChart.getXAxis();
                        xAxisa.setPosition(XAxis.XAxisPosition.BOTTOM);
                        // 自定义标记视图
                        LineChartMarkViewStep markView = new LineChartMarkViewStep(StepHisActivity.this, new CustomXValueFormatter(values),values);
                        markView.setChartView(mChart);
                        mChart.setMarker(markView);
                        mChart.animateX(500); // 在X轴方向上以500ms做动画
                    }else{
                        mChart.setVisibility(View.GONE);
                        tv_nodate.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failed chart request changes nothing, and the chart keeps whatever it last showed.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }
    /**
     * Builds one line data set from parallel index and value strings; both arrays must be the same
     * length and numeric. The circle colours are white at the first and last points and
     * transparent elsewhere, so only the endpoints show dots. For example, four points give white,
     * transparent, transparent, white, and a single point is white.
     */
    private LineData getDataa(String []x,String []y) {
        //点的颜色个体值设置
        List<Integer> circleLastColor = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < x.length; i++) {
            yValues.add(new Entry(Float.parseFloat(x[i]), Float.parseFloat(y[i])));
            if (i==0||i==x.length-1){
                circleLastColor.add(Color.WHITE);
            }else{
                circleLastColor.add(Color.TRANSPARENT);
            }
        }

        // The legend is turned off below, so this label never appears.
        LineDataSet set1 = new LineDataSet(yValues,"Score for fisrt five time");
        Legend lege = mChart.getLegend();
        lege.setEnabled(false);
        set1.setDrawFilled(false);
        //填充颜色
        set1.setFillColor(R.color.alp_0);
        //设置是否显示坐标点
        set1.setDrawCircles(true);
        //设置圆点颜色
        set1.setCircleColors(circleLastColor);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleColor(Color.WHITE);
        //原点
        set1.setCircleHoleRadius(1f);
        //设置线的颜色
        set1.setColor(Color.WHITE);
        //设置值文字大小
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.parseColor("#00000000"));
        //点击颜色
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(Color.WHITE);
        // 是否启用水平高亮显示
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(true);
        // 设置高亮显示线的宽度
        set1.setHighlightLineWidth(1f);
        set1.setLineWidth(2f);
        set1.setFormSize(10f);
        set1.setForm(Legend.LegendForm.CIRCLE);
        //贝塞尔曲线
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.5f);
        // Replaces the mode set two lines above, so the line is drawn as HORIZONTAL_BEZIER.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        return new LineData(set1);
    }
    /**
     * Maps an x value to a label by truncating it to an int index. With a single label, only index
     * 0 gets the text and every other index gets an empty string. With more labels, the index is
     * used directly, so x values must stay within 0..size-1.
     */
    public class CustomXValueFormatter extends ValueFormatter {
        private List<String> mValues;

        public CustomXValueFormatter(List<String> values) {
            mValues = values;
        }
        @Override
        public String getFormattedValue(float value) {
            int index = (int) value;
            if (mValues.size()==1){
                if (index==0||index==mValues.size()-1){
                    return mValues.get(index);
                }else{
                    return "";
                }
            }
            return mValues.get(index);
        }
    }
    /**
     * Builds six fixed rows, all at time "21:04", with different values.
     */
    private List<TemsHisBean> getBean() {
        List<TemsHisBean> list = new ArrayList<>();
        TemsHisBean bean = new TemsHisBean();
        bean.setTime("21:04");
        bean.setTem("3500");
        list.add(bean);
        TemsHisBean bean1 = new TemsHisBean();
        bean1.setTime("21:04");
        bean1.setTem("1500");
        list.add(bean1);
        TemsHisBean bean2 = new TemsHisBean();
        bean2.setTime("21:04");
        bean2.setTem("3100");
        list.add(bean2);
        TemsHisBean bean3 = new TemsHisBean();
        bean3.setTime("21:04");
        bean3.setTem("1500");
        list.add(bean3);
        TemsHisBean bean4 = new TemsHisBean();
        bean4.setTime("21:04");
        bean4.setTem("35003");
        list.add(bean4);
        TemsHisBean bean5 = new TemsHisBean();
        bean5.setTime("21:04");
        bean5.setTem("9000");
        list.add(bean5);
        return list;
    }
        //设置弹框
    public void pop_view() {
        //给弹框设置控件
        final View views = View.inflate(this, R.layout.his_date_pick_item, null);
        TextView tv_cancle=views.findViewById(R.id.tv_cancle);
        TextView tv_start=views.findViewById(R.id.tv_start);
        TextView tv_end=views.findViewById(R.id.tv_end);
        FrameLayout fr_start=views.findViewById(R.id.fr_start);
        FrameLayout fr_end=views.findViewById(R.id.fr_end);
        CustomDatePicker customDatePicker1=views.findViewById(R.id.pickera);
        CustomDatePicker customDatePickerb=views.findViewById(R.id.pickerb);
        TextView tv_confira=views.findViewById(R.id.tv_confira);
        TextView tv_confirb=views.findViewById(R.id.tv_confirb);
        // DateUtil.getdate() must return year-month-day joined by "-". These parts set up both
        // pickers and also serve as the latest end date allowed.
        String[] dateParts = DateUtil.getdate().split("-");
        String year = dateParts[0];
        String month = dateParts[1];
        String day = dateParts[2];
        customDatePicker1.setDividerColor("#3EE1A7");
        customDatePicker1.setPickerMargin(50);
        customDatePickerb.setDividerColor("#3EE1A7");
        customDatePickerb.setPickerMargin(50);
        // Opening the popup resets both dates to today. The earlier range is put back if the popup
        // closes without confirming.
        final String prev_a = date_stra;
        final String prev_b = date_strb;
        // A one-element array lets the anonymous listeners set the flag, since captured locals
        // must be effectively final.
        final boolean[] confirmed = {false};
        date_stra=year+"-"+month+"-"+day;
        date_strb=year+"-"+month+"-"+day;
        final PopupWindow popWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        //初始的两个选择
        customDatePicker1.init(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int yeara, int monthOfYeara, int dayOfMontha) {
                // Pads the month and day to two digits so the string parses as yyyy-MM-dd. For
                // example, month index 2 and day 7 give "-03-07".
                String mon=(monthOfYeara+1)+"";
                String daya=dayOfMontha+"";
                if ((monthOfYeara+1)<10){
                    mon="0"+(monthOfYeara+1);
                }
                if (dayOfMontha<10){
                    daya="0"+dayOfMontha;
                }

                date_stra=yeara+"-"+mon+"-"+daya;
            }
        });
        customDatePickerb.init(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String mon=(monthOfYear+1)+"";
                String daya=dayOfMonth+"";
                if ((monthOfYear+1)<10){
                    mon="0"+(monthOfYear+1);
                }
                if (dayOfMonth<10){
                    daya="0"+dayOfMonth;
                }
                date_strb=year+"-"+mon+"-"+daya;
            }
        });
        // One listener serves all five buttons. The start and end tabs switch which picker and
        // which confirm button are visible. The first confirm puts the chosen start date on its
        // tab and moves on to the end picker.
        View.OnClickListener clika=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_cancle:
                        popWindow.dismiss();
                        break;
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
                        // Both dates and today are parsed as yyyy-MM-dd. Confirming needs start ≤
                        // end ≤ today; otherwise a toast explains which bound failed and the popup
                        // stays open.
                        long date=DateUtil.getStringToDate(date_stra,"yyyy-MM-dd");
                        long dateb=DateUtil.getStringToDate(date_strb,"yyyy-MM-dd");
                        long nowdate=DateUtil.getStringToDate(year+"-"+month+"-"+day,"yyyy-MM-dd");
                        if(date<=dateb){
                            if (dateb<=nowdate){
                                // Adds times so the range covers from the start of the first day
                                // to the last second of the end day.
                                date_stra=date_stra+" 00:00:00";
                                date_strb=date_strb+" 23:59:59";
                                confirmed[0] = true;
                                popWindow.dismiss();
                                loading();
                                rc.getRecyclerView().scrollToPosition(0);
                                mList.clear();
                                // Starts the list's pull-to-refresh, whose listener reloads page 1
                                // with the new range after its 1.5 second delay.
                                rc.autoRefresh();
                            }else{
                                toast("结束时间不能大于当前时间");
                            }
                        }else{
                            toast("结束时间不能小于开始时间");
                        }
                        break;
                }
            }
        };
        tv_cancle.setOnClickListener(clika);
        tv_confira.setOnClickListener(clika);
        tv_confirb.setOnClickListener(clika);
        tv_start.setOnClickListener(clika);
        tv_end.setOnClickListener(clika);
        Drawable mybitmap = new BitmapDrawable();
        popWindow.setBackgroundDrawable(mybitmap);
        // Dims the whole window while the popup is open; the dismiss listener restores full
        // opacity.
        setBackgroundAlpha(0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
                // Dismissing by cancel, an outside touch or back puts the previous range back, so
                // opening the popup does not change the active filter.
                if (!confirmed[0]) {
                    date_stra = prev_a;
                    date_strb = prev_b;
                }
            }
        });
        //设置layout在PopupWindow中显示的位置
        popWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, from 0.0 for transparent to 1.0 for opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0~1.0
        getWindow().setAttributes(lp);
    }
    //界面开始动画
    public void loading(){
        // Shows the loading overlay with its animation and hides the reload button until a
        // failure.
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }
    /**
     * 加载成功
     */
    public void loadSuccess() {
        // Hides the overlay, shows the list and hides the no-data view.
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }
    /**
     * 加载失败
     */
    public void loadFailue() {
        // Keeps the overlay up with a failure message and a reload button, and hides the list.
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
    }

    @Override
    public void onClick(@Nullable View v) {
        // The base class handles the click first; the switch then handles this screen's own
        // buttons.
        super.onClick(v);
        String useid = SPUtils.get("newplc_id", "");
        switch (v.getId()){
            // Reload restarts from page 1 with the current range, as the first load does.
            case R.id.loading_reload_btn:
                loading();
                mList.clear();
                cur = 1;
                getlists(cur + "",date_stra,date_strb,useid,"0");
                break;
            case R.id.bar_back:
                finish();
                break;
            case R.id.re_data:
                pop_view();
                break;
            case R.id.ly_land_back:
                // Returns to portrait and leaves full screen, showing the list layout again
                // instead of the chart frame.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ly_pro.setVisibility(View.VISIBLE);
                fr_land.setVisibility(View.GONE);
                break;
            case R.id.re_land:
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow (). clearFlags (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                ly_pro.setVisibility(View.GONE);
                fr_land.setVisibility(View.VISIBLE);
                getline(useid);
                break;
        }
    }
}
