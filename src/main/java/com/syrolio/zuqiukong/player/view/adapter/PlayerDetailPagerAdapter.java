/*
 * Feeds a tabbed pager on a player detail screen, with one page per title. The boolean passed to
 * the constructor picks five titles for a player or three otherwise, and getCount follows that
 * array. FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for a
 * position. Each such call builds a new fragment and remembers the latest one in a field, and
 * getFragment exposes the data page from that field.
 */
package com.syrolio.zuqiukong.player.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.syrolio.zuqiukong.player.view.PlayerCareerFragment;
import com.syrolio.zuqiukong.player.view.PlayerDataFragment;
import com.syrolio.zuqiukong.player.view.PlayerHonorFragment;
import com.syrolio.zuqiukong.player.view.PlayerInjuredFragment;
import com.syrolio.zuqiukong.player.view.PlayerOtherFragment;

public class PlayerDetailPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private PlayerDataFragment playerDataFragment;
    private PlayerHonorFragment playerHonorFragment;
    private PlayerCareerFragment playerCareerFragment;
    private PlayerInjuredFragment playerInjuredFragment;
    private PlayerOtherFragment playerOtherFragment;

    /**
     * Worked example: isPlayer true gives getCount 5 with injury and other tabs, and false gives
     * 3, so positions 3 and 4 are never requested.
     */
    public PlayerDetailPagerAdapter(FragmentManager fm, boolean isPlayer) {
        super(fm);
        if (isPlayer) {
            titles = new String[]{"数据", "荣誉", "生涯", "伤停", "其他"};
        } else {
            titles = new String[]{"数据", "荣誉", "生涯"};
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                playerDataFragment = new PlayerDataFragment();
                return playerDataFragment;
            case 1:
                playerHonorFragment = new PlayerHonorFragment();
                return playerHonorFragment;
            case 2:
                playerCareerFragment = new PlayerCareerFragment();
                return playerCareerFragment;
            case 3:
                playerInjuredFragment = new PlayerInjuredFragment();
                return playerInjuredFragment;
            case 4:
                playerOtherFragment = new PlayerOtherFragment();
                return playerOtherFragment;
            default:
                // Only reached for a position outside 0 to 4, which getCount keeps the pager from
                // asking for.
                return null;
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles array directly, so a position at or past getCount throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    /**
     * Returns null until getItem(0) has run. After the manager restores a saved fragment instead
     * of calling getItem, this field is not set.
     */
    public Fragment getFragment() {
        return playerDataFragment;
    }
}
