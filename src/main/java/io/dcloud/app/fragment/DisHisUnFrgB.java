/*
 * Shows a paged, pull-to-refresh list of offers for category "1" and opens a package detail screen
 * when a row is tapped. Once the activity exists, init() binds the views, reads the area id and
 * coupon values, and requests page 1 through getlist(). The refresh and load-more listeners reset
 * or advance the page counter `cur` and request again after a 1.5 second delay. Each successful
 * response adds converted rows to mList, which DisHisLimAdapter also displays. The loading(),
 * loadSuccess() and loadFailue() methods switch which of the loading panel, list and no-data view
 * is visible.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H52F0AEB7.Manager.DisLimManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.DisHisLimAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRepHisLimShop;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.PhyPackInfosActivity;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.widget.XRecyclerViewDis;

import java.util.ArrayList;
import java.util.List;

public class DisHisUnFrgB extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * This list is shared with the adapter and keeps growing across pages until a refresh clears
     * it.
     */
    private List<Entity.dis_hislim> mList = new ArrayList<>();
    private DisHisLimAdapter adapter;
    private XRecyclerViewDis rc;
    private RelativeLayout re_nodata;
    /**
     * all_num holds the server's total row count from the last code-1 response and limits how far
     * load-more can go.
     */
    private int all_num = 0;
    /**
     * cur is the one-based page index, passed to getlist() as a string.
     */
    private int cur = 1;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_dis_unb, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("xtab", "onActivityCreatedb");
        // init() depends on rootView having been set by onCreateView, which runs before this
        // callback.
        init();
    }

    public void init() {
        rc = (XRecyclerViewDis) rootView.findViewById(R.id.rc);
        re_nodata = (RelativeLayout) rootView.findViewById(R.id.re_nodata);
        loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) rootView.findViewById(R.id.loading_img);
        loading_tv = (TextView) rootView.findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) rootView.findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);

        adapter = new DisHisLimAdapter(getActivity(), mList);
        // These values are captured once as finals, so later refreshes reuse them even if
        // DisLimManager changes.
        final String areaid = SPUtils.get("areaid", "");
        final String disfull = DisLimManager.getinsrance().getDislimfull();
        Log.i("xtab", "onActivityCreatedb" + disfull + "/" + DisLimManager.getinsrance().getRedpack());
        loading();

        mList.clear();
        // Requests page 1 of category "1"; the loading panel stays up until the callback replaces
        // it.
        getlist(disfull, "1", areaid, cur + "");
        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The delay makes the refresh indicator stay visible for 1.5 seconds before the
                // request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the list and setting cur to 1 makes a refresh start again from
                        // the first page.
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        getlist(disfull, "1", areaid, cur + "");
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This uses a page size of 10. Example: with all_num = 12, cur = 1 gives
                        // 10 < 12, so page 2 is requested; then 20 < 12 is false, so no-more-data
                        // is shown.
                        if (cur * 10 < all_num) {
                            cur += 1;
                            getlist(disfull, "1", areaid, cur + "");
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
            public void setOnClick(View v, int position) {
                // The target activity gets the row's id, image and redpack, plus full and
                // couponInfoId read from DisLimManager at tap time.
                Intent it = new Intent(DisHisUnFrgB.this.getActivity(), PhyPackInfosActivity.class);
                it.putExtra("id", mList.get(position).getId());
                it.putExtra("url_img", mList.get(position).getImg());
                it.putExtra("full", DisLimManager.getinsrance().getDislimfull());
                it.putExtra("redpack", mList.get(position).getRedpack());
                it.putExtra("couponInfoId", DisLimManager.getinsrance().getCouponInfoId());
                it.putExtra("category", "1");
                DisHisUnFrgB.this.startActivity(it);
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    public void getlist(String couponid, String category, String areaid, String page) {
        api.getinsrance().dis_hislimshop(getActivity(), couponid, category, areaid, page, new ApiCallBack<ApiRepHisLimShop>() {
            @Override
            public void onReqSuccess(Context context, ApiRepHisLimShop dis_hislim) {
                Log.i("xtable", "b" + dis_hislim.getMsg() + "/" + dis_hislim.getData());
                // The list view is shown before the response code is checked; code 4 hides it
                // again below.
                loadSuccess();
                rc.refreshComlete();
                if (dis_hislim.getCode() == 1) {
                    all_num = dis_hislim.getCount();
                    String redpack = DisLimManager.getinsrance().getRedpack();
                    List<ApiRepHisLimShop.myinfo> mList2 = dis_hislim.getmList();
                    for (int i = 0; i < mList2.size(); i++) {
                        String url_img = mList2.get(i).getCommodityPicture();
                        String name = mList2.get(i).getCommodityName();
                        String price = DateUtil.subZeroAndDot(mList2.get(i).getPrice());
                        // The redpack string must parse as an integer; otherwise parseInt throws
                        // NumberFormatException in this callback.
                        int redpack_01 = Integer.parseInt(redpack);
                        // Example: price "59.9" and redpack "10" give 59.9 - 10, about 49.9, which
                        // subZeroAndDot then formats.
                        String final_price = DateUtil.subZeroAndDot((Double.parseDouble(price) - redpack_01) + "");

                        int mod_id = mList2.get(i).getId();
                        int cate_id = mList2.get(i).getCategory();
                        Entity.dis_hislim hislim = new Entity.dis_hislim(url_img, name, price, final_price, redpack, mod_id + "", cate_id);
                        mList.add(hislim);
                    }
                    // This checks the whole accumulated list, not just the rows from this page.
                    if (mList.size() > 0) {
                        // The adapter is attached again on every code-1 response.
                        rc.setAdapter(adapter);

                        rc.setVisibility(View.VISIBLE);
                        re_nodata.setVisibility(View.GONE);
                    } else {
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else if (dis_hislim.getCode() == 4) {
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                } else {
                    // A Toast needs a Context, and the fragment may have been detached while the
                    // request was running.
                    if (DisHisUnFrgB.this.getActivity() != null) {
                        Toast.makeText(DisHisUnFrgB.this.getActivity(), dis_hislim.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure hides both the list and the no-data view and shows the retry button.
                loadFailue();
                rc.refreshComlete();
                if (DisHisUnFrgB.this.getActivity() != null) {
                    Toast.makeText(DisHisUnFrgB.this.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        // INVISIBLE hides the retry button but keeps its space in the layout.
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);

        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    public void loadSuccess() {
        loading_img.stopAnim();
        // Hiding the loading panel and showing the list together keeps only one of the three views
        // visible.
        loading_layout.setVisibility(View.GONE);

        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);

        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("xtab", "onStartb");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("xtab", "onDestroyb");
    }
}
