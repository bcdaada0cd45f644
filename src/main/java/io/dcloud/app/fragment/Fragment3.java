/*
 * Shows a vertical list of items for one header entry, chosen by its position, loaded from the
 * server. onActivityCreated calls init, which sets up the RecyclerView and an adapter over the
 * empty mbList, then starts gettoplist. That request fills topList, takes its second entry and
 * calls getlist, whose callback appends rows to mbList and attaches the adapter. Tapping a row
 * opens KyInfoActivity with that row's id. onResume and onPause mark the page's start and end for
 * Umeng analytics, and onDestroy empties both lists.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.KyListadapter_c;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponseKyList;
import io.dcloud.H52F0AEB7.module.ApiResponsekyAll;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.app.more.KyInfoActivity;
import io.dcloud.H52F0AEB7.util.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class Fragment3 extends Fragment {
    /**
     * Looked up through the host activity; it has no adapter until getlist receives at least one
     * row.
     */
    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private KyListadapter_c adapter;
    /**
     * Rows shown by the adapter. The adapter is built over this list, getlist appends to this same
     * object, and click positions index into it.
     */
    private List<Entity.kylist> mbList;
    /**
     * Header entries (name and id) from ky_list_top; only the id at index 1 is used here.
     */
    List<Entity.citylist> topList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment3, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because init finds the RecyclerView through the
        // activity, so the inflated layout must already be in place.
        init();
    }


    public void init() {
        mbList = new ArrayList<Entity.kylist>();
        rc = (RecyclerView) getActivity().findViewById(R.id.rc_d_c);
        layoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器为纵向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        //添加自定义分割线
        rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL, 40));
        adapter = new KyListadapter_c(getActivity(), mbList);
        topList = new ArrayList<>();
        gettoplist();
        // The listener reads mbList at the tapped position, so positions follow the order in which
        // getlist appended rows.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(),KyInfoActivity.class);
                // KyInfoActivity receives the row id under the extra key "id".
                intent.putExtra("id",mbList.get(position).getId());
                startActivity(intent);

            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });

    }


    /**
     * 获取列表
     */
    public void getlist(String id,String areaid) {
        api.getinsrance().ky_list_after(getActivity(), id,areaid ,new ApiCallBack<ApiResponseKyList>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseKyList response) {
                // Code 1 means success. Any other code shows the server's msg as a toast, but only
                // while the fragment still has an activity.
                int code = response.getCode();
                if (code == 1) {
                    List<ApiResponseKyList.kylist> mData = response.getmList();
                    // Each response row becomes an Entity.kylist of image, title, description and
                    // id. Rows are appended after any rows already present, so a second call adds
                    // to the list instead of replacing it.
                    for (int i = 0; i < mData.size(); i++) {
                        String img = mData.get(i).getImg();
                        String title = mData.get(i).getTitle();
                        String des = mData.get(i).getDes();
                        String id = mData.get(i).getId();
                        Entity.kylist ch = new Entity.kylist(img,title,des,id);
                        mbList.add(ch);
                    }
                    // An empty result leaves the RecyclerView without an adapter. For example, 0
                    // rows keeps the list blank, while 3 rows attaches the adapter showing all 3.
                    if (mbList.size()>0){
                        rc.setAdapter(adapter);
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            // Network failures are ignored: there is no toast and the list stays as it was.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });

    }

    /**
     * 获取标题栏列表
     */
    public void gettoplist() {
        // Fills topList, then requests the items for entry 1 in the area saved under "areaid", or
        // "" if none is saved. Nothing is requested if the response has fewer than two entries.
        api.getinsrance().ky_list_top(getActivity(), new ApiCallBack<ApiResponsekyAll>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsekyAll response) {
                // Only code 1 is handled; any other code leaves topList empty and requests
                // nothing.
                int coed = response.getCode();
                if (coed == 1) {
                    List<ApiResponsekyAll.kylist> mList = response.getmList();
                    for (int i = 0; i < mList.size(); i++) {
                        String title = mList.get(i).getName();
                        String id = mList.get(i).getId();
                        Entity.citylist c = new Entity.citylist(title, id);
                        topList.add(c);

                    }
                    if (topList.size() > 1) {
                        String areaid = SPUtils.get("areaid", "");
                        // For example, header entries [A, B, C] request the items of B, while a
                        // response of only [A] stops here.
                        getlist(topList.get(1).getId(),areaid);
                    }
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the page under the name "Fragment3"; it is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("Fragment3");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment3");
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties both lists; init creates new ones the next time the view is set up.
        mbList.clear();
        topList.clear();

    }
}
