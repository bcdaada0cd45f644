/*
 * Shows the signed-in user's plan orders in a vertical list, reloaded from the server with the
 * saved login token every time the fragment starts. onActivityCreated runs init and then reads
 * cid_num from the fragment arguments. onStart clears the shared mList and calls getlist, whose
 * callback appends orders and switches between the list and the no-data panel. Each row has two
 * click callbacks: one opens the pay screen and the other opens the pay-info screen, both keyed by
 * the order id. mList is also cleared when the fragment is destroyed.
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
import io.dcloud.H52F0AEB7.adapter.OrderphyaAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponseOrder;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.LogsinActivity;
import io.dcloud.app.more.OrderPayActivity;
import io.dcloud.app.more.OrderPayInfoActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrderphyaFragment extends Fragment {
    private View mBaseView;
    private List<Entity.ordphylist> mList;

    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private OrderphyaAdapter adapter;
    private RelativeLayout re_nodata;

    /**
     * Filled from the "cid_num" argument in onActivityCreated.
     */
    private int cid_num;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in mBaseView because init finds rc and re_nodata through it. With no
        // parent passed, the root's XML layout params are not applied against container.
        mBaseView = inflater.inflate(R.layout.order_phy_fragment,null);

        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init runs before the argument is read, and it needs mBaseView from onCreateView; onStart
        // later relies on the mList and adapter it creates.
        init();

       // Requires the fragment to have an arguments Bundle. If the Bundle lacks "cid_num", getInt
       // returns 0.
       cid_num  = getArguments().getInt("cid_num");
    }

    /**
     * Creates an empty mList shared with OrderphyaAdapter and sets up a vertical RecyclerView with
     * a 20-unit divider. The adapter is attached only in getlist, once at least one order has been
     * loaded.
     */
    public void init(){
        mList = new ArrayList<>();

            rc = mBaseView.findViewById(R.id.rc);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rc.setLayoutManager(layoutManager);
            rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,20));
            adapter = new OrderphyaAdapter(getActivity(),mList);

            re_nodata = mBaseView.findViewById(R.id.re_nodata);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The pay screen receives the order id as "planId" and type "1". The "name"
                    // extra carries the order's total price and "beizhu" carries its remark.
                    Intent intent = new Intent(getActivity(), OrderPayActivity.class);
                    intent.putExtra("planId", mList.get(position).getId());
                    intent.putExtra("name", mList.get(position).getTot_price());
                    intent.putExtra("beizhu", mList.get(position).getRemark());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }

                @Override
                public void setOnClick(View v, int position) {
                    // The adapter's second callback opens the pay-info screen for the same order,
                    // passing the same id and type "1".
                    Intent intent = new Intent(getActivity(), OrderPayInfoActivity.class);
                    intent.putExtra("planId", mList.get(position).getId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }

            });


    }

    /**
     * Sends the token and the result value to the order query. Inside the callback, the name
     * result refers to the response, which hides this parameter. Code 1 appends orders, code 4
     * means none, and any other code shows the server's message.
     */
    public void getlist(String token,String result){

            api.getinsrance().per_order_a(getActivity(), token, result, new ApiCallBack<ApiResponseOrder>() {
                @Override
                public void onReqSuccess(Context context, ApiResponseOrder result) {
                    if(result.getCode()==1){
                       Log.i("iipp",result.getData().toString());
                        List<ApiResponseOrder.myorder> mlist = result.getmList();
                        for(int i=0;i<mlist.size();i++){
                            String order_num = mlist.get(i).getOrderNumber();
                            String plan_img= mlist.get(i).getImg();
                            String plan_name = mlist.get(i).getPlanname();
                            String plan_price= mlist.get(i).getPrice();
                            String plan_num= mlist.get(i).getBuy_num();
                            String tot_price= mlist.get(i).getTot_price();
                            String sex= mlist.get(i).getSex();
                            String id= mlist.get(i).getId();
                            String beizhu=mlist.get(i).getBeizhu();

                            // Constructor arguments in order: number, image, price, quantity, id,
                            // total, name, quantity again, sex, remark; the quantity is passed in
                            // both the fourth and eighth slots.
                            Entity.ordphylist entity = new Entity.ordphylist(order_num,plan_img,plan_price,plan_num,id,tot_price,plan_name,plan_num,sex,beizhu);
                            mList.add(entity);
                        }
                        // If code 1 returns no orders, mList stays empty after onStart's clear, so
                        // the no-data panel is shown.
                        if(mList.size()>0){
                            rc.setAdapter(adapter);
                            re_nodata.setVisibility(View.GONE);
                            rc.setVisibility(View.VISIBLE);
                        }
                        else{
                            re_nodata.setVisibility(View.VISIBLE);
                            rc.setVisibility(View.GONE);
                        }
                        // Runs after either branch, so the adapter's count matches mList after
                        // every code-1 response.
                        adapter.notifyDataSetChanged();
                    }
                    else if(result.getCode()==4){
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                    else{
                        Toast.makeText(getActivity(),result.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onReqFailed(String errorString) {
                    // The response can arrive after the fragment has left its activity; the Toasts
                    // and the Intent need it, so nothing is done then.
                    if (getActivity() == null) {
                        return;
                    }
                    // "tokenlose" marks an expired login. The user is told and sent to the login
                    // screen, and FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing
                    // login screen.
                    if(errorString.equals("tokenlose")){
                        Toast.makeText(getActivity(),R.string.token_tip,Toast.LENGTH_SHORT).show();
                        Intent intent =new Intent(getActivity(),LogsinActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);


                    }else{
                        Toast.makeText(getActivity(),errorString,Toast.LENGTH_SHORT).show();
                    }

                }
            });

    }

    @Override
    public void onStart() {
        super.onStart();

        // If no token is stored, the empty default skips both the clear and the request, so rows
        // from before stay on screen.
        String token = SPUtils.get("token","");
        if(token!=null){
            if(token.length()>0){
                // Emptying and notifying before the request stops each restart from appending a
                // second copy of the orders.
                mList.clear();
                adapter.notifyDataSetChanged();
                getlist(token,"0");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mList is the list the adapter reads; clearing it here leaves no order entries held once
        // the fragment is destroyed.
        mList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause; both must use the same page name
        // for the analytics page to be timed.
        MobclickAgent.onPageStart("OrderphyaFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderphyaFragment");
    }

}
