/*
 * Shows a server-fetched list of entries inside a scroll view, with a banner and shortcut tiles
 * that open other screens. Whenever the fragment starts, becomes visible again, is pulled to
 * refresh, or its reload button is pressed, it shows the loading overlay, empties mbList and calls
 * getphyinfo. getphyinfo requests data for the stored area and coordinates. Its callback copies
 * the response into mbList, sizes the RecyclerView to fit every row, and switches between the list
 * and the no-data view; a failed request puts the overlay into its retry state. The adapter and
 * the item click handler share mbList, so a clicked position indexes the rows most recently copied
 * in.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.PhyAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponsePhy;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.PhtMoreActivity;
import io.dcloud.app.more.PlcRzHealActivity;
import io.dcloud.app.more.RecOrgInfoActivity;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.LogUtil;
import io.dcloud.H52F0AEB7.util.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the three shortcut tiles and the more link, and as the
 * swipe-refresh listener whose onRefresh delays the reload.
 */
public class FragmentB extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //RecycleView
    private RecyclerView rc_b;
    //适配器
    private PhyAdapter adapter_b;
    /**
     * Cleared and refilled in place, never reassigned, and each change is followed by
     * notifyDataSetChanged on adapter_b, which was built with this same list.
     */
    private List<Entity.hotblist> mbList;
    //用于添加配置
    private LinearLayoutManager layoutManager_b;
    /**
     * Bound to the Looper of the thread that constructs the fragment; it only delays the swipe
     * refresh, and onDestroy removes its pending callback.
     */
    private Handler mHandlerb = new Handler();

    //顶部图片
    private ImageView img_top;
    //布局
    private View mbBaseView;
    //下拉刷新
    private SwipeRefreshLayout srl_simpleb;
    //加载中布局
    private LoadingImgView loading_img_b;
    private LinearLayout loading_layout_b;
    private Button loading_reload_btn_b;
    private TextView loading_tv_b;
    //更多
    private TextView tv_more;
    private ScrollView sc_all_b;
    //分项
    private LinearLayout ly_rz, ly_pt, ly_ln;
    //没数据
    private RelativeLayout re_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's params are not resolved against
        // container; the view is kept for the findViewById calls in init.
        mbBaseView = inflater.inflate(R.layout.fragmentb, null);
        return mbBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("fragment", "onActivityCreated");
        // init runs here rather than in onCreateView because it needs both the inflated view and
        // an attached activity for display metrics and the adapter.
        init();
    }

    private void init() {
        img_top = (ImageView) mbBaseView.findViewById(R.id.img_top);
        DisplayMetrics metric = getActivity().getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int hight = metric.heightPixels;
        // The cast requires img_top's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_top.getLayoutParams();
        // The banner is sized to a 2:1 box from the screen width: a 1080 px wide screen gives a
        // 1080 x 540 image; the height read above is not used.
        params.height = width / 2;
        params.width = width;
        img_top.setLayoutParams(params);
        //几项跳转
        ly_rz = (LinearLayout) mbBaseView.findViewById(R.id.ly_rz);
        ly_rz.setOnClickListener(this);
        ly_pt = (LinearLayout) mbBaseView.findViewById(R.id.ly_pt);
        ly_pt.setOnClickListener(this);
        ly_ln = (LinearLayout) mbBaseView.findViewById(R.id.ly_ln);
        ly_ln.setOnClickListener(this);
        //Rc实例化
        rc_b = (RecyclerView) mbBaseView.findViewById(R.id.rc_b);
        //更多
        tv_more = (TextView) mbBaseView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        //无数据提示
        re_nodata = (RelativeLayout) mbBaseView.findViewById(R.id.re_nodata);
        //列表数据
        mbList = new ArrayList<>();
        //实例化用于在RecycleView 添加布局的控件
        layoutManager_b = new LinearLayoutManager(getActivity());
        //实例化了一个布局样式 纵向
        layoutManager_b.setOrientation(LinearLayoutManager.VERTICAL);
        //用于定制RecycleView 的布局样式
        rc_b.setLayoutManager(layoutManager_b);
        //实例化适配器
        adapter_b = new PhyAdapter(getActivity(), mbList);
        //固定大小
        rc_b.setHasFixedSize(true);
        //禁止嵌套滑动
        rc_b.setNestedScrollingEnabled(false);
        //刷新
        srl_simpleb = (SwipeRefreshLayout) mbBaseView.findViewById(R.id.srl_simpleb);
        //加载
        loading_img_b = (LoadingImgView) mbBaseView.findViewById(R.id.loading_img);
        loading_layout_b = (LinearLayout) mbBaseView.findViewById(R.id.loading_layout);
        loading_reload_btn_b = (Button) mbBaseView.findViewById(R.id.loading_reload_btn);
        // An anonymous listener set a few lines below replaces this registration, so clicks on the
        // reload button never reach onClick.
        loading_reload_btn_b.setOnClickListener(this);
        loading_tv_b = (TextView) mbBaseView.findViewById(R.id.loading_tv);
        sc_all_b = (ScrollView) mbBaseView.findViewById(R.id.sc_all_b);
        //重新加载
        loading_reload_btn_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is shown first, then the list is emptied and the adapter notified,
                // so old rows disappear before the asynchronous result arrives; onStart,
                // onHiddenChanged and mRefreshb run the same sequence.
                loading();
                mbList.clear();
                adapter_b.notifyDataSetChanged();
                getphyinfo();
            }
        });

        //RC item 点击事件
        adapter_b.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Every extra is read from the row at the clicked position in mbList: id, org_type
                // sent as type, img sent as pic_url, plus the fixed state "2".
                Log.i("mainb", mbList.get(position).getId() + "/" + mbList.get(position).getOrg_type());
                Intent intent = new Intent(getActivity(), RecOrgInfoActivity.class);
                intent.putExtra("id", mbList.get(position).getId());
                intent.putExtra("type", mbList.get(position).getOrg_type());
                intent.putExtra("pic_url", mbList.get(position).getImg());
                intent.putExtra("state", "2");
                startActivity(intent);
            }


        });
        //下拉刷新
        srl_simpleb.setOnRefreshListener(this);
        //进度条样式
        srl_simpleb.setColorSchemeResources(R.color.red, R.color.orange, R.color.green, R.color.blue);


    }

    /**
     * Reads the stored area id, latitude and longitude, each falling back to an empty string, and
     * hands them to the shared api instance; the result arrives later in one of the two callbacks
     * below, which update the views.
     */
    public void getphyinfo() {
        String mylat = SPUtils.get("latitudes", "");
        String mylng = SPUtils.get("longitudes", "");
        String myarea = SPUtils.get("areaid", "");
        LogUtil.e("oopp", mylng + "/" + mylat);
        api.getinsrance().getPhyInfo(getActivity(), myarea, mylng, mylat, new ApiCallBack<ApiResponsePhy>() {
            @Override
            public void onReqSuccess(Context ct, ApiResponsePhy responset) {
                // The fragment can be detached while the request is in flight; without this
                // return, the getActivity() calls below would throw on null.
                if (getActivity() == null) {
                    return;
                }
                // The spinner and overlay are cleared for every response, even when the code is
                // not 1; mbList then stays empty, as every caller cleared it before the request.
                srl_simpleb.setRefreshing(false);
                loadSuccess();
                String state;
                String name;
                String type;
                String org_type;
                String addr;
                Integer id;
                if (responset.getCode() == 1) {
                    Log.i("oopp", responset.getData().toString());
                    List<ApiResponsePhy.phy> phyList = responset.getPhyList();
                    // Cleared again so that a response replaces the list rather than appending to
                    // it, which matters if two reloads overlap, for example onStart and a delayed
                    // refresh.
                    mbList.clear();
                    for (int i = 0; i < phyList.size(); i++) {
                        ApiResponsePhy.phy hotblist = phyList.get(i);
                        name = hotblist.getImg_path();
                        type = hotblist.getName();
                        org_type = hotblist.getAdd();
                        addr = hotblist.getType();
                        id = hotblist.getId();
                        state = hotblist.getOrg_id();


                        // Entity.hotblist receives its six values by position, so the order of the
                        // locals in this call decides which response field fills which entity
                        // field.
                        Entity.hotblist info = new Entity.hotblist(name, type, org_type, addr, id, state);
                        mbList.add(info);

                    }

                    DisplayMetrics metr = getActivity().getResources().getDisplayMetrics();
                    int wid = metr.widthPixels;
                    int hig = metr.heightPixels;
                    LinearLayout.LayoutParams parami = (LinearLayout.LayoutParams) rc_b.getLayoutParams();
                    // The RecyclerView sits in a scroll view with nested scrolling turned off, so
                    // it gets a fixed height of 100 per row to show every item without scrolling
                    // itself: 4 rows pass 400 to utils.dip2px. An empty list gives height 0.
                    parami.height = utils.dip2px(getActivity(), mbList.size() * 100);
                    parami.width = wid;
                    rc_b.setLayoutParams(parami);
                    // The adapter is attached only once there are rows; with an empty result the
                    // list is hidden and the no-data view is shown instead.
                    if (mbList.size() > 0) {
                        re_nodata.setVisibility(View.GONE);
                        rc_b.setVisibility(View.VISIBLE);

                        rc_b.setAdapter(adapter_b);
                    } else {
                        re_nodata.setVisibility(View.VISIBLE);
                        rc_b.setVisibility(View.GONE);

                    }

                    adapter_b.notifyDataSetChanged();

                }

            }

            @Override
            public void onReqFailed(String errString) {
                if (getActivity() == null) {
                    return;
                }
                // Failure switches the overlay to its retry state and hides the scroll view; the
                // reload button then repeats the full request.
                loadFailue();
                srl_simpleb.setRefreshing(false);
                Toast.makeText(getActivity(), R.string.net_tip_err, Toast.LENGTH_SHORT).show();


            }
        });

    }

    /**
     * 载入ing
     */
    public void loading() {

        // Puts the overlay back into its busy state and hides the retry button and no-data view.
        // sc_all_b is left unchanged, so after a failure the content stays hidden until
        // loadSuccess shows it again.
        loading_img_b.loading();
        loading_layout_b.setVisibility(View.VISIBLE);
        loading_reload_btn_b.setVisibility(View.INVISIBLE);
        loading_tv_b.setText(R.string.loading);
        re_nodata.setVisibility(View.GONE);

    }

    /**
     * 载入成功
     */
    public void loadSuccess() {
        // Runs for every successful response before its code is checked; it hides the overlay and
        // shows the scroll view, and the callback then decides whether re_nodata comes back.
        loading_img_b.stopAnim();
        loading_layout_b.setVisibility(View.GONE);
        sc_all_b.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    /**
     * 载入失败
     */
    public void loadFailue() {

        loading_layout_b.setVisibility(View.VISIBLE);
        loading_img_b.failed();
        loading_tv_b.setText(R.string.load_failed_please_retry);
        loading_reload_btn_b.setVisibility(View.VISIBLE);
        // The scroll view is hidden so that only the retry overlay is visible.
        sc_all_b.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    /**
     * Runs after a swipe refresh. The spinner started by the gesture keeps turning until a request
     * callback calls setRefreshing(false).
     */
    private Runnable mRefreshb = new Runnable() {
        @Override
        public void run() {
            //下拉刷新后重新加载数据
            loading();
            mbList.clear();
            adapter_b.notifyDataSetChanged();
            getphyinfo();
        }
    };


    @Override
    public void onRefresh() {
        // The reload starts 1500 ms after the pull, through mHandlerb, so onDestroy can still
        // cancel it.
        mHandlerb.postDelayed(mRefreshb, 1500);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after it was hidden triggers the same full reload as onStart;
        // hiding it only logs.
        if (!hidden) {
            Log.i("fragment", "bb !hidden");
            loading();
            mbList.clear();
            adapter_b.notifyDataSetChanged();
            getphyinfo();
        } else {
            Log.i("fragment", "bb hidden");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i("fragment", "onStart");
        //        进入时加载数据
        loading();
        mbList.clear();
        adapter_b.notifyDataSetChanged();
        getphyinfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed refresh so mRefreshb cannot run against a destroyed fragment.
        mHandlerb.removeCallbacks(mRefreshb);
        mbList.clear();
        Log.i("fragment", "onDestroy");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("fragment", "onResume");
        // Analytics page timing opens here and closes in onPause under the same name, so the two
        // strings must match.
        MobclickAgent.onPageStart("FragmentB");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentB");
        Log.i("fragment", "onPause");
    }


    @Override
    public void onClick(View v) {
        // The three tiles open the same activity with type "1", "2" or "3", and the more link
        // opens its own screen; any other id matches no case and nothing happens.
        switch (v.getId()) {
            case R.id.ly_rz://入组化验
                Intent inte_rz = new Intent(getActivity(), PlcRzHealActivity.class);
                inte_rz.putExtra("type", "1");
                startActivity(inte_rz);
                break;
            case R.id.ly_pt://普通化验
                Intent inte_pt = new Intent(getActivity(), PlcRzHealActivity.class);
                inte_pt.putExtra("type", "2");
                startActivity(inte_pt);
                break;
            case R.id.ly_ln://老年包
                Intent inte_ln = new Intent(getActivity(), PlcRzHealActivity.class);
                inte_ln.putExtra("type", "3");
                startActivity(inte_ln);
                break;
            case R.id.tv_more://更多
                startActivity(new Intent(getActivity(), PhtMoreActivity.class));
                break;

        }
    }


}
