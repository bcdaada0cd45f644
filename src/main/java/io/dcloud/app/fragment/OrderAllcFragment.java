/*
 * Fetches the user's orders from the server with the request argument "1" and shows them in a
 * RecyclerView, switching between a loading state, the list or a no-data view, and a failure state
 * with a reload button. init wires the views and the adapter once the view exists. onResume and
 * the reload button each clear mList, show the loading state and call getlist, whose callback
 * fills mList and chooses which view is visible. reqSeq is shared by all getlist calls so that
 * only the newest request's success result is applied. Tapping a row opens a detail screen with
 * that order's id, and tv_con opens another screen.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.OrderAllcAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResMyVzList;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogbinActivity;
import io.dcloud.app.more.OrderAllcSucActy;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrderAllcFragment extends Fragment implements View.OnClickListener {

    private View mBaseView;
    private LoadingImgView loading_img;
    private RecyclerView rc;
    private RelativeLayout re_nodata;
    private TextView loading_tv;
    private Button loading_reload_btn;
    private LinearLayout loading_layout;
    private int all_num = 0;
    /**
     * Rows for the adapter: created in init, emptied before each request and appended to by
     * getlist's success callback.
     */
    private List<Entity.orderall> mList;
    private OrderAllcAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView tv_con;
    /**
     * Number of the latest getlist call. Each call takes ++reqSeq, and a success callback whose
     * captured number differs is dropped. For example, onResume sends request 1 and reload sends
     * request 2; if response 1 arrives last it is ignored instead of adding its rows to those of
     * request 2.
     */
    private int reqSeq = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.order_allc_fragment, null);
        return mBaseView;
    }

    /**
     * Runs after onCreateView has set mBaseView and before onStart and onResume, so mList and
     * adapter already exist when onResume first uses them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Every view is looked up from mBaseView, so this must not run before onCreateView. The
     * adapter is created here with mList but is attached to rc only in getlist, once a response
     * has rows.
     */
    public void init() {
        loading_layout = (LinearLayout) mBaseView.findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) mBaseView.findViewById(R.id.loading_img);
        loading_tv = (TextView) mBaseView.findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) mBaseView.findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        mList = new ArrayList<>();
        rc = (RecyclerView) mBaseView.findViewById(R.id.rc);
        tv_con = (TextView) mBaseView.findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 80);
        rc.addItemDecoration(divider);
        re_nodata = (RelativeLayout) mBaseView.findViewById(R.id.re_nodata);
        adapter = new OrderAllcAdapter(getActivity(), mList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getActivity(), OrderAllcSucActy.class);
                i.putExtra("id", mList.get(position).getId());
                startActivity(i);
            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_con:
                Intent i = new Intent(getActivity(), QxYxActivity.class);
                startActivity(i);
                break;
            // Reload repeats the request onResume sends, after clearing mList and switching to the
            // loading state, which hides the reload button while the request runs.
            case R.id.loading_reload_btn:
                loading();
                mList.clear();
                getlist(SPUtils.get("id", ""), "", "1");
                break;
        }
    }

    /**
     * uid, time and count go straight to qxvz_myordlist; both callers pass the stored "id"
     * preference, an empty time and "1". Rows are appended, not replaced, so callers clear mList
     * first.
     */
    public void getlist(String uid, String time, String count) {
        final int seq = ++reqSeq;
        api.getinsrance().qxvz_myordlist(getActivity(), uid, time, count, new ApiCallBack<ApiResMyVzList>() {
            @Override
            public void onReqSuccess(Context context, ApiResMyVzList res) {
                // A stale response returns before touching any view, so it neither ends the
                // loading state nor adds rows.
                if (seq != reqSeq) {
                    return;
                }
                // loadSuccess shows rc and hides the no-data view first, and the code checks below
                // may then reverse that; a code other than 1 or 4 leaves that state on screen.
                loadSuccess();
                if (res.getCode() == 1) {
                    all_num = res.getCount();
                    List<ApiResMyVzList.useinfo> lis = res.getmList();
                    for (int i = 0; i < lis.size(); i++) {
                        ApiResMyVzList.useinfo bean = lis.get(i);
                        String time = bean.getTime();
                        String img = bean.getImg();
                        String tit = bean.getTit();
                        String price = bean.getPrice();
                        String num = bean.getNum();
                        String tot_price = bean.getTot_price();
                        String id = bean.getId();
                        String state = bean.getState();
                        String expressName = bean.getExpressName();
                        String expressCode = bean.getExpressCode();
                        String courierNumber = bean.getCourierNumber();
                        // The constructor takes state second, right after time, unlike the order
                        // the fields are read above, so keep this argument order when editing.
                        Entity.orderall u = new Entity.orderall(time, state, img, tit, price, num, tot_price, id, expressName, expressCode, courierNumber);
                        mList.add(u);
                    }
                    if (mList.size() > 0) {
                        // On this path setAdapter is what makes the rows appear, since
                        // notifyDataSetChanged is not called here. With no rows the adapter is
                        // not attached.
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    } else {
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                } else if (res.getCode() == 4) {
                    re_nodata.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A response that arrives after the fragment has detached finds no activity and
                // returns before any Toast or Intent needs a Context. This path is not filtered by
                // reqSeq.
                if (getActivity() == null) {
                    return;
                }
                loadFailue();
                // A "tokenlose" message removes the saved token, opens LogbinActivity with
                // FLAG_ACTIVITY_CLEAR_TOP and finishes the host activity; any other message is
                // shown as a toast.
                if (errorMsg.equals("tokenlose")) {
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    SPUtils.remove(getActivity(), "token");
                    Intent i = new Intent(getActivity(), LogbinActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loading state: the reload button is made INVISIBLE rather than GONE, so it keeps its space
     * in loading_layout.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }

    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);
    }

    /**
     * Failure state: loading_layout stays visible with the failed image, the retry text and the
     * reload button, while both rc and re_nodata are hidden.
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
        Log.i("uuii", "onStartc");
    }

    /**
     * Runs on every return to the fragment, so the list is fetched again each time. mList, which
     * init gave to the adapter, is emptied and the adapter notified before the new response
     * arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("uuii", "onResumec");
        loading();
        mList.clear();
        adapter.notifyDataSetChanged();
        getlist(SPUtils.get("id", ""), "", "1");
    }


    /**
     * Only empties mList; the views and the adapter are left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("uuii", "onDestroyc");
        mList.clear();
    }

}
