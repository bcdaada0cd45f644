/*
 * Pages a ViewPager with one DisFrgUse fragment per title, each built with its page index. Page
 * count and labels both come from the title list.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.dcloud.app.fragment.DisFrgUse;

import java.util.List;

/*适配器*/
public class DisVpAdapter extends FragmentPagerAdapter {
    private List<String> title;
    public DisVpAdapter(FragmentManager fm,List<String>title1) {
        super(fm);
        this.title=title1;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager has no fragment yet for that
        // position.
        return DisFrgUse.newInstance(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getPageTitle is never asked for a title.
        return title==null?0:title.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }
}
