/*
 * Shows a paged, pull-to-refresh list of offers for category "2" and opens a detail screen when a
 * row is tapped. init() runs once the activity exists, reads the area id and coupon values, and
 * requests page 1 through getlist(). The refresh and load-more callbacks reset or advance the
 * shared page counter `cur` and call getlist() again. getlist() converts each server row into an
 * Entity.dis_hislim, appends it to mList, and then uses loading(), loadSuccess() and loadFailue()
 * to switch between the loading panel, the list and the no-data view.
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
import io.dcloud.H52F0AEB7.adapter.DisHisUnaAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiRepHisLimShop;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.QxjyInfoActivity;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.widget.XRecyclerViewDis;

import java.util.ArrayList;
import java.util.List;

public class DisHisUnFrgA extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * The adapter is built on this same list, so rows added by getlist() show after
     * notifyDataSetChanged(). Rows build up across pages until a refresh clears the list.
     */
    private List<Entity.dis_hislim> mList = new ArrayList<>();
    private DisHisUnaAdapter adapter;
    private XRecyclerViewDis rc;
    private RelativeLayout re_nodata;
    /**
     * Total row count reported by the last successful response, compared with cur * 10 to decide
     * whether another page exists.
     */
    private int all_num = 0;
    /**
     * One-based page number, sent to the server as a string.
     */
    private int cur = 1;

    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_dis_una, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("xtab", "onActivityCreateda");
        // init() needs rootView, which onCreateView has already set by this point.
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

        adapter = new DisHisUnaAdapter(getActivity(), mList);
        // areaid and disfull are read once and captured as finals by the listeners, so refresh and
        // load-more keep the values from this moment.
        final String areaid = SPUtils.get("areaid", "");
        final String disfull = DisLimManager.getinsrance().getDislimfull();
        Log.i("xtab", "onActivityCreateda" + disfull + "/" + DisLimManager.getinsrance().getRedpack());
        // The loading panel shows until the first response or failure replaces it.
        loading();
        mList.clear();
        getlist(disfull, "2", areaid, cur + "");

        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler is created on the main thread, so the delayed fetch runs 1.5 seconds
                // later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied and page 1 requested again, so the new results
                        // replace the old ones instead of being added after them.
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        getlist(disfull, "2", areaid, cur + "");
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This assumes 10 rows per page. With all_num = 25: at cur = 1, 10 < 25
                        // loads page 2; at cur = 2, 20 < 25 loads page 3; at cur = 3, 30 < 25 is
                        // false, so the no-more-data state is shown.
                        if (cur * 10 < all_num) {
                            cur += 1;
                            getlist(disfull, "2", areaid, cur + "");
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
            public void setOnClick(View view, int pos) {
                Intent it = new Intent(getActivity(), QxjyInfoActivity.class);
                // pos indexes mList, the list the adapter displays.
                it.putExtra("id", mList.get(pos).getId());
                it.putExtra("name", mList.get(pos).getName());
                it.putExtra("price", mList.get(pos).getMod_pric());
                it.putExtra("img", mList.get(pos).getImg());
                // full and couponInfoId are read from DisLimManager at click time, not from the
                // row.
                it.putExtra("full", DisLimManager.getinsrance().getDislimfull());
                it.putExtra("redpack", mList.get(pos).getRedpack());
                it.putExtra("couponInfoId", DisLimManager.getinsrance().getCouponInfoId());
                it.putExtra("cateid", "2");
                startActivity(it);
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }


    public void getlist(String couponid, String category, String areaid, String page) {
        // getActivity() can be null if the fragment is detached before the call is made.
        api.getinsrance().dis_hislimshop(getActivity(), couponid, category, areaid, page, new ApiCallBack<ApiRepHisLimShop>() {
            @Override
            public void onReqSuccess(Context context, ApiRepHisLimShop dis_hislim) {
                Log.i("xtable", "a" + dis_hislim.getMsg() + "/" + dis_hislim.getData());
                // loadSuccess() runs before the code is checked, so the list is made visible even
                // for error codes; the code-4 branch then hides it again.
                loadSuccess();
                rc.refreshComlete();
                if (dis_hislim.getCode() == 1) {
                    // all_num is updated only when the code is 1.
                    all_num = dis_hislim.getCount();
                    String redpack = DisLimManager.getinsrance().getRedpack();
                    List<ApiRepHisLimShop.myinfo> mList2 = dis_hislim.getmList();
                    for (int i = 0; i < mList2.size(); i++) {
                        String url_img = mList2.get(i).getCommodityPicture();
                        String name = mList2.get(i).getCommodityName();
                        String price = DateUtil.subZeroAndDot(mList2.get(i).getPrice());
                        // redpack comes from DisLimManager, not from the row. A value that isn't
                        // an integer string makes parseInt throw NumberFormatException inside this
                        // callback.
                        int redpack_01 = Integer.parseInt(redpack);
                        // Example: price "120" and redpack "20" give 120.0 - 20 = 100.0, which is
                        // passed to subZeroAndDot as the string "100.0".
                        String final_price = DateUtil.subZeroAndDot((Double.parseDouble(price) - redpack_01) + "");

                        int mod_id = mList2.get(i).getId();
                        int cate_id = mList2.get(i).getCategory();
                        Entity.dis_hislim hislim = new Entity.dis_hislim(url_img, name, price, final_price, redpack, mod_id + "", cate_id);
                        mList.add(hislim);
                    }
                    // The size check covers every page loaded so far, so an empty later page still
                    // leaves earlier rows showing.
                    if (mList.size() > 0) {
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
                    // The response can arrive after the fragment is detached, and a Toast needs a
                    // Context.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), dis_hislim.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request shows the retry panel whether it came from the first load, a
                // refresh or a load-more.
                loadFailue();
                rc.refreshComlete();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //加载
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);

        // The list and the no-data view are hidden so that only the loading panel shows.
        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.GONE);
    }

    //成功
    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);

        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        // Unlike loadSuccess(), this does not call stopAnim(); it calls failed() on the image view
        // instead.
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
        Log.i("xtab", "onStarta");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("xtab", "onDestroya");
    }
}
