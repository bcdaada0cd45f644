/*
 * Lists the signed-in user's orders of type "6" vertically, reloading them from the server
 * whenever the fragment starts. init, run from onActivityCreated, sets up the RecyclerView and an
 * adapter over the shared mList. onStart empties mList and calls getlist with the stored user id.
 * The response callback either appends orders and shows the list, or shows the no-data panel or a
 * message. A tapped row opens the detail screen with that order's id and number, and an expired
 * login opens the login screen.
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
import io.dcloud.app.more.OrderGenfInfoActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrdergenfFragment extends Fragment {
    private View mBaseView;
    private List<Entity.orderblist> mList;

    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private OrdergenAdapter adapter;
    private RelativeLayout re_nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The view from this layout is stored in mBaseView so init can look up rc_b and re_nodata
        // after inflation. With no parent passed, the root's XML layout params are not applied
        // against container.
        mBaseView = inflater.inflate(R.layout.order_genb_fragment,null);

        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has set mBaseView and before onStart, which needs mList and
        // adapter to exist.
        init();
    }

    /**
     * Creates an empty mList shared with the adapter, and sets up a vertical RecyclerView with a
     * 20-unit divider. The adapter is attached only later in getlist, when the response holds at
     * least one order.
     */
    public void init(){
        mList = new ArrayList<>();

        rc = mBaseView.findViewById(R.id.rc_b);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,20));
        adapter = new OrdergenAdapter(getActivity(),mList);

        re_nodata = mBaseView.findViewById(R.id.re_nodata);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position indexes mList, which is the list the adapter draws, so the
                // extras belong to the tapped order.
                Intent intent = new Intent(getActivity(), OrderGenfInfoActivity.class);
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("orderCode", mList.get(position).getOrder_num());
                startActivity(intent);
            }

            // The adapter's second click callback has no action in this list.
            @Override
            public void setOnClick(View v, int position) {

            }
        });
    }

    /**
     * Asks the server for orders of the given type for the given user id. Results are appended to
     * mList inside the callback, so callers empty mList first, as onStart does. Code 1 adds the
     * orders, code 4 means there are none, and other codes show the server's message.
     */
    public void getlist(String id, String type){
        api.getinsrance().per_order_b(getActivity(), type, id, new ApiCallBack<ApiResponseOrderB>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseOrderB result) {
                if(result.getCode()==1){
                    // id and type are still getlist's arguments here; the id declared inside the
                    // loop hides the parameter only within each iteration.
                    Log.i("asad",  result.getCount()+"/" +result.getCode()+"/"+id+"/"+type+"/"+result.getmList());
                    List<ApiResponseOrderB.order> mlist = result.getmList();
                    for(int i=0;i<mlist.size();i++){
                        String order_num = mlist.get(i).getOrderNumber();

                        String order_time= mlist.get(i).getCreateOn();
                        String img = mlist.get(i).getImg();
                        String name = mlist.get(i).getName();
                        String price= mlist.get(i).getPrice();
                        String num= mlist.get(i).getBuy_num();
                        String tot_price = mlist.get(i).getTot_price();
                        String id = mlist.get(i).getId();
                        // In this constructor call the order id comes before the total price, and
                        // both follow the quantity.
                        Entity.orderblist entity = new Entity.orderblist(order_num,order_time,img,name,price,num,id,tot_price);
                        mList.add(entity);


                    }
                    // If code 1 brings zero orders, mList stays empty after onStart's clear, and
                    // the no-data panel replaces the list.
                    if(mList.size()>0){
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    }
                    else{
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                    // This notify runs after either branch, so the adapter's count matches mList
                    // after every code-1 response.
                    adapter.notifyDataSetChanged();
                }
                else if(result.getCode()==4){
                    re_nodata.setVisibility(View.VISIBLE);
                    rc.setVisibility(View.GONE);
                }
                else if (getActivity() != null) {
                    Toast.makeText(getActivity(),result.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReqFailed(String errorString) {
                if (getActivity() == null) {
                    return;
                }
                // "tokenlose" marks an expired login. The user is told and sent to the login
                // screen, and FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing login
                // screen instead of adding another.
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
        // A missing id yields the empty default, which skips both the clear and the request, so
        // any rows already shown stay.
        String id = SPUtils.get("id","");
        if(id!=null){
            if(id.length()>0){
                // Emptying the list and notifying first keeps a fresh load from being appended
                // after the rows from the previous start.
                mList.clear();
                adapter.notifyDataSetChanged();
                getlist(id,"6");
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause; the page name must match in both
        // for the analytics page to be timed.
        MobclickAgent.onPageStart("OrdergenfFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrdergenfFragment");
    }




}
