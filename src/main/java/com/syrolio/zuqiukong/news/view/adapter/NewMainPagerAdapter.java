/*
 * Pager adapter for news categories: the page at index 0 is the headline fragment and every later
 * page is a plain news list, each built for its category's type_id. FragmentStatePagerAdapter
 * saves and destroys off-screen fragments, so pages are rebuilt from their arguments.
 */
package com.syrolio.zuqiukong.news.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.syrolio.zuqiukong.news.model.entity.Category;
import com.syrolio.zuqiukong.news.view.NewMainFragment;
import com.syrolio.zuqiukong.news.view.NewsOtherFragment;

import java.util.List;

/**
 * 资讯分类的ViewPager适配器: 第一个分类是带轮播图的头条页, 其余分类是普通新闻列表
 */
public class NewMainPagerAdapter extends FragmentStatePagerAdapter {
    private List<Category> mCategories;

    public NewMainPagerAdapter(FragmentManager fm, List<Category> categories) {
        super(fm);
        // The list is kept by reference; the pager shows as many pages as it holds.
        mCategories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        String type = mCategories.get(position).type_id;
        // Only index 0 gets the headline fragment, whatever the category there is.
        if (position == 0) {
            return NewMainFragment.newInstance(type);
        }
        return NewsOtherFragment.newInstance(type);
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).categoryName;
    }
}
