/*
 * Shows a paged list of goods that a threshold-discount coupon applies to, each with its price and
 * its price after the coupon amount is subtracted. The coupon values arrive as intent extras, are
 * copied into DisLimManager in init, and drive every request made by getlist. getlist appends each
 * page to mList and switches among three view states through loading, loadSuccess and loadFailue.
 * Pull-to-refresh, load-more and the reload button reset or advance the page counter cur before
 * calling getlist again. Tapping an item opens one of three detail screens chosen by the item's
 * category, and onStart closes this screen when DisLimManager reports a skip type of 1.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Manager.AddManager;
import io.dcloud.H52F0AEB7.Manager.DisLimManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.DisHisLimAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRepHisLimShop;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.util.actionbar;
import io.dcloud.H52F0AEB7.widget.XRecyclerViewDis;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 满减优惠劵
 */
public class DisHisLimActivity extends BaseActivity {

    private LinearLayout bar_ly, bar_back;
    private TextView bar_name;
    /**
     * Accumulates items across pages; only a pull-to-refresh or the reload button clears it.
     */
    private List<Entity.dis_hislim> mList = new ArrayList<>();
    private XRecyclerViewDis rc;
    private DisHisLimAdapter adapter;

    private RelativeLayout re_nodata;
    /**
     * all_num holds the server's total item count from the last successful response; cur is the
     * 1-based page last requested and is sent as a string.
     */
    private int all_num = 0, cur = 1;
    private Button loading_reload_btn;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv,tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_his_lim);
        App.getInstance().addActivity(this);
        actionbar.invisbar(this, true);
        init();
    }

    public void init() {
        bar_ly = (LinearLayout) findViewById(R.id.bar_ly);
        bar_back = (LinearLayout) findViewById(R.id.bar_back);
        bar_back.setOnClickListener(this);
        bar_name = (TextView) findViewById(R.id.bar_name);

        bar_ly.setVisibility(View.VISIBLE);
        bar_name.setText(getString(R.string.dis_his_lim_tit));
        rc = (XRecyclerViewDis) findViewById(R.id.rc);
        re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) findViewById(R.id.loading_img);
        loading_tv = (TextView) findViewById(R.id.loading_tv);

        tv_title = (TextView) findViewById(R.id.tv_title);

        loading_reload_btn = (Button) findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        // The adapter is built on mList itself, so the list redraws when mList is appended to or
        // cleared and notifyDataSetChanged is called.
        adapter = new DisHisLimAdapter(this, mList);

        Intent inte = getIntent();
        final int category = inte.getIntExtra("category", 0);
        final String full = inte.getStringExtra("full");//满减
        final String redpack = inte.getStringExtra("redpack");//抵用券
        final String couponInfoId = inte.getStringExtra("couponInfoId");//抵用券的id

        // Stores the coupon threshold, amount and id in DisLimManager and raises its refresh flag
        // before any request is made.
        DisLimManager.getinsrance().setDislimfull(this, full);
        DisLimManager.getinsrance().setRedpack(this, redpack);
        DisLimManager.getinsrance().setCouponInfoId(this, couponInfoId);

        //需要一个刷新的标志位
        DisLimManager.getinsrance().setSkipRefresh(this, 1);

        Log.i("yyii", category+"/"+full+"/"+redpack);
        // With full "100" and redpack "10" the header reads 以下商品满100-10的优惠券.
        tv_title.setText("以下商品满"+full+"-"+redpack+"的优惠券");

        // areaid is read once here and reused by every later refresh and load-more started from
        // this listener.
        final String areaid =  SPUtils.get("areaid", "");
        loading();
        // The threshold full goes into getlist's first parameter, named redpack, on this call and
        // on every later call.
        getlist(full,""+category,areaid,""+cur);
        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 1500 ms the list is emptied and page 1 is requested again, so the
                // refreshed result replaces the old items rather than extending them.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        cur = 1;
                        getlist(full,""+category,areaid,""+cur);
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more treats each page as 10 items: with all_num 25, cur 2 gives 20
                        // < 25 and page 3 is requested, while cur 3 gives 30 < 25, which is false,
                        // so the list is marked as having no more data.
                        if (cur * 10 < all_num) {
                            cur = cur + 1;
                            getlist(full,""+category,areaid,""+cur);
                        } else {
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                }, 1500);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnClick(View view,int type) {
                // type is the tapped position; category 1 opens PhyPackInfosActivity, 2 opens
                // QxjyInfoActivity and any other value opens QxYxInfoActivity, each receiving the
                // item id, its coupon amount, the threshold and the coupon id.
                int cid = mList.get(type).getCategory();
                //跳转商品详情

                if (cid == 1) {
                    Intent inte = new Intent(DisHisLimActivity.this, PhyPackInfosActivity.class);
                    inte.putExtra("id", mList.get(type).getId());
                    inte.putExtra("url_img",mList.get(type).getImg());
                    inte.putExtra("full",full);
                    inte.putExtra("redpack",mList.get(type).getRedpack());
                    inte.putExtra("couponInfoId",couponInfoId);
                    inte.putExtra("category","1");
                    startActivity(inte);
                }else if (cid == 2) {
                    Intent inte = new Intent(DisHisLimActivity.this, QxjyInfoActivity.class);
                    inte.putExtra("id", mList.get(type).getId());
                    inte.putExtra("name", mList.get(type).getName());
                    inte.putExtra("price", mList.get(type).getMod_pric());
                    inte.putExtra("img", mList.get(type).getImg());
                    inte.putExtra("full",full);
                    inte.putExtra("redpack",mList.get(type).getRedpack());
                    inte.putExtra("couponInfoId",couponInfoId);
                    inte.putExtra("cateid", "2");
                    startActivity(inte);
                } else {
                    Intent inte = new Intent(DisHisLimActivity.this, QxYxInfoActivity.class);
                    inte.putExtra("id", mList.get(type).getId());
                    inte.putExtra("redpack",mList.get(type).getRedpack());
                    inte.putExtra("full",full);
                    inte.putExtra("couponInfoId",couponInfoId);
                    inte.putExtra("category", "3");
                    startActivity(inte);
                }
            }

            @Override
            public void onItemClick(View view, int position) {

            }

        });

    }

    /**
     * Sends one page request; the success callback appends results to mList without clearing it,
     * so callers that want a fresh list clear mList and reset cur first.
     */
    public void getlist(String redpack, String category, String areaid,String page) {

        api.getinsrance().dis_hislimshop(this, redpack, category,areaid,page, new ApiCallBack<ApiRepHisLimShop>() {
                    @Override
                    public void onReqSuccess(Context context, ApiRepHisLimShop result) {

                        loadSuccess();
                        rc.refreshComlete();
                        // Code 1 carries data and code 4 means there is nothing to show; any other
                        // code only toasts the server message, leaving mList and the views as
                        // loadSuccess set them.
                        if (result.getCode() == 1){
                            // The coupon amount is read from the intent extra, not from the
                            // parameter, and it must parse as an integer or parseInt throws.
                            String redpack = getIntent().getStringExtra("redpack");
                            all_num = result.getCount();
                            List<ApiRepHisLimShop.myinfo> lists = result.getmList();
                            for (int i=0;i<lists.size();i++){
                                ApiRepHisLimShop.myinfo model = lists.get(i);
                                String img = model.getCommodityPicture();
                                String name = model.getCommodityName();
                                String modpric = DateUtil.subZeroAndDot(model.getPrice());
                                // The discounted price is the trimmed list price minus the coupon
                                // amount: a price of 99 with redpack "10" gives 89.0, which
                                // subZeroAndDot then formats for display.
                                Double dou = Double.parseDouble(modpric)-Integer.parseInt(redpack);
                                String pric = DateUtil.subZeroAndDot(""+dou);
                                int id = model.getId();
                                int cate = model.getCategory();
                                Entity.dis_hislim modeld = new Entity.dis_hislim(img,name,modpric,pric,redpack,""+id,cate);
                                mList.add(modeld);
                            }
                            if (mList.size()>0){
                                // The adapter is reattached on every non-empty page, not only on
                                // the first.
                                rc.setAdapter(adapter);
                                rc.setVisibility(View.VISIBLE);
                                re_nodata.setVisibility(View.GONE);
                            }else {
                                rc.setVisibility(View.GONE);
                                re_nodata.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }else if (result.getCode() == 4){
                            rc.setVisibility(View.GONE);
                            re_nodata.setVisibility(View.VISIBLE);
                        }else{
                            toast(result.getMsg());
                        }
                    }
                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Rolls the page back after a failed load-more, so the next load-more asks
                        // for the same page again instead of skipping it; page 1 is never
                        // decremented.
                        if (cur > 1) {
                            cur = cur - 1;
                        }
                        loadFailue();
                        rc.refreshComlete();
                        showToast(R.string.net_tip_err);
                    }
                }
        );
    }

    /**
     * Shows the spinner and hides both the list and the empty view while a first or reloaded
     * request is pending.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    /**
     * Replaces the spinner with the failure text and shows the reload button, whose handler in
     * onClick starts again from page 1.
     */
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    @Override
    public void onClick(@Nullable View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.loading_reload_btn:
                loading();
                mList.clear();
                cur = 1;
                // Rebuilds the request from the intent extras and the stored area id, matching the
                // arguments init used.
                getlist(getIntent().getStringExtra("full"), "" + getIntent().getIntExtra("category", 0),
                        SPUtils.get("areaid", ""), "" + cur);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //将操作状态改变
        AddManager.getinsrance().setType(this, "1");

        //如果跳转过了就需要关闭改界面
        int skip = DisLimManager.getinsrance().getSkipType();
        // AddManager's type is set to "1" on every start; a skip type of 1 means this screen is
        // closed 100 ms after it becomes visible again, with the delay posted through tv_title so
        // it runs on the UI thread.
        if (skip == 1){
            tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
