/*
 * Support-library pager adapter over two parallel lists from the caller: page i shows fragment i
 * under title i.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页ViewPager的适配器: 每页一个Fragment和一个标题
 */
public class ViewpagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so later changes to the caller's list show up here. This list sets the
     * page count.
     */
    private List<Fragment> mFragments;
    /**
     * Must have at least as many entries as mFragments, or getPageTitle throws for the extra
     * positions.
     */
    private List<String> mTitles;

    public ViewpagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
