/*
 * A FragmentStatePagerAdapter over framework fragments with two titles. The page count comes from
 * the titles array. getItem creates a new GuessDataFragment for position 0, and
 * getGuessDynamicFragment returns the mGuessDynamicActivity field.
 */
package com.syrolio.zuqiukong.guess.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.syrolio.zuqiukong.guess.view.GuessDataFragment;
import com.syrolio.zuqiukong.newguess.view.GuessDynamicActivity;

public class GuessPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Two titles, so the pager asks for positions 0 and 1.
     */
    private final String[] titles = new String[]{"竟猜数据","竟猜动态"};
    private GuessDynamicActivity mGuessDynamicActivity;
    public GuessPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // A fresh instance on each call. FragmentStatePagerAdapter saves and restores the
                // state of pages it destroys.
                fragment = new GuessDataFragment();
                break;
        }
        return fragment;
    }
    public GuessDynamicActivity getGuessDynamicFragment(){
        return mGuessDynamicActivity;
    }
    @Override
    public int getCount() {
        return titles.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
