/*
 * Embeds a web page inside the host activity. init, run from onActivityCreated, finds the
 * container ly_a in the activity layout, reads an id from DocManager and builds an AgentWeb view
 * there with a default progress bar. That view loads a page whose address carries the id as a
 * query parameter. onDestroy passes the destroy event to AgentWeb's lifecycle.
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

import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.R;

public class FragmentDocB extends Fragment {
    private View mbBaseView;
    private LinearLayout ly_a;
    protected AgentWeb magentWeb;
      @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          mbBaseView = inflater.inflate(R.layout.fragmentdoc2,container,false);
          return mbBaseView;
      }

      @Override
      public void onActivityCreated(@Nullable Bundle savedInstanceState) {
          super.onActivityCreated(savedInstanceState);
          init();
      }
    public void init(){
        // ly_a is searched in the activity's layout, not mbBaseView, so it must be present there.
        ly_a = getActivity().findViewById(R.id.ly_a);
        String id = DocManager.getinsrance().getId();

        magentWeb = AgentWeb.with(getActivity())//传入activity
                .setAgentWebParent(ly_a,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))//第一个参数是父容器 ，第二个参数是 LayoutParams
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go("http://chat.example/static/imNew/doChatList.html?id="+id);

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // magentWeb is set only in init, so it stays null if the fragment is destroyed before
        // onActivityCreated ran.
        if (magentWeb != null) {
            magentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

}
