package com.syrolio.zuqiukong.news.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.syrolio.zuqiukong.news.view.NewsInfoOfficial;
import com.syrolio.zuqiukong.news.view.NewsInfoUnOfficial;

/**
 * 足球控快讯: 第0页官宣, 第1页流言
 */
public class NewsInfoViewpagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = new String[]{"官宣", "流言"};

    public NewsInfoViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new NewsInfoOfficial();
        }
        return new NewsInfoUnOfficial();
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
