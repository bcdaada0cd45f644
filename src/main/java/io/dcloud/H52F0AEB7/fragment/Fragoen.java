package io.dcloud.H52F0AEB7.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.R;

/**
 * A guide page of WelcomeGuideActivity: only the guid_one picture. Its layout must not use the id
 * "img", which Fragthree looks up through the activity.
 */
public class Fragoen extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guid_one, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("frgone");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("frgone");
    }
}
