/*
 * Embeds a web page in a fragment. onCreateView inflates the layout, and onActivityCreated then
 * builds an AgentWeb whose web view fills the layout's container and loads a fixed address. The
 * fragment's resume, pause and view-destroy callbacks drive the web view's lifecycle, and each
 * resume/pause pair is also reported to the analytics agent as a page start and end.
 */
package io.dcloud.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;

public class PhyInfoAFragment extends Fragment {
    private View baseView;
    private LinearLayout container;
    protected AgentWeb mAAgentWeb;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout parameters are not applied; baseView is
        // kept so init can find the container later.
        baseView=inflater.inflate(R.layout.phyinfo_item_a,null);
        return baseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        container=baseView.findViewById(R.id.containera);
        // MATCH_PARENT in both directions makes the web view fill the container, and
        // useDefaultIndicator adds the loading progress bar. onResume, onPause and onDestroyView
        // all dereference mAAgentWeb, so init must have run first.
        mAAgentWeb= AgentWeb.with(this).setAgentWebParent(container,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)).useDefaultIndicator().createAgentWeb().ready().go("https://libraries.io/github/example-user/awesome-github-android-ui");
    }

    @Override
    public void onDestroyView() {
        // The web view is torn down before the fragment's view hierarchy is released.
        mAAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        mAAgentWeb.getWebLifeCycle().onResume();
        MobclickAgent.onPageStart("PhyInfoAFragment");//统计页面
    }
    @Override
    public void onPause() {
        mAAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
        MobclickAgent.onPageEnd("PhyInfoAFragment");
    }
}
