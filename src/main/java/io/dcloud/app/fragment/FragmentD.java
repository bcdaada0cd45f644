/*
 * Loads a list of top-level categories from the server and turns it into a tabbed pager.
 * onActivityCreated calls init, which gives topList_d a new empty list and sends the request
 * through the api singleton. The success callback appends one Entity.citylist per returned item.
 * When that list is non-empty and an activity is still attached, initViewPager builds tab titles
 * and page fragments and binds them to a ViewPager and an XTabLayout found in the host activity.
 * onResume and onPause report page start and end to MobclickAgent.
 */
package io.dcloud.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.FragmentAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponsekyAll;
import io.dcloud.H52F0AEB7.module.api;

import java.util.ArrayList;
import java.util.List;

public class FragmentD extends Fragment implements View.OnClickListener {
    private View mdBaseView;

    /**
     * Page fragments handed to FragmentAdapter; index i is the page under the i-th tab title.
     */
    List<Fragment> fragments = new ArrayList<>();//碎片的集合
    /**
     * Categories received from the server, filled only by the gettoplist callback; null until init
     * runs.
     */
    List<Entity.citylist> topList_d;//分类


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mdBaseView = inflater.inflate(R.layout.fragmentd,null);

        return mdBaseView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        topList_d = new ArrayList<>();
        gettoplist();

    }

    private void initViewPager() {
        // Titles are a fixed first entry followed by one per category, so 3 categories give 4
        // titles.
        List<String> list = new ArrayList<String>();
        list.add("全部");
        for(int i=0;i<topList_d.size();i++){
            list.add(topList_d.get(i).getName());
        }
        fragments.clear();
        // Only indices 0 to 5 get a fragment: with 3 categories, indices 0..3 get
        // Fragment1..Fragment4, while with 7 categories the 8 titles are paired with 6 fragments.
        for(int i=0;i<list.size();i++){
            if(i ==0){
                fragments.add(new Fragment1());
            }else if(i ==1){
                fragments.add(new Fragment2());
            }else if(i == 2){
                fragments.add(new Fragment3());
            }else if(i ==3){
                fragments.add(new Fragment4());
            }else if(i == 4){
                fragments.add(new Fragment5());
            }else if(i == 5){
                fragments.add(new Fragment6());
            }
        }
        FragmentAdapter adapter = new FragmentAdapter(getActivity().getSupportFragmentManager(),fragments,list);
        // Both views are looked up in the whole activity layout rather than in mdBaseView, so they
        // must exist in the host activity's hierarchy.
        ViewPager viewPager =  getActivity().findViewById(R.id.view_Pager);
        viewPager.setAdapter(adapter);
        XTabLayout xTabLayout = getActivity().findViewById(R.id.xTablayout);

        xTabLayout.setupWithViewPager(viewPager);
        xTabLayout.setupWithViewPager(viewPager);

    }
    public void gettoplist() {
        api.getinsrance().ky_list_top(getActivity(), new ApiCallBack<ApiResponsekyAll>() {
            @Override
            public void onReqSuccess(Context context, ApiResponsekyAll response) {
                // Any code other than 1, like a failed request, leaves topList_d empty and builds
                // no pager.
                if(response.getCode()==1){
                    List<ApiResponsekyAll.kylist> mlist;
                    mlist = response.getmList();
                    // Items are appended to whatever topList_d already holds; it starts empty
                    // because init assigns a new list just before the request.
                    for(int i=0;i<mlist.size();i++ ){
                         String name = mlist.get(i).getName();
                         String id = mlist.get(i).getId();

                        Entity.citylist topli_d = new Entity.citylist(name,id);
                          topList_d.add(topli_d);

                    }
                    // initViewPager dereferences getActivity(), so the build is skipped when the
                    // response arrives after the fragment has lost its activity.
                    if(topList_d.size()>0 && getActivity() != null){
                        initViewPager();
                    }

                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // fragments is emptied here and before each pager build; init replaces topList_d but
        // leaves fragments as it is.
        fragments.clear();
        topList_d.clear();
    }



    @Override
    public void onClick(View view) {

    }
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("FragmentD");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page session opened by onPageStart in onResume.
        MobclickAgent.onPageEnd("FragmentD");

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.i("fragment", "dd hidden" );

        } else {
            Log.i("fragment", "dd !hidden" );
        }
    }

}
