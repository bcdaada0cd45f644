/*
 * Shows one status-filtered page of the user's orders as a vertical list, and swaps in a no-data
 * panel when there is nothing to show. init runs from onActivityCreated and builds the
 * RecyclerView, its divider and the adapter over the shared mList. onStart then reads the saved
 * token and, if there is one, empties mList and calls getlist with status "2". getlist's callback
 * turns each server order into an Entity.orderlist, appends it to mList and switches between the
 * list and the no-data panel; a lost token sends the user to the login screen. Tapping a row opens
 * OrderPayInfobActivity for that order's id, and onResume/onPause bracket the page for Umeng
 * analytics.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.OrderphybAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponseOrder;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.OrderPayInfobActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrderphybFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; init looks up rc and re_nodata inside it, so it must be
     * set before init runs.
     */
    private View mBaseView;
    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private OrderphybAdapter adapter;
    private RelativeLayout re_nodata;
    /**
     * Rows for the adapter and the click handler; the position handed to onItemClick indexes this
     * list, so it must match the rows on screen.
     */
    private List<Entity.orderlist> mList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView= inflater.inflate(R.layout.order_phyb_fragment,null);

        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs before onStart, so mList and adapter already exist when onStart
        // first clears and reloads them.
        init();
    }

    public void init(){
        mList=new ArrayList<>();
        rc=(RecyclerView)mBaseView.findViewById(R.id.rc_b);
        layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,20));
        // The adapter is built here but is attached to rc only in getlist, once at least one order
        // has arrived.
        adapter=new OrderphybAdapter(getActivity(),mList);
        re_nodata=(RelativeLayout)mBaseView.findViewById(R.id.re_nodata);


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(), OrderPayInfobActivity.class);
                // Sends the tapped row's order id under the key "planId"; for example, tapping the
                // third row sends mList.get(2).getId().
                intent.putExtra("planId",mList.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Requests the orders for the given status and fills mList in the callback; it only appends,
     * so callers clear mList first, as onStart does.
     */
    public void  getlist(String token,String status){

            api.getinsrance().per_order_a(getActivity(), token, status, new ApiCallBack<ApiResponseOrder>() {
                @Override
                public void onReqSuccess(Context ctx, ApiResponseOrder response) {
                    // Code 1 carries orders to add, code 4 shows the no-data panel, and any other
                    // code shows the server's message as a toast.
                    if(response.getCode() == 1){
                        List<ApiResponseOrder.myorder> mCarList = response.getmList();
                        // Copies each server order field by field into a new Entity.orderlist;
                        // note that id is passed before tot_price in the constructor call.
                        for(int i=0;i<mCarList.size();i++){
                            String orderNumber = mCarList.get(i).getOrderNumber();
                            String img = mCarList.get(i).getImg();
                            String planname = mCarList.get(i).getPlanname();
                            String price = mCarList.get(i).getPrice();
                            String buy_num = mCarList.get(i).getBuy_num();
                            String tot_price = mCarList.get(i).getTot_price();
                            String id = mCarList.get(i).getId();
                            Entity.orderlist orderlist=new Entity.orderlist(orderNumber,img,planname,price,buy_num,id,tot_price);
                            mList.add(orderlist);
                        }
                        // Picks the visible view: a reply with 0 orders leaves mList empty and
                        // shows re_nodata, while 3 orders attach the adapter and show rc.
                        if(mList.size()>0){
                            rc.setAdapter(adapter);
                            re_nodata.setVisibility(View.GONE);
                            rc.setVisibility(View.VISIBLE);
                        }else {
                            re_nodata.setVisibility(View.VISIBLE);
                            rc.setVisibility(View.GONE);
                        }
                         adapter.notifyDataSetChanged();
                    }else if(response.getCode() == 4){
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // The reply can arrive after the fragment is detached; with no host Activity
                    // there is no Context for the toast or the Intent, so it returns early.
                    if (getActivity() == null) {
                        return;
                    }
                    switch (errorMsg) {
                        case "tokenlose":// token失效
                            Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LogsinActivity.class);
                            // CLEAR_TOP finishes any activities above an existing LogsinActivity
                            // in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();

                    }
                }
            });



    }
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the page becomes visible again, so the list reloads each time;
        // clearing first means 3 orders stay 3 on a return visit instead of becoming 6. With no
        // saved token no request is made and mList keeps its previous rows.
        String token= SPUtils.get("token","");
        if(null!=token && token.length()>0){
            mList.clear();
            // Notify right after clearing, so the adapter does not draw removed items while the
            // request is in flight.
            adapter.notifyDataSetChanged();
            getlist(token,"2");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderphybFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visit is recorded as one page session.
        MobclickAgent.onPageEnd("OrderphybFragment");
    }
}
