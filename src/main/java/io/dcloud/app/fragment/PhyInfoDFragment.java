/*
 * Requests organisation details for the id and type stored in VarManager, starting when the
 * fragment's activity has been created. The success callback only logs the returned code and name
 * and does not put them into the inflated layout. Failures are ignored. onResume and onPause
 * report page start and end to the analytics agent.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.Manager.VarManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponsePhyOrg;
import io.dcloud.H52F0AEB7.module.api;

public class PhyInfoDFragment extends Fragment {

    private View baseView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the layout is shown; the fetched data is never bound to it.
        baseView=inflater.inflate(R.layout.phyinfo_item_d,null);
        return baseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    private void init() {
        getinfo();
    }
    public void getinfo() {
        // Both values are read from the VarManager singleton at call time, so they must be set
        // before this fragment is created.
        String org_id=VarManager.getinsrance().getPhy_org_id();
        String org_type=VarManager.getinsrance().getPhy_type();
        Log.i("phyjg",org_id+"/"+org_type);
        api.getinsrance().phy_info_jg(getActivity(),org_id,org_type,new ApiCallBack<ApiResponsePhyOrg>(){

            @Override
            public void onReqSuccess(Context context, ApiResponsePhyOrg apiResponsePhyOrg) {
                // The code and name are read only to write them to the log under the "phyjg" tag.
                int code=apiResponsePhyOrg.getCode();
                String name=apiResponsePhyOrg.getName();
                Log.i("phyjg",code+"/"+name);
            }

            @Override
            public void onReqFailed(String errorString) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhyInfoDFragment");//统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhyInfoDFragment");
    }
}
