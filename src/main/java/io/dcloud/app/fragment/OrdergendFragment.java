/*
 * Lists the user's orders requested with status "4" and opens OrderGendInfoActivity for a tapped
 * row. onActivityCreated calls init, which builds the RecyclerView, an OrdergenAdapter and the
 * click handler around mList. Each onStart clears mList and calls getlist with the id stored in
 * SPUtils. The per_order_b callback converts the reply into Entity.orderblist rows and shows
 * either rc or re_nodata; failures end in a toast or a jump to LogsinActivity. Page visibility is
 * reported to MobclickAgent from onResume and onPause.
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
import io.dcloud.app.more.OrderGendInfoActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrdergendFragment extends Fragment {
    private LinearLayoutManager layoutManager;
    private OrdergenAdapter adapter;
    private List<Entity.orderblist> mList;
    private View mBaseView;
    private RecyclerView rc;
    private RelativeLayout re_nodata;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not applied against
        // container; init later finds rc_b and re_nodata in this view.
        mBaseView = inflater.inflate(R.layout.order_gend_fragment,null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void init() {
        mList = new ArrayList<>();
        rc = (RecyclerView) mBaseView.findViewById(R.id.rc_b);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,20));
        // The adapter is built over mList here but set on rc only when a reply yields rows, so
        // until then the RecyclerView has no adapter.
        adapter = new OrdergenAdapter(getActivity(),mList);
        re_nodata = (RelativeLayout)mBaseView.findViewById(R.id.re_nodata);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position indexes mList; the tapped order's id and order number go to
                // OrderGendInfoActivity as "id" and "orderCode".
                Intent intent = new Intent(getActivity(), OrderGendInfoActivity.class);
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
        api.getinsrance().per_order_b(getActivity(), status,id, new ApiCallBack<ApiResponseOrderB>() {
            @Override
            public void onReqSuccess(Context Mcontext, ApiResponseOrderB response) {
                // Logged before the code check, so every successful reply is recorded, including
                // code 4 and other codes.
                Log.i("asadd",response.getCount()+"/"+response.getCode()+"/"+id+"/"+status+"/"+response.getData());
                if (response.getCode() == 1){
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
                        // The constructor takes the order id before the total price, unlike the
                        // getter order above.
                        Entity.orderblist orderbw = new Entity.orderblist(orderNumber,createOn,img,ame,prise,num,ordeid,totprice);
                        mList.add(orderbw);
                    }
                    if (mList.size()>0) {
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    } else {
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }

                    // Tells the adapter that mList changed, so new rows appear even when an
                    // earlier reply had already attached the adapter.
                    adapter.notifyDataSetChanged();
                }
                else if (response.getCode()==4){
                    re_nodata.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                }
                else if (getActivity() != null) {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The callback can come after the fragment has left its activity; getActivity() is
                // then null, and the toasts and startActivity below would fail.
                if (getActivity() == null) {
                    return;
                }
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
        String id = SPUtils.get("id","");
        if (id!=null&&id.length()>0){
            // onStart runs again each time the fragment comes back into view, and the callback
            // appends, so the list is emptied and the adapter notified before the new request to
            // avoid duplicate rows.
            mList.clear();
            adapter.notifyDataSetChanged();
            getlist(id,"4");

        }


    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("OrdergendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrdergendFragment");
    }
}
