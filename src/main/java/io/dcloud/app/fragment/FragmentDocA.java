/*
 * Shows a header and a two-page pager with matching tabs. init, run from onActivityCreated, fills
 * the header name from DocManager, wires the back button and both tabs to onClick, and attaches an
 * inner adapter that serves the two fixed pages from the fragments array. Page changes update the
 * tab checks and the two indicator views, while tab clicks only move the pager, so the visible
 * state follows onPageSelected. onStart refreshes the city label from SPUtils each time the
 * fragment starts. Back starts one of two activities chosen by timecontro.getstate() and finishes
 * the current one.
 */
package io.dcloud.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H52F0AEB7.MainsActivity;
import io.dcloud.H52F0AEB7.MainsaActivity;
import io.dcloud.H52F0AEB7.Manager.DocManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.util.DocSlidingView;
import io.dcloud.H52F0AEB7.util.timecontro;

public class FragmentDocA extends Fragment implements View.OnClickListener {
    private View mBaseView;
   private TextView tv_docname,tv_city;
   private  CheckedTextView tab_l_a,tab_l_b;
   private FragmentManager fragmentManager;
   private FragmentTransaction fragmentTransaction;
   private LinearLayout back;
   private View vi_l,vi_r;

    private int cid_num = 1;

    /**
     * Length 2 sets getCount; index 0 is the DocFrgPhy page and index 1 the DocFrg page, matching
     * tab_l_a and tab_l_b.
     */
    private Fragment []fragments = new Fragment[2];

    private ViewPager viewPager;
    private DocSlidingView slidingView;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragmentdoc1,container,false);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void init(){
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
           back = mBaseView.findViewById(R.id.back);
           back.setOnClickListener(this);
        tv_docname = mBaseView.findViewById(R.id.tv_docname);
        tv_docname.setText(DocManager.getinsrance().getDoc_name());
        tv_city = mBaseView.findViewById(R.id.tv_city);

        tab_l_a = (CheckedTextView) mBaseView.findViewById(R.id.tab_l_a);
        tab_l_a.setOnClickListener(this);
        tab_l_b = (CheckedTextView) mBaseView.findViewById(R.id.tab_l_b);
        tab_l_b.setOnClickListener(this);
        viewPager = (ViewPager) mBaseView.findViewById(R.id.viewPager);
        slidingView = mBaseView.findViewById(R.id.slidingView);

        vi_l = mBaseView.findViewById(R.id.vi_l);
        vi_r = mBaseView.findViewById(R.id.vi_r);
        Bundle bundle = new Bundle();
        bundle.putInt("cid_num",cid_num);
        fragments[0] = new DocFrgPhy();
        fragments[1] = new DocFrg();
        // The adapter gets this fragment's child FragmentManager, so the pages are attached as
        // children of this fragment.
        FragmentViewpagerAdapter adapter = new FragmentViewpagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 shows vi_l and checks tab_l_a, position 1 shows vi_r and checks
                // tab_l_b; ViewPager does not call this for the initial page, so the starting
                // checks come from the layout.
                if(position == 0){
                    vi_l.setVisibility(View.VISIBLE);
                    vi_r.setVisibility(View.INVISIBLE);
                    tab_l_a.setChecked(true);
                    tab_l_b.setChecked(false);
                }else if(position == 1){
                    vi_l.setVisibility(View.INVISIBLE);
                    vi_r.setVisibility(View.VISIBLE);
                    tab_l_a.setChecked(false);
                    tab_l_b.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                // Both branches use FLAG_ACTIVITY_CLEAR_TOP, so if the target activity is already
                // in the task the ones above it are closed, and then the host activity is
                // finished.
                if(timecontro.getstate()){
                    Intent intent = new Intent(getActivity(), MainsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }else {
                    Intent intent = new Intent(getActivity(), MainsaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }

                break;
           case R.id.tab_l_a:
               // Changing the current item fires onPageSelected, which updates the tab checks and
               // indicators; clicking the already selected tab changes nothing.
               viewPager.setCurrentItem(0);
               break;
            case R.id.tab_l_b:
               viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 获取屏幕的宽度（单位：px）
     * @return 屏幕宽
     */
    public  int getWidth() {
        // getMetrics overwrites the resource metrics with those of the default display before the
        // width in pixels is read.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /**
     * Inner, non-static class, so getItem and getCount read the outer fragments array directly.
     * FragmentPagerAdapter calls getItem only for a position whose page is not already held by the
     * child manager.
     */
    class FragmentViewpagerAdapter extends FragmentPagerAdapter {

        public FragmentViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.i("iipp", "bb" );

        } else {
            Log.i("iipp", "aa" );
        }
    }

  @Override
  public void onStart() {
      super.onStart();
      // The label shows the stored "citys" value unless it is the text "null"; a missing key
      // yields the default empty string, which is shown as is. Running in onStart picks up a city
      // saved while the fragment was stopped.
      if(SPUtils.get("citys","")!="null"&&!SPUtils.get("citys","").equals("null")){
          tv_city.setText(SPUtils.get("citys",""));
      }else {
          tv_city.setText("");
      }
  }
}
