/*
 * Loads a list in two requests. First ky_list_top returns categories as name and id pairs. Then
 * ky_list_after loads the entries of the first category for the area id saved under "areaid" in
 * SPUtils. Entries fill mbList_d_b and are shown in a vertical RecyclerView through
 * KyListadapter_b; tapping one opens KyInfoActivity with its id. The chain starts once, from init
 * in onActivityCreated. The second request is made only when the first returns code 1 with at
 * least one category. onResume and onPause report page start and end to MobclickAgent as
 * "Fragment2".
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
import io.dcloud.H52F0AEB7.adapter.KyListadapter_b;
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

public class Fragment2 extends Fragment {
    /**
     * Backing list shared with adapter_d_b and filled in getlist.
     */
    private List<Entity.kylist> mbList_d_b;
    private RecyclerView rc_d_b;
    private KyListadapter_b adapter_d_b;
    /**
     * Categories from ky_list_top. Only the first one's id is used, as the category for getlist.
     */
    List<Entity.citylist> topList;
    private LinearLayoutManager layoutManager_d_b;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment2,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    public void init(){
        mbList_d_b = new ArrayList<>();

        // Found through the activity, so the fragment's view must already be there when init runs.
        rc_d_b = (RecyclerView) getActivity().findViewById(R.id.rc_d_b);
        layoutManager_d_b = new LinearLayoutManager(getActivity());
        layoutManager_d_b.setOrientation(LinearLayoutManager.VERTICAL);
        rc_d_b.setLayoutManager(layoutManager_d_b);
        rc_d_b.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,40));//item间隔
        adapter_d_b = new KyListadapter_b(getActivity(),mbList_d_b);
        topList = new ArrayList<>();
        // Passes the row's id through unchanged; setOnClick is left empty.
        adapter_d_b.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(),KyInfoActivity.class);
                intent.putExtra("id",mbList_d_b.get(postion).getId());
                startActivity(intent);
            }

            @Override
            public void setOnClick(View view, int postion) {

            }
        });

        // Starts the two-step chain; getlist is called only from its success callback.
        gettoplist();
    }
    /**
     * id is the category id taken from topList. Rows are appended, and the adapter is attached
     * only once the list holds any.
     */
    public void getlist(String id,String areaId){
        api.getinsrance().ky_list_after(getActivity(), id, areaId, new ApiCallBack<ApiResponseKyList>() {
            @Override
            public void onReqSuccess(Context context, ApiResponseKyList response) {
                //加载成功
                if(response.getCode() == 1){
                    List<ApiResponseKyList.kylist>  list = response.getmList();

                    for (int i = 0;i<list.size();i++){
                        String  img = list.get(i).getImg();
                        String title = list.get(i).getTitle();
                        String des =list.get(i).getDes();
                        String id =list.get(i).getId();
                        Entity.kylist cfl = new Entity.kylist(img,title,des,id);
                        mbList_d_b.add(cfl);
                    }
                    if(mbList_d_b.size()>0){
                        rc_d_b.setAdapter(adapter_d_b);
                    }
                }else if(getActivity() != null){
                    Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request shows its message. The list stays empty.
            @Override
            public void onReqFailed(String errorMsg) {
                if(getActivity() != null){
                    Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void gettoplist(){
        api.getinsrance().ky_list_top(getActivity(), new ApiCallBack<ApiResponsekyAll>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsekyAll response) {
                // Any code other than 1 is ignored with no message, so no entries are requested.
                if(response.getCode() == 1){
                    List<ApiResponsekyAll.kylist> list = response.getmList();
                    for(int i = 0;i<list.size();i++){
                        String name = list.get(i).getName();
                        String id = list.get(i).getId();
                        Entity.citylist cl = new Entity.citylist(name,id);
                        topList.add(cl);
                    }
                    // Read when the categories arrive, so the area saved at that moment is used.
                    String areaId = SPUtils.get("areaid", "");
                    // With no categories, no entry request is made and the list stays empty.
                    if(topList.size()>0){
                        getlist(topList.get(0).getId(),areaId);
                    }
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                if(getActivity() != null){
                    Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("Fragment2");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing that onResume started.
        MobclickAgent.onPageEnd("Fragment2");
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
        // Empties both the adapter's list and the category list.
        mbList_d_b.clear();
        topList.clear();
    }
}
