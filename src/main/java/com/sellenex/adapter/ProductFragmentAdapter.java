/*
 * Gives the seller page's ViewPager one fragment per page in list order. FragmentPagerAdapter
 * calls getItem only when its FragmentManager lacks that page's fragment.
 */
package com.sellenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The seller page's pages, one fragment each.
 */
public class ProductFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> datas;

    public ProductFragmentAdapter(FragmentManager fm, List<Fragment> datas) {
        super(fm);
        this.datas = datas;
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }
}
