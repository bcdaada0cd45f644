/*
 * Shows, in three swipeable tabs, goods for which a threshold-discount coupon cannot be used, with
 * a header naming the coupon's threshold and amount. init copies the coupon extras into
 * DisLimManager and fills the header, and then initViewPager builds the tab fragments, each
 * created here without arguments. onStart closes the screen once DisLimManager reports a skip type
 * of 1.
 */
package io.dcloud.app.more;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.Manager.AddManager;
import io.dcloud.H52F0AEB7.Manager.DisLimManager;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.FragmentAdapter;
import io.dcloud.app.fragment.DisHisUnFrgA;
import io.dcloud.app.fragment.DisHisUnFrgB;
import io.dcloud.app.fragment.DisHisUnFrgC;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 满减不可用优惠劵
 */
public class DisHisUnActivity extends BaseActivity {
    private LinearLayout bar_ly, bar_back;
    private TextView bar_name;
    private TextView tv_title;

    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_his_un);
        App.getInstance().addActivity(this);
        actionbar.invisbar(this, true);
        init();
        initViewPager();
    }

    public void init() {
        Intent inte = getIntent();
        final int category = inte.getIntExtra("category", 0);//暂时没用
        final String full = inte.getStringExtra("full");//满减
        final String redpack = inte.getStringExtra("redpack");//抵用券
        final String couponInfoId = inte.getStringExtra("couponInfoId");//抵用券的id

        // Makes the same DisLimManager writes as the limited-goods list screen, and does so before
        // initViewPager creates the fragments.
        DisLimManager.getinsrance().setDislimfull(this, full);
        DisLimManager.getinsrance().setRedpack(this, redpack);
        DisLimManager.getinsrance().setCouponInfoId(this, couponInfoId);

        //需要一个刷新的标志位
        DisLimManager.getinsrance().setSkipRefresh(this, 1);

        bar_ly = (LinearLayout) findViewById(R.id.bar_ly);
        bar_back = (LinearLayout) findViewById(R.id.bar_back);
        bar_back.setOnClickListener(this);
        bar_name = (TextView) findViewById(R.id.bar_name);

        bar_ly.setVisibility(View.VISIBLE);
        bar_name.setText(getString(R.string.dis_his_lim_tit));

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("以下商品满" + full + "-" + redpack + "的优惠券");
    }

    private void initViewPager() {
        List<String> titles = new ArrayList<>();
        titles.add("悦享精选");
        titles.add("健康体检");
        titles.add("基因检测");

        // Tabs map to fragments in reverse letter order: index 0 gets DisHisUnFrgC, 1 gets
        // DisHisUnFrgB and 2 gets DisHisUnFrgA; a title added without a matching branch would
        // leave titles and fragments with different lengths.
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0) {
                fragments.add(new DisHisUnFrgC());
            } else if (i == 1) {
                fragments.add(new DisHisUnFrgB());
            } else if (i == 2) {
                fragments.add(new DisHisUnFrgA());
            }


        }

        FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

        // With only three pages, a limit of 3 keeps every tab's fragment loaded while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);

        XTabLayout tablayout = (XTabLayout) findViewById(R.id.xTablayout);
        tablayout.setupWithViewPager(viewPager);
        tablayout.setupWithViewPager(viewPager);
        //第一个tab的文字加粗

        LinearLayout linear = (LinearLayout) tablayout.getChildAt(0);
        // Bolds the first tab by walking the tab layout's views: its first child is the tab strip,
        // the strip's first child is the first tab, and that tab's second child is taken as the
        // label; the casts throw ClassCastException if the library lays out tabs differently.
        LinearLayout linearLayout = (LinearLayout) linear.getChildAt(0);
        TextView tv = (TextView) linearLayout.getChildAt(1);
        tv.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    public void onClick(@Nullable View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        AddManager.getinsrance().setType(this, "1");
        //如果跳转过了就需要关闭改界面
        int skip = DisLimManager.getinsrance().getSkipType();
        // AddManager's type is set to "1" on each start, and a skip type of 1 finishes this screen
        // after 100 ms, with the delay posted through tv_title.
        if (skip == 1) {
            tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
