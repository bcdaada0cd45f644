/*
 * Shows a paged, pull-to-refresh list for the area id saved under "areaid" in SPUtils. The data
 * comes from doc_main_phy_list and is shown in an XRecyclerView through DocFrgPhyAdapter. Each
 * load path (first page, refresh, load-more and the reload button) first shows the loading panel.
 * Each request's callback then calls loadSuccess or loadFailue, which switch between the loading
 * panel, the list and the no-data view. The fields mList, cur, all_num and areaid are shared by
 * all these paths. mList is the adapter's backing list, so it is cleared and refilled in place.
 * Tapping a row opens DocphyinfoActivty with that row's id.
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
import io.dcloud.H52F0AEB7.adapter.DocFrgPhyAdapter;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResDocfrgphyList;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.DocphyinfoActivty;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DocFrgPhy extends Fragment implements View.OnClickListener{
    private XRecyclerView rc;
    private DocFrgPhyAdapter adapter_a;
    private List<Entity.hotblist> mList;
    /**
     * Total item count reported by the server. Together with cur it decides whether another page
     * exists, and it stays 0 until the first successful response.
     */
    private  int all_num = 0;
    /**
     * One-based number of the last page requested, sent to the server as text.
     */
    private int cur = 1;
    /**
     * Read from SPUtils on each first-page load. Load-more reuses it, so every page comes from the
     * same area.
     */
    private String areaid = "";

    private LinearLayout loading_layout;
    private LoadingImgView loading_img;
    private TextView loading_tv;
    private Button loading_reload_btn;
    private RelativeLayout re_nodata;
    private View mphyBaseView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because init finds every child view through it in onActivityCreated.
        mphyBaseView = inflater.inflate(R.layout.fragmentdocphy,container,false);

        return mphyBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first: it creates mList and the views that loading() and getlist use.
        init();
        loading();
        mList.clear();
        cur = 1;
        areaid = SPUtils.get("areaid", "");
        // Asks for page 1 with type "0", which attaches the adapter once the data arrives.
        getlist(areaid, "" + cur,"0");
    }

    public void init(){
        rc =  (XRecyclerView)mphyBaseView.findViewById(R.id.rc);
        re_nodata = (RelativeLayout)mphyBaseView.findViewById(R.id.re_nodata);

        //加载
        loading_layout = (LinearLayout) mphyBaseView.findViewById(R.id.loading_layout);
        loading_img = (LoadingImgView) mphyBaseView.findViewById(R.id.loading_img);
        loading_tv = (TextView)mphyBaseView.findViewById(R.id.loading_tv);
        loading_reload_btn = (Button)mphyBaseView.findViewById(R.id.loading_reload_btn) ;
        loading_reload_btn.setOnClickListener(this);

        // Created once and given to the adapter. Later code only clears it and adds to it, so the
        // adapter keeps reading this same list.
        mList = new ArrayList<>();
        adapter_a = new DocFrgPhyAdapter(getActivity(),mList);

        rc.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新
                loading();
                // After 1500 ms the list is emptied and the adapter is told at once, so no stale
                // rows stay on screen. Page 1 is then fetched again for the area currently saved.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        adapter_a.notifyDataSetChanged();
                        cur = 1;
                        areaid = SPUtils.get("areaid", "");
                        getlist(areaid, "" + cur,"0");
                    }
                },1500);
            }

            @Override
            public void onLoadMore() {//加载更多
                loading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each page is treated as 10 items. With all_num 25 and cur 2, 20 < 25, so
                        // page 3 is fetched. At cur 3, 30 < 25 fails and the list reports no more
                        // data.
                        if (cur * 10 < all_num) {
                            cur++;
                            getlist(areaid, "" + cur,"1");
                        } else {
                            rc.refreshComlete();
                            rc.loadMoreNoData();
                            // Hides the loading panel that onLoadMore showed, since no request
                            // will reach loadSuccess on this path.
                            loadSuccess();
                        }
                    }
                }, 1500);
            }
        });
        adapter_a.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A position at or past mList's size has no entry, so it shows an error toast
                // instead of reading the list.
                if(postion < mList.size()) {
                    Intent intent = new Intent(getActivity(), DocphyinfoActivty.class);
                    intent.putExtra("id", "" + mList.get(postion).getId());
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),R.string.date_err_tips,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void setOnClick(View view, int postion) {
                if(postion < mList.size()) {
                    Intent intent = new Intent(getActivity(), DocphyinfoActivty.class);
                    intent.putExtra("id", "" + mList.get(postion).getId());
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),R.string.date_err_tips,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Requests one page for the area and appends its rows to mList. Type "0" marks a first-page
     * load, which also sets the adapter on the list; load-more passes "1" and only notifies. Both
     * outcomes stop the refresh indicator.
     */
    public void getlist(String area,String cur,final String type){
        api.getinsrance().doc_main_phy_list(getActivity(), area, cur, new ApiCallBack<ApiResDocfrgphyList>() {
            @Override
            public void onReqSuccess(Context context, ApiResDocfrgphyList response) {
                Log.i("aaa", response.getMsg() + "/" + response.getCode());
                // The panel is hidden and the list is shown before the code is checked; the
                // branches below may hide the list again.
                loadSuccess();
                rc.refreshComlete();

                // Code 1 carries data and code 4 means nothing to show. Any other code only shows
                // the server's message.
                if(response.getCode() == 1){
                    all_num = response.getCount();
                    List<ApiResDocfrgphyList.mybean>  list = response.getmList();
                    for (int i = 0;i<list.size();i++){
                        ApiResDocfrgphyList.mybean bean =  list.get(i);
                        String img = bean.getImg();
                        String name = bean.getName();
                        String price = bean.getPrice();
                        String sale = bean.getSale();
                        String yh_price = bean.getYh_price();
                        String id = bean.getId();
                        // The id must be a decimal integer string, because Integer.parseInt throws
                        // otherwise.
                        Entity.hotblist hol = new Entity.hotblist(img,name,price,sale,Integer.parseInt(id),yh_price);
                        mList.add(hol);
                    }
                    // This tests the whole list, not just this page, so an empty later page keeps
                    // the rows already shown.
                    if(mList.size()>0) {
                        if(type == "0") {
                            rc.setAdapter(adapter_a);
                        }

                        adapter_a.notifyDataSetChanged();
                    }else{
                        rc.setVisibility(View.GONE);
                        re_nodata.setVisibility(View.VISIBLE);
                    }

                }else if(response.getCode() == 4){
                    rc.setVisibility(View.GONE);
                    re_nodata.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Shows the reload button; its click in onClick restarts from page 1.
                loadFailue();
                rc.refreshComlete();
                Toast.makeText(getActivity(),R.string.net_tip_err,Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Reload clears mList and fetches page 1 from scratch. The adapter is not notified until
        // the response arrives.
        switch (v.getId()) {
            //加载
            case R.id.loading_reload_btn:
                loading();
                mList.clear();
                cur = 1;
                areaid = SPUtils.get("areaid", "");
                getlist(areaid, "" + cur,"0");
                break;
            default:
                break;
        }

    }
    /**
     * Starts the animation, shows the loading text and hides the reload button until a failure
     * shows it again.
     */
    public void loading() {
        loading_img.loading();
        loading_layout.setVisibility(View.VISIBLE);
        loading_reload_btn.setVisibility(View.INVISIBLE);
        loading_tv.setText(R.string.loading);
    }
    /**
     * Also hides the no-data view, so a later successful load undoes an earlier failure.
     */
    public void loadSuccess() {
        loading_img.stopAnim();
        loading_layout.setVisibility(View.GONE);
        rc.setVisibility(View.VISIBLE);
        re_nodata.setVisibility(View.GONE);

    }

    public void loadFailue() {
        // Keeps the panel in its failed state with the reload button visible. The list is hidden
        // behind the no-data view.
        loading_layout.setVisibility(View.VISIBLE);
        loading_img.failed();
        loading_tv.setText(R.string.load_failed_please_retry);
        loading_reload_btn.setVisibility(View.VISIBLE);
        rc.setVisibility(View.GONE);
        re_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list the adapter reads from.
        mList.clear();
    }
}
