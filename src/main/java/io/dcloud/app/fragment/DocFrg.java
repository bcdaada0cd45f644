/*
 * Shows a paged list of items from doc_main_jy_list for the stored area id in a pull-to-refresh
 * recycler view. onActivityCreated calls init to bind views and create mList_b and its adapter,
 * then requests page 1. Refresh, load-more and the reload button all go back through getlist_b.
 * Its callback appends rows to mList_b, which the adapter shares, and switches among the loading,
 * list and no-data views. Tapping a row opens DocjyinfoActivty with that row's id.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import io.dcloud.H52F0AEB7.adapter.DocFrgjyAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResDocfrgjyList;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.DocjyinfoActivty;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DocFrg extends Fragment implements View.OnClickListener{

    private View mjyBaseView;

    private LoadingImgView loading_img_b;
    private LinearLayout loading_layout_b;
    private TextView loading_tv_b;
    private Button loading_reload_btn_b;

    private XRecyclerView rc_b;
    private DocFrgjyAdapter adapter_a_b;
    /**
     * Created in init, so it is null until onActivityCreated has run; onDestroy empties it.
     */
    private List<Entity.hotblist> mList_b;

    private RelativeLayout re_nodata_b;

    private int all_num_b = 0;
    /**
     * 1-based page counter; load-more compares cur_b * 10 with all_num_b, which treats each page
     * as ten items.
     */
    private int cur_b = 1;

    /**
     * Re-read from SPUtils on the first load, on refresh and on reload; load-more reuses the value
     * from the last of these, so all pages of one list share an area.
     */
    private String areaid_b = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mjyBaseView = inflater.inflate(R.layout.fragmentdocjy, container, false);
        return mjyBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();

        // init must run before this line because it creates mList_b and the views that loading
        // touches.
        loading();
        mList_b.clear();
        cur_b = 1;
        areaid_b = SPUtils.get("areaid","");
        getlist_b(areaid_b,cur_b+"","0");

    }

    public void init(){

        rc_b = (XRecyclerView) mjyBaseView.findViewById(R.id.rc_b);
        re_nodata_b = (RelativeLayout) mjyBaseView.findViewById(R.id.re_nodata_b);
        loading_layout_b = (LinearLayout) mjyBaseView.findViewById(R.id.loading_layout);
        loading_img_b = (LoadingImgView) mjyBaseView.findViewById(R.id.loading_img);
        loading_tv_b = (TextView) mjyBaseView.findViewById(R.id.loading_tv);
        loading_reload_btn_b = (Button) mjyBaseView.findViewById(R.id.loading_reload_btn);
        loading_reload_btn_b.setOnClickListener(this);

        mList_b = new ArrayList<>();

        adapter_a_b = new DocFrgjyAdapter(getActivity(),mList_b);

        rc_b.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading overlay is shown at once, before the 1.5 second delay, and is hidden
                // again by loadSuccess or loadFailue when the request returns.
                loading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mList_b.clear();
                        adapter_a_b.notifyDataSetChanged();
                        cur_b = 1;
                        areaid_b = SPUtils.get("areaid","");
                        getlist_b(areaid_b,cur_b+"","0");
                    }
                },1500);
            }

            @Override
            public void onLoadMore() {
                loading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with all_num_b 25, pages 2 and 3 are fetched (10 < 25, 20 <
                        // 25); at cur_b 3, 30 is not below 25, so the list reports no more data
                        // instead.
                        if(cur_b*10<all_num_b){
                            cur_b++;
                            // Type "1" marks a follow-up page, so getlist_b only notifies the
                            // adapter already attached instead of setting it again.
                            getlist_b(areaid_b,cur_b+"","1");
                        }else{
                            rc_b.refreshComlete();
                            rc_b.loadMoreNoData();
                            loadSuccess();
                        }
                    }
                },1500);

            }
        });


        adapter_a_b.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position at or past the list size shows the date_err_tips toast instead of
                // indexing mList_b.
                if(position< mList_b.size()){
                    Intent i = new Intent(getActivity(), DocjyinfoActivty.class);
                    i.putExtra("id",""+mList_b.get(position).getId());
                    startActivity(i);

                }else{
                    Toast.makeText(getActivity(),R.string.date_err_tips,Toast.LENGTH_SHORT).show();
                }
            }

            // Behaves exactly like onItemClick, so both callback paths open the same detail
            // screen.
            @Override
            public void setOnClick(View view, int position) {
                if(position< mList_b.size()){
                    Intent i = new Intent(getActivity(), DocjyinfoActivty.class);
                    i.putExtra("id",""+mList_b.get(position).getId());
                    startActivity(i);

                }else{
                    Toast.makeText(getActivity(),R.string.date_err_tips,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches one page for the given area and appends its rows to mList_b without clearing it.
     * Type "0" comes from the first load, refresh and reload, and "1" from load-more. Both
     * callbacks stop the refresh indicator.
     */
    public void getlist_b(String areaId,String page,final String type){
        api.getinsrance().doc_main_jy_list(getActivity(),areaId, page, new ApiCallBack<ApiResDocfrgjyList>() {
            @Override
            public void onReqSuccess(Context context, ApiResDocfrgjyList entity) {

                Log.i("iipp",entity.getCode()+"/"+entity.getMsg()+"/"+entity.getData());
                loadSuccess();
                rc_b.refreshComlete();

                if(entity.getCode()==1){

                    all_num_b = entity.getCount();
                    List<ApiResDocfrgjyList.mybean> mlist = entity.getmList();
                    for (int i = 0; i < mlist.size(); i++) {

                        ApiResDocfrgjyList.mybean mybean = mlist.get(i);

                        String img = mybean.getImg();
                        String name = mybean.getName();
                        String price = mybean.getPrice();
                        String sale = mybean.getSale();
                        String yh_price = mybean.getYh_price();
                        String id = mybean.getId();

                        // The id comes back as a string and is parsed to int here; the click
                        // handlers turn it back into a string for the intent extra.
                        Entity.hotblist h = new Entity.hotblist(img,name,price,sale,Integer.parseInt(id),yh_price);
                        mList_b.add(h);
                    }

                    if(mList_b.size()>0){
                        // The adapter is attached only for first-page requests; later pages reuse
                        // it and just notify.
                        if(type=="0"){
                            rc_b.setAdapter(adapter_a_b);
                        }
                        adapter_a_b.notifyDataSetChanged();
                    }else{
                        // Reached when code 1 arrives with no rows at all, replacing the list made
                        // visible by loadSuccess with the no-data view.
                        rc_b.setVisibility(View.GONE);
                        re_nodata_b.setVisibility(View.VISIBLE);
                    }

                }else if(entity.getCode()==4){
                    // Code 4 shows the no-data view; any other code falls through to a toast with
                    // the server's message.
                    rc_b.setVisibility(View.GONE);
                    re_nodata_b.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(getActivity(),entity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadFailue();
                rc_b.refreshComlete();
                // The toast uses the fixed net_tip_err text instead of errorMsg.
                Toast.makeText(getActivity(),R.string.net_tip_err,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The reload button is the only view handled; it repeats the first load at once, with no
        // delay, using a freshly read area id.
        switch (v.getId()){

            case R.id.loading_reload_btn:
                loading();
                mList_b.clear();
                cur_b = 1;
                areaid_b = SPUtils.get("areaid","");
                getlist_b(areaid_b,cur_b+"","0");
                break;
        }
    }

    /**
     * Leaves the list and no-data visibility unchanged, so earlier rows stay behind the overlay
     * during refresh and load-more.
     */
    public void loading(){
        loading_img_b.loading();
        loading_layout_b.setVisibility(View.VISIBLE);
        loading_reload_btn_b.setVisibility(View.INVISIBLE);
        loading_tv_b.setText(R.string.loading);
    }

    public void loadSuccess(){
        loading_img_b.stopAnim();
        loading_layout_b.setVisibility(View.GONE);
        rc_b.setVisibility(View.VISIBLE);
        re_nodata_b.setVisibility(View.GONE);
    }

    public void loadFailue(){
        loading_layout_b.setVisibility(View.VISIBLE);
        loading_img_b.failed();
        loading_tv_b.setText(R.string.load_failed_please_retry);
        loading_reload_btn_b.setVisibility(View.VISIBLE);
        rc_b.setVisibility(View.GONE);
        // Unlike loadSuccess, failure shows the no-data view together with the retry overlay while
        // hiding the list.
        re_nodata_b.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the row list when the fragment is destroyed.
        mList_b.clear();
    }
}
