/*
 * Supplies the two ranking pages to a ViewPager. Titles come from the titles array, and the page
 * count is its length. Position 0 always returns the one GuessTotalListFragment kept in a field.
 * Position 1 builds a new GuessHitRateList on each call.
 */
package com.syrolio.zuqiukong.guess.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrolio.zuqiukong.guess.view.GuessHitRateList;
import com.syrolio.zuqiukong.guess.view.GuessTotalListFragment;

public class GuessListPageAdapter extends FragmentPagerAdapter {
    private final String[] titles = new String[]{"排行总榜","命中率"};
    private Fragment guessTotalListFragment;
    public GuessListPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The count is tied to the titles array, so adding a title also needs a matching case in
        // getItem.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Created lazily once. Later calls for position 0 return the same instance.
                if(guessTotalListFragment==null){
                    guessTotalListFragment = new GuessTotalListFragment();
                }
                fragment = guessTotalListFragment;
                break;
            case 1:
                // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment
                // for that position, so this usually runs once.
                fragment = new GuessHitRateList();
                break;

        }
        return fragment;
    }
}
