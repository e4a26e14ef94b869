/*
 * Supplies the five pages of a competition detail screen to a ViewPager. getItem builds a new
 * fragment for each position. TITLES gives both the page count and the tab labels, so the order of
 * the titles must match the order of the switch cases.
 */
package com.syrolio.zuqiukong.allmatchdetail.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.syrolio.zuqiukong.allmatchdetail.view.AllMatchDetailChampionFragment;
import com.syrolio.zuqiukong.allmatchdetail.view.AllMatchDetailMatchFragment;
import com.syrolio.zuqiukong.allmatchdetail.view.AllMatchDetailPlayerFragment;
import com.syrolio.zuqiukong.allmatchdetail.view.AllMatchDetailPointsFragment;
import com.syrolio.zuqiukong.allmatchdetail.view.AllMatchDetailTransferFragment;

/**
 * 赛事详情 Pager 适配器: 积分, 赛程, 球员, 转会, 冠军
 */
public class MatchDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i labels the page that getItem returns for case i.
     */
    private static final String[] TITLES = {"积分", "赛程", "球员", "转会", "冠军"};

    public MatchDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AllMatchDetailPointsFragment();
            case 1:
                return new AllMatchDetailMatchFragment();
            case 2:
                return new AllMatchDetailPlayerFragment();
            case 3:
                return new AllMatchDetailTransferFragment();
            // Position 4, and any higher position, falls through to the champions page.
            default:
                return new AllMatchDetailChampionFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0 to 4.
        return TITLES[position];
    }
}
