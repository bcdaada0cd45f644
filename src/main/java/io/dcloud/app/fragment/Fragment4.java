/*
 * Shows a vertical list of items for the third header entry, loaded from the server.
 * onActivityCreated calls init, which builds the RecyclerView and an adapter over the empty mList,
 * sets the row click handler and then starts gettoplist. That request fills topList, reads the
 * area id saved under "areaid" and calls getlist for the entry at index 2. getlist's callback
 * appends rows to mList and attaches the adapter once rows exist. Taps open KyInfoActivity with
 * the row id, onResume and onPause report page start and end to Umeng, and onDestroy empties both
 * lists.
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
import io.dcloud.H52F0AEB7.adapter.KyListadapter_d;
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

public class Fragment4 extends Fragment {
    /**
     * Found through the host activity; it has no adapter until getlist receives at least one row.
     */
    private RecyclerView rc;
    private LinearLayoutManager layoutManager;
    private KyListadapter_d adapter;
    /**
     * Rows shown by the adapter. The adapter is built over this list, getlist appends to this same
     * object, and click positions index into it.
     */
    private List<Entity.kylist> mList;
    /**
     * Header entries (name and id) from ky_list_top; only the id at index 2 is used here.
     */
    List<Entity.citylist> topList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment4, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs the inflated layout in place, since it finds the RecyclerView through the
        // activity.
        init();
    }


    private void init() {
        topList = new ArrayList<Entity.citylist>();
        mList = new ArrayList<Entity.kylist>();
        rc = (RecyclerView) getActivity().findViewById(R.id.rc_d_d);
        layoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器为纵向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc.setLayoutManager(layoutManager);
        //添加自定义分割线
        rc.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL, 40));
        adapter = new KyListadapter_d(getActivity(), mList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(), KyInfoActivity.class);
                // The tapped position indexes mList, so it matches the order in which getlist
                // appended rows; the id goes to KyInfoActivity under the key "id".
                intent.putExtra("id",mList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void setOnClick(View view, int position) {

            }
        });
        // Called last, after the adapter and its click listener exist.
        gettoplist();

    }

    /**
     * 获取列表
     */
    public void getlist(String id, String areaid) {
        api.getinsrance().ky_list_after(getActivity(), id, areaid, new ApiCallBack<ApiResponseKyList>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseKyList response) {
                int code = response.getCode();
                // Code 1 means success. Any other code shows the server's msg as a toast, but only
                // while the fragment still has an activity.
                if (code == 1) {
                    List<ApiResponseKyList.kylist> mData = response.getmList();
                    // Each response row becomes an Entity.kylist of image, title, description and
                    // id, appended after rows already present, so a repeated call adds rows
                    // instead of replacing them.
                    for (int i = 0; i < mData.size(); i++) {
                        String img = mData.get(i).getImg();
                        String title = mData.get(i).getTitle();
                        String des = mData.get(i).getDes();
                        String id = mData.get(i).getId();
                        Entity.kylist ch = new Entity.kylist(img, title, des, id);
                        mList.add(ch);
                    }
                    // An empty result leaves the RecyclerView without an adapter. For example, 0
                    // rows keeps the list blank, while 4 rows attaches the adapter showing all 4.
                    if (mList.size() > 0) {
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
        api.getinsrance().ky_list_top(getActivity(), new ApiCallBack<ApiResponsekyAll>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsekyAll response) {
                int coed = response.getCode();
                // Only code 1 is handled; other codes leave topList empty and request nothing.
                if (coed == 1) {
                    // This local mList holds the header response and hides the field of the same
                    // name; the field is only filled in getlist.
                    List<ApiResponsekyAll.kylist> mList = response.getmList();
                    for (int i = 0; i < mList.size(); i++) {
                        String title = mList.get(i).getName();
                        String id = mList.get(i).getId();
                        Entity.citylist c = new Entity.citylist(title, id);
                        topList.add(c);

                    }
                    // Area id saved under "areaid", or "" when none is stored.
                    String areaid = SPUtils.get("areaid", "");
                    // Requests the items of the third header entry, so the response needs at least
                    // three entries. For example, [A, B, C, D] requests the items of C.
                    getlist(topList.get(2).getId(), areaid);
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
        // Reports the page under the name "Fragment4"; it is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("Fragment4");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment4");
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
        mList.clear();
        topList.clear();

    }
}
