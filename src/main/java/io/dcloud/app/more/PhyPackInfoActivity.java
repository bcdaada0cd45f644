/*
 * Shows a package detail screen whose four tabs, titled package, reviews, meaning and institution,
 * are paged with a `ViewPager` and an `XTabLayout`. The id from the intent is stored in `SPUtils`
 * under "dis_id" before the tabs are built.
 */
package io.dcloud.app.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.FragmentAdapter;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.app.fragment.PhyInfoAFragment;
import io.dcloud.app.fragment.PhyInfoBFragment;
import io.dcloud.app.fragment.PhyInfoCFragment;
import io.dcloud.app.fragment.PhyInfoDFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PhyPackInfoActivity extends BaseActivity {
    private LinearLayout ly_all,ly_back;
    private RelativeLayout right;
    private TextView tit,tv_name,tv_price,tv_sell;
    private ImageView img;
    List<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phy_pack_info);
        App.getInstance().addActivity(this);
        init();
    }

    private void init(){
        fragments=new ArrayList<>();
        // Shows the shared title bar with this screen's title and hides its right-hand area.
        ly_all=(LinearLayout)this.findViewById(R.id.lyphy_all);
        ly_back=(LinearLayout)this.findViewById(R.id.lyphyback);
        ly_back.setOnClickListener(this);
        tit=(TextView)this.findViewById(R.id.tv_tit);
        right=(RelativeLayout)this.findViewById(R.id.re_screen);

        ly_all.setVisibility(View.VISIBLE);
        tit.setText(R.string.phy_info);
        right.setVisibility(View.INVISIBLE);

        img=(ImageView)this.findViewById(R.id.img_head);
        tv_name=(TextView)this.findViewById(R.id.tv_name);
        tv_price=(TextView)this.findViewById(R.id.tv_price);
        tv_sell=(TextView)this.findViewById(R.id.tv_sell);

        Intent intent=getIntent();
        String id=intent.getStringExtra("id");
        String type=intent.getStringExtra("type");
        String org_id=intent.getStringExtra("org_id");
        // The id is written to preferences before `initViewPager` creates the fragments.
        SPUtils.put("dis_id",id);

        initViewPager();
    }

    private void initViewPager(){
        List<String> titles=new ArrayList<>();
        titles.add("套餐");
        titles.add("评价");
        titles.add("意义");
        titles.add("机构");

        // The fragment added at each index matches the title at the same index, so tab i shows
        // fragment i.
        for(int i=0;i<titles.size();i++){
            if(i==0) {
                PhyInfoAFragment infoa = new PhyInfoAFragment();
                fragments.add(infoa);
            }else if(i==1) {
                PhyInfoBFragment infob = new PhyInfoBFragment();
                fragments.add(infob);
            }else if(i==2) {
                PhyInfoCFragment infoc = new PhyInfoCFragment();
                fragments.add(infoc);
            }else if(i==3){
                PhyInfoDFragment infod = new PhyInfoDFragment();
                fragments.add(infod);
            }
        }
        //适配器fragmentAdapter
        FragmentAdapter fragmentAdapter=new FragmentAdapter(getSupportFragmentManager(),
                fragments,titles);
        //关联viewPager
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_Pager);
        // The adapter receives the fragment list and the titles together; `setupWithViewPager`
        // then builds the tab labels from those titles.
        viewPager.setAdapter(fragmentAdapter);
        //获取用于兼容tablayout
        XTabLayout compatTabLayout = (XTabLayout) findViewById(R.id.xTablayout);
        compatTabLayout.setupWithViewPager(viewPager);
        //关联viewPager
        compatTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        int id=v.getId();
        switch (id){
            // The back area in the title bar closes the screen.
            case R.id.lyphyback://返回
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's references to the tab fragments when it is destroyed.
        fragments.clear();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
