/*
 * Shows a paged list of discounted shop items for category "3" in a pull-to-refresh recycler view.
 * The list is fetched for the stored area id and the threshold held by DisLimManager.
 * onActivityCreated calls init once the view exists; init binds the views, requests page 1, and
 * wires refresh and load-more handlers that reuse getlist. getlist's callback appends converted
 * rows to mList, which the adapter renders, and switches among the loading, list and no-data views
 * through loading, loadSuccess and loadFailue. Tapping an item opens QxYxInfoActivity with the
 * item's id and redpack plus values read from DisLimManager.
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
import io.dcloud.app.more.QxYxInfoActivity;
import io.dcloud.H52F0AEB7.util.DateUtil;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;
import io.dcloud.H52F0AEB7.widget.XRecyclerViewDis;

import java.util.ArrayList;
import java.util.List;

public class DisHisUnFrgC extends Fragment implements View.OnClickListener {

    private XRecyclerViewDis rc;
    private DisHisLimAdapter adapter;
    /**
     * The adapter is built on this same list, so rows appended here appear after
     * notifyDataSetChanged; refresh clears it before refetching page 1.
     */
    private List<Entity.dis_hislim> mList = new ArrayList<>();
    private RelativeLayout re_nodata;
    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;

    /**
     * Total item count from the last successful response; load-more compares it with cur * 10,
     * which treats each page as ten items.
     */
    private int all_num = 0;
    /**
     * 1-based number of the last requested page, sent to the server as a string.
     */
    private int cur = 1;

    private View viewc;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Kept in a field because init looks up every child view from it after onActivityCreated.
        viewc = inflater.inflate(R.layout.frag_dis_unc, container, false);
        return viewc;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("xtab", "onActivityCreatedc");

        init();
    }

    public void init() {

        rc = (XRecyclerViewDis) viewc.findViewById(R.id.rc);
        re_nodata = (RelativeLayout) viewc.findViewById(R.id.re_nodata);

        loading_layout = (LinearLayout) viewc.findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) viewc.findViewById(R.id.loading_img);
        loading_tv = (TextView) viewc.findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) viewc.findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);

        adapter = new DisHisLimAdapter(getActivity(), mList);

        // Captured as finals here, so refresh and load-more keep sending the area id and threshold
        // read at init time even if the stored values change later.
        final String areaid = SPUtils.get("areaid", "");
        final String disfull = DisLimManager.getinsrance().getDislimfull();
        Log.i("xtab", "onActivityCreatedb" + disfull + "/" + DisLimManager.getinsrance().getRedpack());

        loading();
        // Drops rows left from an earlier view of this same fragment instance, since the field
        // list is created only once per instance.
        mList.clear();
        getlist(disfull, "3", areaid, cur + "");

        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 1.5 seconds, then clears the list, redraws it empty, resets to
                // page 1 and fetches again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        cur = 1;
                        getlist(disfull, "3", areaid, cur + "");
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with all_num 25, cur 1 (10 < 25) and cur 2 (20 < 25) each fetch
                        // another page; at cur 3, 30 is not below 25, so the list stops its
                        // spinner and reports no more data.
                        if (cur * 10 < all_num) {
                            cur++;
                            getlist(disfull, "3", areaid, cur + "");
                        } else {
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                }, 1500);
            }
        });

        // Only setOnClick reacts to taps; onItemClick has an empty body.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnClick(View view, int position) {
                Intent intent = new Intent(getActivity(), QxYxInfoActivity.class);
                // position indexes mList directly, so it must match the adapter's row order.
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("full", DisLimManager.getinsrance().getDislimfull());
                intent.putExtra("redpack", mList.get(position).getRedpack());
                intent.putExtra("couponInfoId", DisLimManager.getinsrance().getCouponInfoId());
                intent.putExtra("category", "3");
                startActivity(intent);
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    /**
     * Requests one page from dis_hislimshop and appends its rows to mList without clearing it, so
     * callers clear the list before asking for page 1. Both callbacks stop the refresh indicator.
     */
    public void getlist(String full, String category, String areaId, String page) {
        api.getinsrance().dis_hislimshop(getActivity(), full, category, areaId, page, new ApiCallBack<ApiRepHisLimShop>() {
            @Override
            public void onReqSuccess(Context context, ApiRepHisLimShop entity) {

                Log.i("xtable", "b" + entity.getMsg() + "/" + entity.getData());
                // loadSuccess makes the list visible first; the code-1 branch below may hide it
                // again when the accumulated list is still empty.
                loadSuccess();
                rc.refreshComlete();

                // Code 1 carries data, code 4 shows the no-data view, and any other code shows the
                // server's message as a toast.
                if (entity.getCode() == 1) {

                    all_num = entity.getCount();
                    // Read once per response and applied to every item, so all rows show the same
                    // redpack amount.
                    String redpack = DisLimManager.getinsrance().getRedpack();
                    List<ApiRepHisLimShop.myinfo> mlist = entity.getmList();
                    for (int i = 0; i < mlist.size(); i++) {
                        ApiRepHisLimShop.myinfo myinfo = mlist.get(i);
                        String image = myinfo.getCommodityPicture();
                        String name = myinfo.getCommodityName();
                        String price = DateUtil.subZeroAndDot(myinfo.getPrice());

                        // Example: a price of 100 with redpack "20" gives 100 - 20 = 80.0, which
                        // is then passed through DateUtil.subZeroAndDot to form youhui.
                        int rd = Integer.parseInt(redpack);

                        String youhui = DateUtil.subZeroAndDot((Double.parseDouble(price) - rd) + "");
                        int id = myinfo.getId();
                        int category = myinfo.getCategory();

                        Entity.dis_hislim dis_hislim = new Entity.dis_hislim(image, name, price, youhui, redpack, id + "", category);
                        mList.add(dis_hislim);
                    }

                    if (mList.size() > 0) {
                        // The adapter is set again on every successful response that leaves rows
                        // in the list, not once in init.
                        rc.setAdapter(adapter);
                        rc.setVisibility(View.VISIBLE);
                        re_nodata.setVisibility(View.GONE);
                    } else {
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();

                } else if (entity.getCode() == 4) {

                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);

                } else {
                    // The callback can arrive after the fragment is detached, when getActivity
                    // returns null, so the toast is skipped then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), entity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadFailue();
                rc.refreshComlete();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Hides both the list and the no-data view while the spinner runs, so only the loading overlay
     * is visible.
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
     * Shows the retry button and the failure text and hides both the list and the no-data view.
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
    public void onStart() {
        super.onStart();
        Log.i("xtab","onStartc");
        // On every start, the AddManager type is set to "1" for the host activity.
        AddManager.getinsrance().setType(getActivity(),"1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("xtab","onDestroyc");
    }
}
