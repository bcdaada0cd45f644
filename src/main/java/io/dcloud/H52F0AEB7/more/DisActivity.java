/*
 * Builds the coupon screen: shows the shared title bar with a back item, gives a ViewPager a
 * DisVpAdapter built from the three tab titles, and links the XTabLayout to that pager. The title
 * list's order is what ties each tab to its coupon type.
 */
package io.dcloud.H52F0AEB7.more;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.DisVpAdapter;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 我的优惠券: three tabs of DisFrgUse (usable, used, expired). Tab i lists the coupons of server
 * type i + 1.
 */
public class DisActivity extends BaseActivity {
    private LinearLayout bar_ly, bar_back;
    private TextView bar_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis);
        App.getInstance().addActivity(this);
        actionbar.invisbar(this, true);
        init();
    }

    public void init() {
        bar_ly = (LinearLayout) findViewById(R.id.bar_ly);
        bar_back = (LinearLayout) findViewById(R.id.bar_back);
        bar_back.setOnClickListener(this);
        bar_name = (TextView) findViewById(R.id.bar_name);
        // The bar layout is made visible here; its back item is handled in onClick.
        bar_ly.setVisibility(View.VISIBLE);
        bar_name.setText("我的优惠券");

        // The order is the tab index DisFrgUse sends as type - 1.
        List<String> titles = new ArrayList<>();
        // Index 0, sent as type 1.
        titles.add("可使用");
        titles.add("已使用");
        titles.add("已过期");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new DisVpAdapter(getSupportFragmentManager(), titles));
        // With three pages, a limit of 3 keeps every tab's fragment alive, so switching tabs does
        // not rebuild a page and reload its coupons.
        viewPager.setOffscreenPageLimit(3);

        XTabLayout tablayout = (XTabLayout) findViewById(R.id.xTablayout);
        // Runs after setAdapter so the tabs are built from the pager's pages.
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(@Nullable View v) {
        // The base class handles the click first; only the bar's back item then closes this
        // screen.
        super.onClick(v);
        if (v.getId() == R.id.bar_back) {
            finish();
        }
    }
}
