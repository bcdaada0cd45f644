/*
 * Shows a guide page whose image opens SplashActivity when tapped, and reports the page's visible
 * period to Umeng analytics under the name "frgtwo", starting in onResume and ending in onPause.
 */
package io.dcloud.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.SplashActivity;

public class Fragthree extends Fragment {
    private ImageView img;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guid_three, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void init() {
        // Searches the host activity's whole view hierarchy, not just this fragment's own view, so
        // a view with id img must already be attached when onActivityCreated runs.
        img = getActivity().findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SplashActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and onPageEnd in onPause, so each visible
        // period is counted as one page session.
        MobclickAgent.onPageStart("frgtwo");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("frgtwo");
    }
}
