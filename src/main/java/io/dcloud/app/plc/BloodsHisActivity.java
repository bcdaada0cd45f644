/*
 * Shows a user's paged blood pressure history in two forms: a portrait list with day header rows,
 * and a landscape horizontal list. init wires the views and listeners, then loads page 1. getlists
 * turns each response page into rows in mList for the portrait adapter and into entries in mLists
 * for the landscape adapter. The paging counters cur and all_num and the date range
 * date_stra/date_strb are shared by the refresh and load-more callbacks, the date popup from
 * pop_view and the reload button. A re_land click switches to landscape and refills mLists through
 * getlisthen, and ly_land_back returns to portrait.
 */
package io.dcloud.app.plc;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.BloodHissAdapter;
import io.dcloud.H52F0AEB7.adapter.BloodsHisAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.BloodHisBean;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRespBloodhiss;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.CustomDatePicker;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.util.XRecyclerherthisView;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class BloodsHisActivity extends BaseActivity {

    private LinearLayout back;
    /**
     * Pull-to-refresh list whose refresh and load-more callbacks drive all paging; it only gets
     * its adapter inside getlists.
     */
    private XRecyclerherthisView rc;
    private RelativeLayout re_data, re_nodata;
    private BloodsHisAdapter adapter;
    /**
     * Backing list of the portrait adapter, which is built over this same list object, so changes
     * here appear after notifyDataSetChanged; rows accumulate across pages until a fresh load
     * clears them.
     */
    List<BloodHisBean> mList = new ArrayList<>();
    /**
     * Filled once at construction from getBean's fixed sample rows; the portrait adapter is given
     * mList, not this list.
     */
    List<BloodHisBean> beans = getBean();
    private FrameLayout fr_pro;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;
    /**
     * Total record count from the last successful code-1 response; load-more compares it with cur
     * * 10.
     */
    private int all_num = 0;
    /**
     * One-based page number, sent as text as the first argument of getlists.
     */
    private int cur = 1;
    /**
     * Start of the filter range; empty strings mean no range, and a confirmed popup leaves
     * "yyyy-MM-dd 00:00:00" here and "yyyy-MM-dd 23:59:59" in date_strb.
     */
    private String date_stra = "";
    private String date_strb = "";
    private RecyclerView rc_land;
    private BloodHissAdapter adapter_land;
    private FrameLayout fr_land;
    /**
     * Landscape entries; both getlists and getlisthen only append, so every caller that wants a
     * fresh set clears it first.
     */
    private List<Entity.bloodlist> mLists = new ArrayList<>();
    RelativeLayout re_land;
    private LinearLayout ly_land_back;
    private LinearLayout bar_ly;
    private LinearLayoutManager layoutManager;
    private TextView tv_nodate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before init, because every findViewById call in init
        // depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloods_his);
        actionbar.invisbar(this, true);
        init();
    }

    /**
     * Looks up views and registers this activity as the click handler for the back, reload, date
     * range and landscape controls. It builds both adapters and starts the first page load with no
     * date range.
     */
    public void init(){
        back = (LinearLayout) findViewById(R.id.bar_back);
        back.setOnClickListener(this);

        rc = (XRecyclerherthisView) findViewById(R.id.rc);
        //无数据
        re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);
        //加载中
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) findViewById(R.id.loading_img);
        loading_tv = (TextView) findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        //数据表
        re_data = (RelativeLayout) findViewById(R.id.re_data);
        re_data.setOnClickListener(this);
        // The adapter is created but not attached here; getlists attaches it to rc on the first
        // non-empty load with type "0".
        adapter = new BloodsHisAdapter(this, mList);
        //横屏
        re_land = (RelativeLayout) findViewById(R.id.re_land);
        re_land.setOnClickListener(this);
        rc_land = (RecyclerView) findViewById(R.id.rc_land);
        layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the landscape entries scroll sideways, one entry per
        // reading.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_land.setLayoutManager(layoutManager);
        adapter_land = new BloodHissAdapter(BloodsHisActivity.this, mLists);
        fr_pro = (FrameLayout) findViewById(R.id.fr_pro);
        fr_land = (FrameLayout) findViewById(R.id.fr_land);
        ly_land_back = (LinearLayout) findViewById(R.id.ly_land_back);
        ly_land_back.setOnClickListener(this);
        bar_ly = (LinearLayout) findViewById(R.id.bar_ly);
        tv_nodate = (TextView) findViewById(R.id.tv_nodate);
        // The id is read once here and captured by the refresh and load-more closures, while
        // onClick reads it again on every click.
        String useid=SPUtils.get("newplc_id","");
        adapter.setOnClickListener(new BloodsHisAdapter.OnClickListener() {
            @Override
            public void setOnItemClick(View view, int pos) {

            }
            @Override
            public void setOnClick(View v, int pos) {
            }
        });
        //刷新
        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 1500 ms later on the thread that created this Handler, which is
                // the UI thread inside this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always clears both lists and reloads page 1 with the current
                        // date range, so readings added since the last load appear.
                        mList.clear();
                        // Notifying right after clearing keeps the adapter from showing rows that
                        // are no longer in its list while the request is pending.
                        adapter.notifyDataSetChanged();
                        mLists.clear();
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
                        // With the 10-per-page rule, cur 2 and all_num 25 loads page 3. Type
                        // "1" appends to mList without setting the adapter again, so the scroll
                        // position is kept.
                        if ((cur * 10) < all_num) {
                            cur += 1;
                            getlists(cur+"",date_stra,date_strb,useid,"1");
                        } else {
                            // With no further page, the refresh state is stopped, the list is
                            // marked as having no more data, and the loading overlay is hidden
                            // without a request.
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                }, 1500);

            }
        });
        adapter_land.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnClick(View v, int pos) {
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
        //加载数据
        loading();
        mList.clear();
        cur=1;
        // Empty start and end strings request page 1 without a date filter.
        getlists(cur+"","","",useid,"0");
    }

    //加载数据
    public void getlists(final String pagebuld, String dateStr,String dateEnd,String newbloodid,final String  type){

        api.getinsrance().new_plc_blood_his(this, pagebuld, dateStr, dateEnd,newbloodid,new ApiCallBack<ApiRespBloodhiss>() {
            @Override
            public void onReqSuccess(Context ctx, ApiRespBloodhiss response) {
                // These run before the code check, so the overlay and refresh indicator are
                // cleared for every server response, including codes other than 1.
                loadSuccess();
                rc.refreshComlete();
                Log.i("iioop","data"+response.getCode()+"/"+response.getData());
                if (response.getCode()==1){
                    // Stored on each code-1 response and used only by onLoadMore to decide whether
                    // another page exists.
                    all_num = response.getCount();
                    List<ApiRespBloodhiss.useinfo> li=response.getmList();
                    List<ApiRespBloodhiss.useinfo> li1=response.getmList();
                    for(int i=0;i<li.size();i++){
                        String blood_date=li.get(i).getBlood_date(); //日期
                        String blood_h=li.get(i).getBlood_h();  //收缩压
                        String blood_b=li.get(i).getBlood_b();  //舒张压
                        String  blood_time=li.get(i).getBlood_time(); //时间
                        boolean data=li.get(i).isDate();
                        String blood_content=li.get(i).getBlood_content();  //来源
                        li.get(i).getId();
                        //为横屏做准备
                        String data_time=blood_date.replace("月","/").replace("号","")+"\r\n"+blood_time;
                        Entity.bloodlist blo=new Entity.bloodlist(blood_h,blood_b,data_time);
                        // Appended on every page, so load-more pages also extend the landscape
                        // entries.
                        mLists.add(blo);
                        //加载数据
                          Log.i("ppoo",blood_h+"/"+blood_b+"/"+blood_date+"/"+blood_time);
                        // A header row is added when the record's isDate flag is true, or always
                        // when the page holds one record. The reading row gets type "1" when the
                        // next record has an equal date string, otherwise "2", and the last record
                        // of a page always gets "2". For example, dates 5月22号 (flag true), 5月22号
                        // (false), 5月20号 (true) give: header, type 1, type 2, header, type 2.
                        if(li.size()>1){
                            if ((i + 1) < li.size()) {
                                if (data == true) {
                                    // Only the element at index i + 1 is compared; every other
                                    // pass of this loop does nothing.
                                    for (int f=0;f<li1.size();f++){
                                        String blood_date1 = li1.get(f).getBlood_date();
                                        if ((i+1)==f){
                                            if (blood_date.equals(blood_date1)) {
                                                BloodHisBean beans = new BloodHisBean();
                                                beans.setDay(true);
                                                beans.setDay(blood_date);
                                                mList.add(beans);
                                                BloodHisBean beanss = new BloodHisBean();
                                                beanss.setTime(blood_time);
                                                beanss.setBlo_hei(blood_h);
                                                beanss.setBlo_blo(blood_b);
                                                beanss.setType("1");
                                                beanss.setContent(blood_content);
                                                mList.add(beanss);
                                            } else {
                                                BloodHisBean beans = new BloodHisBean();
                                                beans.setDay(true);
                                                beans.setDay(blood_date);
                                                mList.add(beans);
                                                BloodHisBean beanss = new BloodHisBean();
                                                beanss.setTime(blood_time);
                                                beanss.setBlo_hei(blood_h);
                                                beanss.setBlo_blo(blood_b);
                                                beanss.setType("2");
                                                beanss.setContent(blood_content);
                                                mList.add(beanss);
                                            }
                                        }
                                    }

                                } else {
                                    // Same comparison as above, but no header row is added because
                                    // this record's isDate flag is false.
                                    for (int f = 0; f < li1.size(); f++) {
                                        String blood_date1 = li1.get(f).getBlood_date();
                                        if ((i+1)==f){
                                            if (blood_date.equals(blood_date1)) {
                                                BloodHisBean beanss = new BloodHisBean();
                                                beanss.setTime(blood_time);
                                                beanss.setBlo_hei(blood_h);
                                                beanss.setBlo_blo(blood_b);
                                                beanss.setType("1");
                                                beanss.setContent(blood_content);
                                                mList.add(beanss);
                                            } else {
                                                BloodHisBean beanss = new BloodHisBean();
                                                beanss.setTime(blood_time);
                                                beanss.setBlo_hei(blood_h);
                                                beanss.setBlo_blo(blood_b);
                                                beanss.setType("2");
                                                beanss.setContent(blood_content);
                                                mList.add(beanss);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Last record of a multi-record page: there is no next record to
                                // compare, so the reading row always gets type "2", with a header
                                // only if isDate is true.
                                if (data==true){
                                    BloodHisBean beans=new BloodHisBean();
                                    beans.setDay(true);
                                    beans.setDay(blood_date);
                                    mList.add(beans);
                                    BloodHisBean beanss=new BloodHisBean();
                                    beanss.setTime(blood_time);
                                    beanss.setBlo_hei(blood_h);
                                    beanss.setBlo_blo(blood_b);
                                    beanss.setType("2");
                                    beanss.setContent(blood_content);
                                    mList.add(beanss);
                                }else {
                                    BloodHisBean beanss=new BloodHisBean();
                                    beanss.setTime(blood_time);
                                    beanss.setBlo_hei(blood_h);
                                    beanss.setBlo_blo(blood_b);
                                    beanss.setType("2");
                                    beanss.setContent(blood_content);

                                    mList.add(beanss);
                                }

                            }
                        }else {
                            // Single-record page: a header is always added, whatever isDate says,
                            // followed by a type "2" reading.
                            BloodHisBean beans=new BloodHisBean();
                            beans.setDay(true);
                            beans.setDay(blood_date);
                            mList.add(beans);
                            BloodHisBean beanss=new BloodHisBean();
                            beanss.setTime(blood_time);
                            beanss.setBlo_hei(blood_h);
                            beanss.setBlo_blo(blood_b);
                            beanss.setType("2");
                            beanss.setContent(blood_content);
                            mList.add(beanss);
                        }


                    }
                    // The size check covers all accumulated rows, so a later empty page keeps
                    // earlier rows visible. The landscape adapter is attached again on every
                    // non-empty load.
                    if (mList.size()>0){
                        if (type=="0"){
                            rc.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        rc_land.setAdapter(adapter_land);
                    }else {
                        // Code 1 with no rows at all hides the list and shows the no-data view,
                        // which loadSuccess had just hidden.
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                }else if (response.getCode()==4){
                    // Code 4 shows the no-data view without touching mList, all_num or the
                    // landscape data.
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                }else {
                    // Any other code only shows the server message and leaves the current rows and
                    // overlay state as they are.
                    toast(response.getMsg());
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // A failure replaces the list with the overlay in its failed state, which shows
                // the reload button, and stops the refresh indicator.
                toast(errorMsg);
                loadFailue();
                rc.refreshComlete();
            }
        });

    }

    //横屏数据
    public void getlisthen(String use_id){
        api.getinsrance().new_plc_blood_his_hen(BloodsHisActivity.this,"1","",""
                ,use_id,new ApiCallBack<ApiRespBloodhiss>() {
            @Override
            public void onReqSuccess(Context ctx, ApiRespBloodhiss response) {
                List<ApiRespBloodhiss.useinfo> li=response.getmList();
                response.getmList();
                for(int i=0;i<li.size();i++){
                    String blood_date=li.get(i).getBlood_date();
                    String blood_h=li.get(i).getBlood_h();
                    String blood_b=li.get(i).getBlood_b();
                    String  blood_time=li.get(i).getBlood_time();
                    li.get(i).isDate();
                    li.get(i).getBlood_content();
                    li.get(i).getId();
                    // Same label building as in getlists, for example "5月20号" and "21:04" giving
                    // "5/20", a CRLF, then "21:04".
                    String data_time=blood_date.replace("月","/").replace("号","")+"\r\n"+blood_time;
                    Entity.bloodlist blo=new Entity.bloodlist(blood_h,blood_b,data_time);
                    mLists.add(blo);
                }
                // The re_land click clears mLists before calling this, so the size reflects this
                // response plus anything appended meanwhile.
                if (mLists.size()>0){
                    rc_land.setVisibility(View.VISIBLE);
                    tv_nodate.setVisibility(View.GONE);
                    rc_land.setAdapter(adapter_land);
                    // The layout animation is set before notifyDataSetChanged, so the children
                    // laid out for the new data play it.
                    startAnimation(R.anim.hert_scale);
                    adapter_land.notifyDataSetChanged();
                }else {
                    rc_land.setVisibility(View.GONE);
                    tv_nodate.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the list is hidden and the no-data text is shown, with the message as
                // a toast.
                toast(errorMsg);
                rc_land.setVisibility(View.GONE);
                tv_nodate.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Builds a fixed sample list of three day headers, each followed by its readings in the same
     * header-then-readings layout that getlists produces; every reading has the time "21:04".
     */
    private List<BloodHisBean> getBean() {
        List<BloodHisBean> list = new ArrayList<>();
        BloodHisBean header22 = new BloodHisBean();
        header22.setDay(true);
        header22.setDay("5月22号");
        list.add(header22);
        BloodHisBean reading1 = new BloodHisBean();
        reading1.setTime("21:04");
        reading1.setBlo_hei("160");
        reading1.setBlo_blo("55");
        reading1.setType("1");
        reading1.setContent("一体机-示例服务点");
        list.add(reading1);
        BloodHisBean reading2 = new BloodHisBean();
        reading2.setTime("21:04");
        reading2.setBlo_hei("140");
        reading2.setBlo_blo("95");
        reading2.setType("1");
        reading2.setContent("一体机-示例服务点");
        list.add(reading2);
        BloodHisBean reading3 = new BloodHisBean();
        reading3.setTime("21:04");
        reading3.setBlo_hei("110");
        reading3.setBlo_blo("89");
        reading3.setType("2");
        reading3.setContent("一体机-示例服务点");
        list.add(reading3);
        BloodHisBean header20 = new BloodHisBean();
        header20.setDay(true);
        header20.setDay("5月20号");
        list.add(header20);
        BloodHisBean reading4 = new BloodHisBean();
        reading4.setTime("21:04");
        reading4.setBlo_hei("85");
        reading4.setBlo_blo("45");
        reading4.setType("1");
        reading4.setContent("一体机-示例服务点");
        list.add(reading4);
        BloodHisBean headerEarlier = new BloodHisBean();
        headerEarlier.setDay(true);
        headerEarlier.setDay("更早");
        list.add(headerEarlier);
        BloodHisBean reading5 = new BloodHisBean();
        reading5.setTime("21:04");
        reading5.setBlo_hei("90");
        reading5.setBlo_blo("65");
        reading5.setType("1");
        reading5.setContent("一体机-示例服务点");
        list.add(reading5);
        BloodHisBean reading6 = new BloodHisBean();
        reading6.setTime("21:04");
        reading6.setBlo_hei("90");
        reading6.setBlo_blo("88");
        reading6.setType("2");
        reading6.setContent("一体机-示例服务点");
        list.add(reading6);
        return list;
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the window alpha, from 0.0 to 1.0; pop_view dims the screen to 0.5 while the popup
        // is open, and its dismiss listener restores 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Reassigned every time pop_view inflates a new popup; the click listener toggles their
     * visibility to switch between the two confirm steps.
     */
    private TextView tv_confira,tv_confirb;
    /**
     * Shows a bottom popup with start and end date pickers, both preset to today. tv_confira fixes
     * the start and moves to the end picker. tv_confirb checks the range and starts a reload. The
     * pickers write straight into date_stra and date_strb as the user scrolls.
     */
    public void pop_view(){
        View view=View.inflate(this,R.layout.his_date_pick_item,null);
        TextView tv_cancle=(TextView)view.findViewById(R.id.tv_cancle);
        TextView tv_start=(TextView)view.findViewById(R.id.tv_start);
        TextView tv_end=(TextView)view.findViewById(R.id.tv_end);
        FrameLayout fr_start=(FrameLayout)view.findViewById(R.id.fr_start);
        FrameLayout fr_end=(FrameLayout)view.findViewById(R.id.fr_end);
        CustomDatePicker pick_a=(CustomDatePicker)view.findViewById(R.id.pickera);
        CustomDatePicker pick_b=(CustomDatePicker)view.findViewById(R.id.pickerb);
        tv_confira=(TextView)view.findViewById(R.id.tv_confira);
        tv_confirb=(TextView)view.findViewById(R.id.tv_confirb);
        // The current date text is split on "-" into year, month and day, and those three parts
        // seed both pickers and the "not after today" check.
        String[] datee=DateUtil.getdate().split("-");
        String year=datee[0];
        String month=datee[1];
        String day=datee[2];
        pick_a.setDividerColor("#3EE1A7");
        pick_a.setPickerMargin(50);
        pick_b.setDividerColor("#3EE1A7");
        pick_b.setPickerMargin(50);
        // Opening the popup resets both range ends to today; the earlier range is kept aside and
        // put back if the popup closes without a confirmed range.
        final String prev_stra=date_stra;
        final String prev_strb=date_strb;
        final boolean[] confirmed={false};
        date_stra=year+"-"+month+"-"+day;
        date_strb=year+"-"+month+"-"+day;
        // Outside touch is allowed together with the background drawable set below, so a tap
        // outside the popup dismisses it.
        final PopupWindow popWindow =new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // One is subtracted because the picker's month argument is zero-based, which the listener
        // undoes with its +1.
        pick_a.init(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The listener turns the picker values into zero-padded "yyyy-MM-dd"; for example,
                // month index 2 and day 5 become "03" and "05".
                monthOfYear=monthOfYear+1;
                String month=""+monthOfYear;
                String day=dayOfMonth+"";
                if(monthOfYear<10){
                    month="0"+monthOfYear;
                }
                if(dayOfMonth<10){
                    day="0"+dayOfMonth;
                }
                date_stra=year+"-"+month+"-"+day;

            }
        });
        pick_b.init(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same conversion for the end picker, written to date_strb.
                monthOfYear=monthOfYear+1;
                String month=""+monthOfYear;
                String day=dayOfMonth+"";
                if(monthOfYear<10){
                    month="0"+monthOfYear;
                }
                if(dayOfMonth<10){
                    day="0"+dayOfMonth;
                }
                date_strb=year+"-"+month+"-"+day;
            }
        });
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.tv_cancle:
                        popWindow.dismiss();
                        break;
                    // The start tab shows the start picker and its confirm button and greys out
                    // the end tab; tv_end does the reverse.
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
                        // Confirming the start puts the chosen date on the start tab and moves
                        // straight to the end picker, so the range is always set start-first.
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
                        // Both ends and today's date from when the popup opened are parsed as
                        // "yyyy-MM-dd" and compared as timestamps. Equal days pass, so a
                        // single-day range is allowed.
                        long date_st_a=DateUtil.getStringToDate(date_stra,"yyyy-MM-dd");
                        long date_st_b=DateUtil.getStringToDate(date_strb,"yyyy-MM-dd");
                        long date_nowa=DateUtil.getStringToDate(year+"-"+month+"-"+day,"yyyy-MM-dd");
                       if (date_st_a<=date_st_b) {
                              if (date_st_b<= date_nowa){
                                  // The suffixes widen the range to whole days, from midnight of
                                  // the start day to 23:59:59 of the end day.
                                  date_stra = date_stra + " 00:00:00";
                                  date_strb = date_strb + " 23:59:59";
                                  // The flag must be set before dismiss, because dismiss runs the
                                  // listener that would otherwise restore the old range.
                                  confirmed[0]=true;
                                  popWindow.dismiss();
                                  loading();
                                  // The list scrolls to the top and mList is emptied before
                                  // autoRefresh; the new range is used by loads started after this
                                  // point, such as onRefresh's getlists call.
                                  rc.getRecyclerView().scrollToPosition(0);
                                  mList.clear();
                                  rc.autoRefresh();
                              }else {
                                  // An end date after today only shows a toast and keeps the popup
                                  // open for another choice.
                                  toast("结束时间不能大于当前时间");
                              }

                        }else {
                           // An end date before the start date also keeps the popup open.
                           toast("结束时间不能小于开始时间");
                       }
                        break;
                }
            }
        };
        tv_cancle.setOnClickListener(onClickListener);
        tv_confira.setOnClickListener(onClickListener);
        tv_confirb.setOnClickListener(onClickListener);
        tv_start.setOnClickListener(onClickListener);
        tv_end.setOnClickListener(onClickListener);
        BitmapDrawable drawable_bit= new BitmapDrawable();
        popWindow.setBackgroundDrawable(drawable_bit);
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismissal restores full window opacity, whether it comes from cancel,
                // confirm or an outside tap.
                setBackgroundAlpha(1.0f);//恢复屏幕透明度
                if (!confirmed[0]){
                    date_stra=prev_stra;
                    date_strb=prev_strb;
                }
            }
        });
        // The popup is anchored to the bottom of the activity's decor view and spans the full
        // width.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void loading(){
        // The reload button is set INVISIBLE rather than GONE, so it keeps its space in the
        // overlay.
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }
    public void loadSuccess() {
        // Also hides the no-data view, so getlists calls this first and then re-shows the no-data
        // view when the response has no rows.
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }
    public void loadFailue() {
        // The overlay is shown again with its failed state and the reload button, which onClick
        // handles by restarting from page 1.
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
    }
    /**
     * Plays the given animation on the children of rc_land in random order.
     */
    private void startAnimation(int animResId) {
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(this, animResId));
        controller.setOrder(LayoutAnimationController.ORDER_RANDOM);
        rc_land.setLayoutAnimation(controller);
        rc_land.startLayoutAnimation();
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        String use_nid=SPUtils.get("newplc_id","");
        switch (v.getId()){
            case R.id.bar_back:
                finish();
                break;
            case R.id.re_data:
                pop_view();
                break;
            case R.id.re_land:
                // Landscape mode: requests landscape orientation, goes fullscreen, swaps the
                // portrait frame for the landscape frame and hides the bar, then clears mLists and
                // refills it from getlisthen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                fr_pro.setVisibility(View.GONE);
                fr_land.setVisibility(View.VISIBLE);
                bar_ly.setVisibility(View.GONE);
                mLists.clear();
                getlisthen(use_nid);
                break;
            // Going back to portrait swaps the frames back and drops the fullscreen flag; the
            // landscape data stays in mLists until the next load.
            case R.id.ly_land_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                fr_pro.setVisibility(View.VISIBLE);
                fr_land.setVisibility(View.GONE);
                bar_ly.setVisibility(View.VISIBLE);
                break;
            case R.id.loading_reload_btn:
                // Reload restarts at page 1 right away, without the refresh delay, keeping the
                // current date range; both lists are cleared so pages are not appended to old
                // rows.
                loading();
                mList.clear();
                mLists.clear();
                cur=1;
                getlists(cur+"",date_stra,date_strb,use_nid,"0");
                break;
        }
    }
}
