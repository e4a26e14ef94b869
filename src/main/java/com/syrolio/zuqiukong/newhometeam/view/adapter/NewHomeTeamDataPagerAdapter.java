/*
 * Pager for the team data page: season, players and transfers, in that order. setmCount limits how
 * many pages are shown and refreshes the pager, and the count is capped at the number of titles.
 */
package com.syrolio.zuqiukong.newhometeam.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamPlayers;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamSeason;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamTransfer;

/**
 * 球队数据页: 赛季, 球员, 转会; 国家队没有转会, 只显示前两页(setmCount(2))
 */
public class NewHomeTeamDataPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"赛季", "球员", "转会"};

    private int mCount = TITLES.length;

    public NewHomeTeamDataPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setmCount(int count) {
        // Capped at the title count: setmCount(5) gives 3 and setmCount(2) gives 2, hiding the
        // transfer page.
        mCount = Math.min(count, TITLES.length);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The default branch covers position 2, the transfer page.
        switch (position) {
            case 0:
                return new NewHomeTeamSeason();
            case 1:
                return new NewHomeTeamPlayers();
            default:
                return new NewHomeTeamTransfer();
        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
