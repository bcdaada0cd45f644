/*
 * Fetches the user's orders with the request argument "2" and shows them in a RecyclerView with a
 * loading state, a list or no-data view, and a failure state with a reload button. It also lets
 * each row be removed after a confirmation popup. init wires the views and the adapter's three row
 * callbacks. onResume and the reload button clear mListd and call getlist, whose callback appends
 * rows and chooses the visible view. A row's removal runs through sign_dia, which dims the window
 * and shows the popup, and then rec_shop, which asks the server and removes the matching row on
 * success. Server failures from both requests go through showFailure.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OrderAlldAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResMyVzList;
import io.dcloud.H52F0AEB7.module.ApiResponse;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogbinActivity;
import io.dcloud.app.more.LogsActivity;
import io.dcloud.app.more.OrderAlldInfoActy;
import io.dcloud.app.more.QxYxActivity;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrderAlldFragment extends Fragment implements View.OnClickListener {

    private View mBaseViewd;
    private LoadingImgView loading_img;
    private RecyclerView rcd;
    private RelativeLayout re_nodatad;
    private TextView loading_tv;
    private Button loading_reload_btn;
    private LinearLayout loading_layout;
    private int all_num = 0;
    /**
     * Rows shown by adapterd: emptied before each fetch, appended to by getlist and searched by id
     * in rec_shop.
     */
    private List<Entity.orderall> mListd;
    private OrderAlldAdapter adapterd;
    private LinearLayoutManager layoutManagerd;
    private TextView tv_con;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseViewd = inflater.inflate(R.layout.order_alld_fragment, null);
        return mBaseViewd;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Must run after onCreateView, since every view comes from mBaseViewd. The adapter reports
     * three kinds of tap, each with a position into mListd: one opens the removal popup, one opens
     * LogsActivity, and one opens OrderAlldInfoActy.
     */
    public void init() {
        loading_layout = (LinearLayout) mBaseViewd.findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) mBaseViewd.findViewById(R.id.loading_img);
        loading_tv = (TextView) mBaseViewd.findViewById(R.id.loading_tv);
        loading_reload_btn = (Button) mBaseViewd.findViewById(R.id.loading_reload_btn);
        loading_reload_btn.setOnClickListener(this);
        mListd = new ArrayList<>();
        rcd = (RecyclerView) mBaseViewd.findViewById(R.id.rcd);
        tv_con = (TextView) mBaseViewd.findViewById(R.id.tv_con);
        tv_con.setOnClickListener(this);
        layoutManagerd = new LinearLayoutManager(getActivity());
        layoutManagerd.setOrientation(LinearLayoutManager.VERTICAL);
        rcd.setLayoutManager(layoutManagerd);
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 80);
        rcd.addItemDecoration(divider);
        re_nodatad = (RelativeLayout) mBaseViewd.findViewById(R.id.re_nodatad);
        adapterd = new OrderAlldAdapter(getActivity(), mListd);
        adapterd.setOnClickListener(new OrderAlldAdapter.OnClickListener() {
            @Override
            public void setOnClick(View view, int position) {
                // Both the id and the current position are captured. rec_shop removes the row by
                // its id, not by this position.
                sign_dia(mListd.get(position).getId(), position);
            }

            @Override
            public void setOnItemClick(View view, int position) {
                // The extra keys differ from the getter names; for example, expNo carries
                // getCourierNumber().
                Intent i = new Intent(getActivity(), LogsActivity.class);
                i.putExtra("expCode", mListd.get(position).getExpressCode());
                i.putExtra("expNo", mListd.get(position).getCourierNumber());
                i.putExtra("expName", mListd.get(position).getExpressName());
                i.putExtra("time", mListd.get(position).getTime());
                startActivity(i);
            }

            @Override
            public void setOnAllClick(View view, int position) {
                Intent i = new Intent(getActivity(), OrderAlldInfoActy.class);
                i.putExtra("id", mListd.get(position).getId());
                startActivity(i);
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
            // Same request as onResume. The adapter is not notified after this clear; getlist
            // notifies it when a code 1 response arrives.
            case R.id.loading_reload_btn:
                loading();
                mListd.clear();
                getlist(SPUtils.get("id", ""), "", "2");
                break;
        }
    }

    /**
     * Builds a new PopupWindow on every call. Only the view with id tv_con confirms, while tv_can
     * and img_can fall to the default branch and only dismiss. This local tv_con belongs to the
     * popup and uses the listener ls, not the fragment's onClick, so sharing the id does not open
     * QxYxActivity.
     */
    public void sign_dia(String id, int pos) {
        View view = View.inflate(getActivity(), R.layout.qxvz_con_rec_item, null);
        TextView tv_con = (TextView) view.findViewById(R.id.tv_con);
        TextView tv_can = (TextView) view.findViewById(R.id.tv_can);
        ImageView img_can = (ImageView) view.findViewById(R.id.img_can);
        final PopupWindow popWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //动画效果
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置获取焦点，点击弹出框以外的区域，弹出框消失
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        View.OnClickListener ls = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_con:
                        rec_shop(id, pos);
                        popWindow.dismiss();
                        break;
                    default:
                        popWindow.dismiss();
                        break;
                }
            }
        };
        tv_con.setOnClickListener(ls);
        img_can.setOnClickListener(ls);
        tv_can.setOnClickListener(ls);
        // On older Android versions a PopupWindow is dismissed by outside touches only when it has
        // a background, so the empty BitmapDrawable lets setOutsideTouchable take effect there.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置背景半透明
        setBackgroundAlpha(0.5f);
        //当弹出框消失时把透明度恢复
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Anchored to the activity's decor view and centered, so the popup sits over the whole
        // activity window rather than only this fragment.
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the alpha of the whole activity window, not just this fragment's views. sign_dia
     * sets 0.5f while the popup is open, and the dismiss listener sets 1f after any button or an
     * outside touch closes it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Both callers pass the stored "id" preference, an empty time and "2". Rows are appended to
     * mListd, so callers clear it first.
     */
    public void getlist(String uid, String time, String count) {
        api.getinsrance().qxvz_myordlist(getActivity(), uid, time, count, new ApiCallBack<ApiResMyVzList>() {
            @Override
            public void onReqSuccess(Context context, ApiResMyVzList res) {
                // Leaves the loading state before the code checks; a code other than 1 or 4 leaves
                // rc shown with the adapter's current rows.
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
                        // The constructor takes state second, right after time, so this argument
                        // order must match it and not the order of the reads above.
                        Entity.orderall u = new Entity.orderall(time, state, img, tit, price, num, tot_price, id, expressName, expressCode, courierNumber);
                        mListd.add(u);
                    }
                    Log.i("uuyy", mListd.size() + "");
                    if (mListd.size() > 0) {
                        rcd.setAdapter(adapterd);
                        re_nodatad.setVisibility(View.GONE);
                        rcd.setVisibility(View.VISIBLE);
                    } else {
                        re_nodatad.setVisibility(View.VISIBLE);
                        rcd.setVisibility(View.GONE);
                    }
                    // Runs whether or not rows arrived, so an adapter attached on an earlier load
                    // redraws from the current mListd, even when it is empty.
                    adapterd.notifyDataSetChanged();
                } else if (res.getCode() == 4) {
                    re_nodatad.setVisibility(View.VISIBLE);
                    rcd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A response after the fragment has detached has no activity for the toast or the
                // login Intent, so it returns early.
                if (getActivity() == null) {
                    return;
                }
                loadFailue();
                showFailure(errorMsg);
            }
        });
    }

    /**
     * Shared by getlist and rec_shop, and needs a non-null getActivity(); getlist checks this
     * before calling. A "tokenlose" message removes the stored token, opens LogbinActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes the host activity; any other message is shown as a
     * toast.
     */
    private void showFailure(String errorMsg) {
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

    /**
     * Sends the order id to qxvz_myordlist_recshop. The list is not fetched again afterwards: on
     * code 1 the first row with that id is removed locally, and if no row has the id nothing is
     * removed.
     */
    public void rec_shop(String id, int pos) {
        api.getinsrance().qxvz_myordlist_recshop(getActivity(), id, new ApiCallBack<ApiResponse>() {
            @Override
            public void onReqSuccess(Context context, ApiResponse res) {
                if (res.getCode() == 1) {
                    Toast.makeText(getActivity(), R.string.vz_rec_shop_con, Toast.LENGTH_SHORT).show();
                    // The row is removed only on code 1. Any other code shows the server's message
                    // and keeps the row.
                    // The row is looked up by id, since the list may have changed since the tap.
                    for (int i = 0; i < mListd.size(); i++) {
                        if (id.equals(mListd.get(i).getId())) {
                            adapterd.remove(i);
                            break;
                        }
                    }
                    // The check reads mListd after adapterd.remove. If the last row is gone, the
                    // no-data view replaces the recycler, as getlist does for an empty result.
                    if (mListd.size() <= 0) {
                        re_nodatad.setVisibility(View.VISIBLE);
                        rcd.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed removal only reports the error. Unlike getlist, it does not switch to
                // the failure state, so the list stays on screen.
                showFailure(errorMsg);
            }
        });
    }

    /**
     * Loading state: the reload button is INVISIBLE rather than GONE, so it keeps its space in
     * loading_layout.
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
        rcd.setVisibility(View.VISIBLE);
        re_nodatad.setVisibility(View.GONE);
    }

    /**
     * Failure state: loading_layout shows the failed image, the retry text and the reload button,
     * while both rcd and re_nodatad are hidden.
     */
    public void loadFailue() {
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rcd.setVisibility(View.GONE);
        re_nodatad.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("uuii", "onStartd");
    }

    /**
     * Fetches the list again on every resume after clearing mListd. The adapter is notified only
     * later, by the notifyDataSetChanged call in getlist when a code 1 response arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("uuii", "onResumed");
        loading();
        mListd.clear();
        getlist(SPUtils.get("id", ""), "", "2");
    }


    /**
     * Only empties mListd; the views and adapterd are left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("uuii", "onDestroyd");
        mListd.clear();
    }

}
