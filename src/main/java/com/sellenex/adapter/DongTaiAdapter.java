/*
 * Supplies a ViewPager with the given fragments in list order. FragmentPagerAdapter calls getItem
 * only for a page whose fragment its FragmentManager does not already hold.
 */
package com.sellenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the neighbours tab, one fragment each.
 */
public class DongTaiAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;

    public DongTaiAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
