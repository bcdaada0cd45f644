/*
 * Shows one tab of the user's orders, the one requested with status "2". init runs from
 * onActivityCreated and wires a vertical RecyclerView, an OrdergenAdapter and a row-click handler
 * around mList. Each onStart then clears mList and calls getlist with the stored user id. The
 * per_order_b callback turns each returned order into an Entity.orderblist, appends it, and
 * switches between the list and the re_nodata view. onResume and onPause report the page to
 * MobclickAgent.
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
import io.dcloud.app.more.OrderGenbInfoActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrdergenbFragment extends Fragment {
    private int cid_num;
    private LinearLayoutManager layoutManager;
    private OrdergenAdapter adapter;
    private List<Entity.orderblist> mList;
    private View mBaseView;
    private RecyclerView rc;
    private RelativeLayout re_nodata;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params are not resolved against
        // container; the view is kept because init later finds rc_b and re_nodata in it.
        mBaseView = inflater.inflate(R.layout.order_genb_fragment,null);


        return mBaseView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void init() {
        // mList is handed to the adapter below and is also read by the click handler; getlist
        // appends to it and onStart clears it.
        mList = new ArrayList<>();
        rc = (RecyclerView) mBaseView.findViewById(R.id.rc_b);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,20));
        // The adapter is created here but set on rc only in getlist, once a reply yields at least
        // one row.
        adapter = new OrdergenAdapter(getActivity(),mList);

        re_nodata = (RelativeLayout)mBaseView.findViewById(R.id.re_nodata);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position indexes mList directly; the tapped order's id and order number
                // travel as the "id" and "orderCode" extras.
                Intent intent = new Intent(getActivity(), OrderGenbInfoActivity.class);
                intent.putExtra("id",mList.get(position).getId());
                intent.putExtra("orderCode",mList.get(position).getOrder_num());
                startActivity(intent);
            }

            @Override
            public void setOnClick(View item, int position) {

            }
        });


    }

    /**
     * The API call takes status before id. Results arrive later through the callback and are
     * appended to mList, so callers clear the list first, as onStart does.
     */
    public void getlist(final String id, final String status) {

        api.getinsrance().per_order_b(getActivity(), status,id, new ApiCallBack<ApiResponseOrderB>() {
            @Override
            public void onReqSuccess(Context Mcontext, ApiResponseOrderB response) {
                // Code 1 carries orders, code 4 shows the empty view, and any other code shows the
                // server's message.
                if (response.getCode() == 1){
                    Log.i("iippb",response.getData().toString());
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
                        // The constructor takes the order id before the total price, unlike the
                        // order of the getters above.
                        Entity.orderblist orderbw = new Entity.orderblist(orderNumber,createOn,img,ame,prise,num,ordeid,totprice);
                        mList.add(orderbw);
                    }
                    // mList was emptied in onStart, so this counts only this reply: two orders
                    // attach the adapter and show rc, while zero orders show re_nodata instead.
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
                else if (getActivity() != null) {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // then null, and the toast and startActivity below are skipped.
                if (getActivity() == null) {
                    return;
                }
                // On the failure text "tokenlose" the user sees token_tip and is sent to
                // LogsinActivity; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                // LogsinActivity in the task. Any other message is shown as it is.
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
        // The user id comes from SPUtils with an empty default; with no stored id nothing is
        // cleared or fetched, so the list keeps its earlier rows.
        String id = SPUtils.get("id","");
        if (id!=null&&id.length()>0){
            // onStart runs each time the fragment is shown again and the callback appends, so
            // clearing and notifying first keeps rows from being duplicated.
            mList.clear();
            adapter.notifyDataSetChanged();
            getlist(id,"2");

        }


    }
    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrdergenbFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same name.
        MobclickAgent.onPageEnd("OrdergenbFragment");
    }
}
