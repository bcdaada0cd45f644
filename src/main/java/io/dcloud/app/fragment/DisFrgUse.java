/*
 * Shows one tab of a coupon list in a RecyclerView, with the tab index arriving as the "type"
 * argument and the rows held in a list the adapter shares by reference. When the tab becomes
 * visible, setUserVisibleHint clears that list and getlistone requests coupons for type+1, then
 * switches between the list and the empty view. onStart repeats the request only when
 * DisLimManager reports a skip-refresh flag of 1. Taps on tab 0 open one of two coupon activities,
 * chosen by the coupon's area and category, while taps on other tabs go through apptick, which
 * rebuilds the rows and marks the tapped one. init must run after onCreateView, since it looks up
 * views in mBaseView.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import io.dcloud.H52F0AEB7.Manager.DisLimManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.DisFrgAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRepDis;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.DisHisLimActivity;
import io.dcloud.app.more.DisHisUnActivity;
import io.dcloud.app.more.LogbinActivity;

import java.util.ArrayList;
import java.util.List;

/*
可用优惠券
 */
public class DisFrgUse extends Fragment {

    /**
     * Empty-state layout, shown in place of rc when a load yields no rows or the server returns
     * code 4.
     */
    private RelativeLayout re_nodata;
    private RecyclerView rc;
    private View mBaseView;
    private DisFrgAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Tab index; it stays 0 until setUserVisibleHint reads the "type" argument, so an onStart
     * before that requests type 1.
     */
    private int mType = 0;
    /**
     * Same list object the adapter was built with, so it is cleared and refilled in place rather
     * than reassigned, which lets notifyDataSetChanged show the change.
     */
    private List<Entity.dis_frglist> mList = new ArrayList<>();//列表数组
    private static final String TAG = "DisFrgUse";

    /**
     * Factory that stores the tab index under "type"; setUserVisibleHint reads it back from the
     * arguments.
     */
    public static Fragment newInstance( int type) {
        DisFrgUse fra = new DisFrgUse();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fra.setArguments(bundle);
        return fra;
    }

