/*
 * Embeds a web page in a fragment. After the activity is created, init attaches an AgentWeb to the
 * layout's container and loads a fixed address. When the view is destroyed, the web cache is
 * cleared and the instance destroyed. The web lifecycle is not forwarded on resume and pause;
 * those callbacks only report page start and end to the analytics agent.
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

public class PhyInfoCFragment extends Fragment {
    private View baseView;
    private LinearLayout container;
    protected AgentWeb mcAgentWeb;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout parameters are ignored; baseView is
        // kept for init's lookup.
        baseView=inflater.inflate(R.layout.phyinfo_item_c,null);
        return baseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        container=baseView.findViewById(R.id.container);
        // mcAgentWeb is assigned only here, and onDestroyView dereferences it, so the view must
        // have passed onActivityCreated.
        mcAgentWeb= AgentWeb.with(this).setAgentWebParent(container,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)).useDefaultIndicator().createAgentWeb().ready().go("https://user.qzone.qq.com/123456789/infocenter?_t_=0.9071992155828874");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared first, and only then is the AgentWeb destroyed.
        mcAgentWeb.clearWebCache();
        mcAgentWeb.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhyInfoCFragment");//统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhyInfoCFragment");
    }
}
