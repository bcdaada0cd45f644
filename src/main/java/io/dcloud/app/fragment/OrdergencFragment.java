/*
 * Lists the user's orders requested with status "3" and opens OrderGencInfoActivity for a tapped
 * row. The lifecycle sets the order of work: onCreateView inflates order_genc_fragment,
 * onActivityCreated calls init to build the RecyclerView, adapter and click handler over mList,
 * and onStart clears mList and starts getlist with the id stored in SPUtils. The network callback
 * fills mList and picks either the list or the re_nodata view. Failures show a toast or send the
 * user to LogsinActivity.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.OrdergenAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponseOrderB;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.OrderGencInfoActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrdergencFragment extends Fragment {
    private LinearLayoutManager layoutManager;
    private OrdergenAdapter adapter;
    private List<Entity.orderblist> mList;
    private View mBaseView;
    private RecyclerView rc;
    private RelativeLayout re_nodata;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.order_genc_fragment,null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // init needs the inflated mBaseView and the host activity. Both are available once
        // onActivityCreated runs, which is before onStart uses mList and adapter.
        init();
    }

    public void init() {
        mList = new ArrayList<>();
        rc = (RecyclerView) mBaseView.findViewById(R.id.rc_b);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        // addItemDecoration adds another divider on each call, so init should run once per created
        // view.
        rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,20));
        adapter = new OrdergenAdapter(getActivity(),mList);
        re_nodata = (RelativeLayout)mBaseView.findViewById(R.id.re_nodata);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, so it is valid only while the adapter shows
                // this same list. The order id and number travel as the "id" and "orderCode"
                // extras.
                Intent intent = new Intent(getActivity(), OrderGencInfoActivity.class);
                intent.putExtra("id",mList.get(position).getId());
                intent.putExtra("orderCode",mList.get(position).getOrder_num());
                startActivity(intent);
            }

            @Override
            public void setOnClick(View item, int position) {

            }
        });

    }


    public void getlist(final String id, final String status) {
        // The API takes status before id. The reply comes back later through the callback, which
        // appends to mList, so callers clear the list first, as onStart does.
        api.getinsrance().per_order_b(getActivity(), status,id, new ApiCallBack<ApiResponseOrderB>() {
            @Override
            public void onReqSuccess(Context Mcontext, ApiResponseOrderB response) {
                // Returns at once if the fragment has left its activity, before any view or Toast
                // is touched.
                if (getActivity() == null) return;
                // Code 1 carries the orders, code 4 is treated as no orders, and any other code
                // shows the server's message.
                if (response.getCode() == 1){
                    Log.i("asad",response.getCount()+"/"+response.getCode()+"/"+id+"/"+status+"/"+response.getmList());
                    List<ApiResponseOrderB.order> order = response.getmList();
                    for (int i = 0; i < order.size(); i++) {
                        String orderNumber = order.get(i).getOrderNumber();
                        String createOn = order.get(i).getCreateOn();
                        String img = order.get(i).getImg();
                        String ame=order.get(i).getName();
                        String  prise = order.get(i).getPrice();
                        String num = order.get(i).getBuy_num();
                        String totprice=order.get(i).getTot_price();
                        String ordeid=order.get(i).getId();
                        // The order id is passed before the total price, matching the
                        // constructor's parameter order rather than the getter order.
                        Entity.orderblist orderbw = new Entity.orderblist(orderNumber,createOn,img,ame,prise,num,ordeid,totprice);
                        mList.add(orderbw);
                    }
                    // Because onStart cleared mList, this counts only the current reply: one or
                    // more orders attach the adapter and show rc, and none shows re_nodata.
                    if (mList.size()>0) {
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    } else {
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                }
                else if (response.getCode()==4){
                    re_nodata.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                }
                else {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (getActivity() == null) return;
                // On the failure text "tokenlose" the user sees token_tip and is sent to
                // LogsinActivity; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                // instance in the task.
                if (errorMsg.equals("tokenlose")){
                    Toast.makeText(getActivity(), R.string.token_tip,Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    @Override
    public void onStart() {
        super.onStart();
        // With no stored id nothing is cleared or requested, so the list keeps its previous rows.
        String id = SPUtils.get("id","");
        if (id!=null&&id.length()>0){
            mList.clear();
            adapter.notifyDataSetChanged();
            getlist(id,"3");

        }

    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each stretch in which this fragment is visible is
        // reported as one page under this name.
        MobclickAgent.onPageStart("OrdergencFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrdergencFragment");
    }
}
