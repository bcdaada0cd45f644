/*
 * Lists the user's orders for tab "1" and opens a detail screen when a row is tapped.
 * onActivityCreated builds the views and adapter over an empty mList and reads cid_num from the
 * arguments. Each onStart with a stored non-empty id clears mList and calls getlist, whose
 * callback appends the response rows and then chooses between the list and the no-data panel.
 * onResume and onPause mark the page start and end for Umeng analytics.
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
import io.dcloud.app.more.OrderGenInfoActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OrdergenaFragment extends Fragment{
    private LinearLayoutManager layoutManager;
    private OrdergenAdapter adapter;
    /**
     * Read from the "cid_numb" argument; in the shown code it is only logged.
     */
    private int cid_num;
    private View mBaseView;
    private List<Entity.orderblist> mList;
    private RecyclerView rc;
    private RelativeLayout re_nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.order_gen_fragment,null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // getArguments() must not be null here; if the key is missing, Bundle.getInt returns 0.
        cid_num=getArguments().getInt("cid_numb");
        Log.i("rrrr",cid_num+"");
    }

    public  void init(){
        mList=new ArrayList<>();
        rc= (RecyclerView) mBaseView.findViewById(R.id.rc_b);
        layoutManager = new LinearLayoutManager(getActivity());
        //设置方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //给RecyclerView设置布局管理器
        rc.setLayoutManager(layoutManager);
        rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,20));
        adapter = new OrdergenAdapter(getActivity(),mList);
        re_nodata = (RelativeLayout) mBaseView.findViewById(R.id.re_nodata);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens OrderGenInfoActivity with the tapped row's id and order number, read from
                // mList at the adapter position.
                Intent intent=new Intent(getActivity(), OrderGenInfoActivity.class);
                intent.putExtra("id",mList.get(position).getId());
                intent.putExtra("orderCode",mList.get(position).getOrder_num());
                startActivity(intent);
            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });
    }

    /**
     * Rows are appended to mList without clearing it first, so callers must clear it before
     * calling or rows repeat; onStart does this.
     */
    public void getlist(String id,String tab){
        // The API takes tab before id, the reverse of this method's parameters.
        api.getinsrance().per_order_b(getActivity(), tab,id,new ApiCallBack<ApiResponseOrderB>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseOrderB rst) {
                if (rst.getCode()==1){
                    Log.i("iipp",rst.getData().toString());
                    Log.i("asad",rst.getCount()+"/"+rst.getCode()+"/"+id+"/"+tab+"/"+rst.getmList().size());
                    List<ApiResponseOrderB.order> listd=rst.getmList();
                    for (int i = 0; i < listd.size(); i++) {
                        String type = listd.get(i).getOrderNumber();
                        String time = listd.get(i).getCreateOn();
                        String pic_url = listd.get(i).getImg();
                        String tit = listd.get(i).getName();
                        String zhe = listd.get(i).getPrice();
                        String num = listd.get(i).getBuy_num();
                        String pri = listd.get(i).getTot_price();
                        String cur_id = listd.get(i).getId();
                        // Constructor order is order number, time, image, name, price, quantity,
                        // id, then total price, so the id comes before the total.
                        Entity.orderblist orderblist = new Entity.orderblist(type, time, pic_url, tit, zhe, num, cur_id, pri);
                        mList.add(orderblist);
                    }
                    if (mList.size()>0){
                        rc.setAdapter(adapter);
                        re_nodata.setVisibility(View.GONE);
                        rc.setVisibility(View.VISIBLE);
                    }else{
                        re_nodata.setVisibility(View.VISIBLE);
                        rc.setVisibility(View.GONE);
                    }
                    // Needed when rc already has this adapter from an earlier load, since
                    // setAdapter only runs for a non-empty result.
                    adapter.notifyDataSetChanged();
        } else if (rst.getCode()==4){
                re_nodata.setVisibility(View.VISIBLE);
                rc.setVisibility(View.GONE);
            }else if (getActivity() != null) {
                    Toast.makeText(getActivity(), rst.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onReqFailed(String reason) {
                 if (getActivity() == null) {
                     return;
                 }
                 // On "tokenlose" this opens LogsinActivity with FLAG_ACTIVITY_CLEAR_TOP; the
                 // stored token and the host activity are left as they are.
                 if (reason.equals("tokenlose")){
                    Toast.makeText(getActivity(), R.string.token_tip, Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), LogsinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        String id=SPUtils.get("id","");
        // With no stored id no request is made, and the list keeps whatever it held.
        if (id!=null && id.length()>0 ) {
            mList.clear();
            adapter.notifyDataSetChanged();
            // Reloading in onStart means the list is fetched again each time the fragment becomes
            // visible.
            getlist(id, "1");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so Umeng records each visit to this page.
        MobclickAgent.onPageStart("OrdergenaFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrdergenaFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
