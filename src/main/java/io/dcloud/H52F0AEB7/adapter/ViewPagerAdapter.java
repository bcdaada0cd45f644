package io.dcloud.H52F0AEB7.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/*引导页适配器*/
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    /**
     * One page per fragment, in list order; a null list gives zero pages.
     */
    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
