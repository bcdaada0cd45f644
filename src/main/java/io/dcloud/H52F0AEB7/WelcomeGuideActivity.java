/*
 * Shows a three-page swipe guide made of Fragoen, Fragtwo and Fragthree, with three indicator
 * views below it whose backgrounds follow the selected page. Each time the activity starts, it
 * checks the "logtype" value in SPUtils and, when it equals "1", skips the guide by opening
 * SplashActivity and finishing.
 */
package io.dcloud.H52F0AEB7;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import io.dcloud.H52F0AEB7.adapter.ViewPagerAdapter;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.fragment.Fragoen;
import io.dcloud.app.fragment.Fragthree;
import io.dcloud.H52F0AEB7.fragment.Fragtwo;
import io.dcloud.H52F0AEB7.util.actionbar;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<View> listImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏和导航栏透明
        actionbar.setNavigationBarStatusBarTranslucent(this);
        this.setContentView(R.layout.activity_welcome_guide);
        App.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(
                getSupportFragmentManager(), showView()));

        listImg = new ArrayList<View>();

        // Indicator order matches fragment order, so index i marks page i; onPageSelected assumes
        // both lists have the same length.
        listImg.add(findViewById(R.id.y1));
        listImg.add(findViewById(R.id.y2));
        listImg.add(findViewById(R.id.y3));

        viewPager.setOnPageChangeListener(showPageChange);
    }

    private List<Fragment> showView() {
        List<Fragment> listView = new ArrayList<Fragment>();
        listView.add(new Fragoen());
        listView.add(new Fragtwo());
        listView.add(new Fragthree());
        return listView;
    }

    ViewPager.OnPageChangeListener showPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected page's indicator gets y_focused and the others y_normal; for example,
            // position 2 highlights y3.
            for (int i = 0; i < listImg.size(); i++) {
                if (i == position) {
                    listImg.get(position).setBackgroundResource(
                            R.drawable.y_focused);
                } else {
                    listImg.get(i).setBackgroundResource(R.drawable.y_normal);
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Defaults to an empty string when nothing is stored, so equals("1") is false and the
        // guide stays on screen.
        String logtype=SPUtils.get("logtype","");
        // When logtype is "1", this opens SplashActivity and finishes, so back from the main
        // screen does not return here.
        if(logtype.equals("1")){
            startActivity(new Intent(WelcomeGuideActivity.this,
                    SplashActivity.class));
            finish();
        }
    }
}
