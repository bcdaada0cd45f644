/*
 * Shows the signed-in user's orders of type "5" as a vertical list, fetched again from the server
 * each time the fragment starts. onActivityCreated runs init to build the list, adapter and click
 * handling. onStart then clears the shared mList and calls getlist with the saved user id. The
 * response callback fills mList and switches between the list and the no-data panel. Tapping a row
 * opens the detail screen for that order, and a lost-login failure sends the user to the login
 * screen.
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
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrdergeneFragment extends Fragment {
    private View mBaseView;
    private List<Entity.orderblist> mList;

    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private OrdergenAdapter adapter;
    private RelativeLayout re_nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with no parent, so its root layout params are not resolved
        // against container. The view is kept in mBaseView because init finds its children through
        // it after this method returns.
        mBaseView = inflater.inflate(R.layout.order_gene_fragment,null);

        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init needs mBaseView, so it must run after onCreateView. onStart uses mList and adapter,
        // and it comes after onActivityCreated in the lifecycle, so both exist by then.
        init();
    }

    /**
     * Creates an empty mList and an adapter that reads that same list, and gives the RecyclerView
     * a vertical layout with a 20-unit divider. The adapter is not attached to the RecyclerView
     * here; getlist attaches it only once at least one order has arrived.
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
        // Positions index mList directly, so a tapped row maps to the right order only while the
        // adapter has been told of every change to mList.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), OrderGeneInfoActivity.class);
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("orderCode", mList.get(position).getOrder_num());
                startActivity(intent);
            }

            // The adapter's second click callback is not used by this list.
            @Override
            public void setOnClick(View v, int position) {

            }
        });
    }

    /**
     * Requests orders of the given type for the given user id. The callback runs later and appends
     * to mList, so the caller must clear mList first, as onStart does, or rows from an earlier
     * load stay. Code 1 fills the list, code 4 means no orders, and any other code shows the
     * server's message.
     */
    public void getlist(String id, String type){
        api.getinsrance().per_order_b(getActivity(), type, id, new ApiCallBack<ApiResponseOrderB>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseOrderB result) {
                if(result.getCode()==1){
                    // id and type here are still getlist's parameters; the loop below declares its
                    // own id, which hides the parameter only inside the loop body.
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
                        // In this constructor call the order id goes before the total price, and
                        // both come after the quantity.
                        Entity.orderblist entity = new Entity.orderblist(order_num,order_time,img,name,price,num,id,tot_price);
                        mList.add(entity);
                    }
                    // If code 1 comes back with an empty list, mList stays at 0 entries after
                    // onStart's clear, so the no-data panel is shown instead.
                    if(mList.size()>0){
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    }
                    else{
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                    // Runs after both branches so the adapter's count always matches mList once a
                    // code-1 response has been handled.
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
                // "tokenlose" is the error string that marks an expired login.
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing login screen
                // in the task rather than stacking a new one on top.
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
        // When no id is stored, the default is an empty string and no request is made. mList is
        // also not cleared in that case, so any rows already shown stay.
        String id = SPUtils.get("id","");
        if(id!=null){
            if(id.length()>0){
                // Clearing and notifying before the request stops a return to this screen from
                // appending the new load after the previous one.
                mList.clear();
                adapter.notifyDataSetChanged();
                getlist(id,"5");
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
        // onPageStart here and onPageEnd in onPause must use the same page name for the analytics
        // page to be timed.
        MobclickAgent.onPageStart("OrdergeneFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrdergeneFragment");
    }




}