   //加载页面
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the root view so init can find child views after the activity is created.
        mBaseView = inflater.inflate(R.layout.fra_dis_use, container, false);
        return mBaseView;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("disfeg","onCreate");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("disfeg","onActivityCreated");
        // init runs here because it needs getActivity() for the layout manager and adapter, and
        // mBaseView is already set by onCreateView.
        init();
    }

    public void init(){
        re_nodata = (RelativeLayout) mBaseView.findViewById(R.id.re_nodata);
        rc = (RecyclerView) mBaseView.findViewById(R.id.rc);
        //初始化线性管理器
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置管理器的显示模式
        rc.setLayoutManager(layoutManager);
        // The adapter gets mList itself; rows appear only once getlistone attaches it with
        // setAdapter.
        adapter = new DisFrgAdapter(getActivity(), mList);//初始化adapter
        // Only setOnClick carries behaviour; onItemClick is left empty.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnClick(View view, final int position) {
                Log.i("disfeg",""+mType);
                // Tab 0 navigates to a coupon screen; every other tab reports the tap to the
                // server instead.
                if (mType==0) {//可用
                    String area = mList.get(position).getArea();//限制地区
                    int areaId = mList.get(position).getAreaId();//限制地区id
                    // Current area id stored as a string, compared against the coupon's numeric id
                    // turned into text, e.g. areaId 12 matches only a stored "12".
                    String identifier = SPUtils.get("areaid","");//现在地区id
                    // A coupon whose area name is "全国" needs no area check, so only its category
                    // decides the target screen.
                    if (area.equals("全国")){//地区不限,选择分类
                        // Category 0 opens DisHisUnActivity and any other category opens
                        // DisHisLimActivity; both receive the category, threshold ("full"),
                        // reduction ("redpack") and couponInfoId.
                        if (mList.get(position).getCategory()==0){//不限跳转不限
                            Intent in = new Intent();
                            in.setClass(getActivity(), DisHisUnActivity.class);
                            in.putExtra("category",mList.get(position).getCategory());
                            in.putExtra("full",mList.get(position).getCon());
                            in.putExtra("redpack",mList.get(position).getRedpack());
                            in.putExtra("couponInfoId",mList.get(position).getCouponInfoId());
                            // Both DisLimManager values are set to 0 before leaving, the same
                            // reset onStart performs when the fragment starts again.
                            DisLimManager.getinsrance().setSkipType(getActivity(),0);
                            DisLimManager.getinsrance().setInit_dis(getActivity(),0);
                            startActivity(in);
                            Log.i("disfeg","11");
                        }else {//跳转限制
                            Intent in = new Intent();
                            in.setClass(getActivity(),DisHisLimActivity.class);
                            in.putExtra("category",mList.get(position).getCategory());
                            in.putExtra("full",mList.get(position).getCon());
                            in.putExtra("redpack",mList.get(position).getRedpack());
                            in.putExtra("couponInfoId",mList.get(position).getCouponInfoId());
                            DisLimManager.getinsrance().setSkipType(getActivity(),0);
                            DisLimManager.getinsrance().setInit_dis(getActivity(),0);
                            startActivity(in);
                            Log.i("disfeg","22");
                        }
                    }else if (identifier.equals(""+areaId)){//地区限制,并且地区相同
                        if (mList.get(position).getCategory()==0){ //分类不限跳转
                            Intent in = new Intent();
                            in.setClass(getActivity(),DisHisUnActivity.class);
                            in.putExtra("category",mList.get(position).getCategory());
                            in.putExtra("full",mList.get(position).getCon());
                            in.putExtra("redpack",mList.get(position).getRedpack());
                            in.putExtra("couponInfoId",mList.get(position).getCouponInfoId());
                            DisLimManager.getinsrance().setSkipType(getActivity(),0);
                            DisLimManager.getinsrance().setInit_dis(getActivity(),0);
                            startActivity(in);
                            Log.i("disfeg","33");

                        }else {//分类限制跳转
                            Intent in = new Intent();
                            in.setClass(getActivity(),DisHisLimActivity.class);
                            in.putExtra("category",mList.get(position).getCategory());
                            in.putExtra("full",mList.get(position).getCon());
                            in.putExtra("redpack",mList.get(position).getRedpack());
                            in.putExtra("couponInfoId",mList.get(position).getCouponInfoId());
                            DisLimManager.getinsrance().setSkipType(getActivity(),0);
                            DisLimManager.getinsrance().setInit_dis(getActivity(),0);
                            startActivity(in);
                            Log.i("disfeg","44");

                        }
                    }else {
                        // Area-limited coupon used elsewhere: no navigation, only a toast naming
                        // the coupon's area and asking the user to switch city.
                        String area1 = mList.get(position).getArea();
                        Toast.makeText(getActivity(), "此优惠券仅限"+area1+"地区使用,切换城市即可使用！", Toast.LENGTH_SHORT).show();
                    }
                }else {//已使用,已过期
                    // Other tabs send the stored user id and the row's id field, which getlistone
                    // filled from getCouponInfoId.
                    String identifier = SPUtils.get("id","");
                    String couponId = mList.get(position).getId();
                    // mType is passed along so the rebuilt rows keep this tab's type.
                    apptick(identifier,couponId,position,mType);
                }
            }
            @Override
            public void onItemClick(View view, int position) {

            }
        });

    }
   //tabLayout切换时调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       // Loading is driven by visibility, so each time the tab is shown the list is cleared and
       // fetched again.
       if (isVisibleToUser){
           Log.i("disfeg","setUserVisibleHint"+mType);
          mType = getArguments().getInt("type");
          // The server's type is one above the tab index: tab 0 requests "1", tab 1 requests "2".
          int type= mType+1;
           Log.d(TAG, ""+mType);
           String identifier = SPUtils.get("id","");
           mList.clear();//mlist初始化,避免重复
           // setUserVisibleHint can be called before init has built the adapter, hence the null
           // check.
           if (adapter != null) adapter.notifyDataSetChanged();
           getlistone(identifier,""+type,mType);
       }
    }

    // 获取列表
    public void getlistone(String identifier, String type, final int position){
        // The request is asynchronous and its callbacks may arrive after the fragment has
        // detached, which is why each one starts by checking getActivity().
        api.getinsrance().dis_list(getActivity(), identifier, type, new ApiCallBack<ApiRepDis>() {
            @Override
            public void onReqSuccess(Context context, ApiRepDis response) {
                if (getActivity() == null) {
                    return;
                }
                Log.i("sidfrg",""+response.getData()+"/"+response.getCode());
                // Code 1 appends one row per returned coupon; code 4 shows the empty view; any
                // other code only shows the server message and leaves the views as they are.
                if (response.getCode()==1){
                    List<ApiRepDis.myInfo> list = response.getmList();
                    for (int i=0;i<list.size();i++){
                        String name = list.get(i).getCategoryName();
                        String red = ""+list.get(i).getReduce();
                        String con = ""+list.get(i).getFull();
                        String area = list.get(i).getAreaName();
                        String time = list.get(i).getEndTime();
                        int share = list.get(i).getShare();
                        String id = list.get(i).getCouponInfoId();
                        int category = list.get(i).getCategory();
                        int areaId = list.get(i).getAreaId();
                        String  couponInfoId = list.get(i).getCouponInfoId();
                        // The row's id and couponInfoId both come from getCouponInfoId, position
                        // stores the tab index and the selection flag starts false; reduce and
                        // full become strings, e.g. 5 becomes "5".
                        Entity.dis_frglist dis = new Entity.dis_frglist(name,red,con,area,time,share,id,position,false,category,areaId,couponInfoId);
                        mList.add(dis);
                    }

                    // Rows are appended to whatever mList already holds, so callers clear it
                    // first; the adapter is attached only when there is at least one row.
                    if (mList.size()>0){//有内容
                        rc.setAdapter(adapter);//设置adapter
                        rc.setVisibility(View.VISIBLE);
                        re_nodata.setVisibility(View.GONE);
                    }else {
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }else if (response.getCode()==4) {
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                } else {//失败
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                if (getActivity() == null) {
                    return;
                }
                // The literal "tokenlose" removes the stored token and opens the login screen; any
                // other error is only shown as a toast.
                if (errorMsg.equals("tokenlose")){
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent in = new Intent(getActivity(), LogbinActivity.class);
                    startActivity(in);
                }else {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //点击优惠券
    public void apptick(String identifier, String couponInfoId, final int position, final int mtype){
        // The couponInfoId parameter carries the row's id field passed in from the click handler.
        api.getinsrance().dis_app_tick(getActivity(), identifier, couponInfoId, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse response) {
                if (getActivity() == null) {
                    return;
                }
                // On success every row is rebuilt from its own values with the tab's type; only
                // the tapped position gets the flag true while the rest keep their current flag,
                // so earlier taps stay marked.
                if (response.getCode()==1){
                    for (int i=0;i<mList.size();i++){
                            String name = mList.get(i).getName();
                            String red =  mList.get(i).getRedpack();
                            String con = mList.get(i).getCon();
                            String area = mList.get(i).getArea();
                            String time = mList.get(i).getPer_time();
                            int share = mList.get(i).getShare();
                            String id = mList.get(i).getId();
                            int category = mList.get(i).getCategory();
                            int areaId = mList.get(i).getAreaId();
                            boolean flag = mList.get(i).getScale();
                            String couponInfoId = mList.get(i).getCouponInfoId();
                         if (position==i){//点击位置
                             Entity.dis_frglist dis = new Entity.dis_frglist(name,red,con,area,time,share,id,mtype,true,category,areaId,couponInfoId);
                             mList.set(i,dis);//根据位置修改单个item
                         }else {//其他
                             Entity.dis_frglist dis = new Entity.dis_frglist(name,red,con,area,time,share,id,mtype,flag,category,areaId,couponInfoId);
                             mList.set(i,dis);//根据位置修改单个item
                         }
                    }
                    // resf receives the tapped position so the adapter can refresh that row.
                    adapter.resf(position);
                }else {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // Server type for a reload, one above the tab index, e.g. tab 1 requests "2".
        final int mtype = mType+1;
        Log.d(TAG,""+mType);
        // Both DisLimManager values are reset to 0 on every start, matching what the click handler
        // sets before leaving.
        DisLimManager.getinsrance().setSkipType(getActivity(),0);
        DisLimManager.getinsrance().setInit_dis(getActivity(),0);
        // Only a value of 1 triggers a reload; any other value keeps the rows already shown.
        int flag = DisLimManager.getinsrance().getSkipRefresh();
        Log.i("disfeg","onStart"+mType+"/"+flag);
        if (flag==1) {
        String identifier = SPUtils.get("id", "");
        mList.clear();//mlist初始化,避免重复
        adapter.notifyDataSetChanged();
        getlistone(identifier, "" + mtype, mType);
    }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("disfeg","onDestroy");
        // Empties the shared list when the fragment is destroyed.
        mList.clear();
    }
}
