/*
 * Base for screens of swipeable fragment pages under a tab strip. onCreate creates two empty
 * lists, lets the subclass fill them with the fragments and their titles, builds the pager adapter
 * from both lists, and links the tab strip to the pager; the toolbar and tab strip then get the
 * home team color. The adapter is built from the lists right after initViewpagerFragmentList
 * returns, so all pages must be added in that call.
 */
package com.syrolio.zuqiukong.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ViewpagerAdapter;
import com.syrolio.zuqiukong.base.view.PagerSlidingTabStrip;
import com.syrolio.zuqiukong.common.utils.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabViewpageActivity extends AppCompatActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private Toolbar mToolbar;
    private List<Fragment> viewpagerFragmentList;
    private List<String> mTitles;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_viewpager_layout);

        // The layout must provide tab_layout and view_pager, which are used without null checks;
        // the toolbar is optional.
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitles = new ArrayList<>();
        viewpagerFragmentList = new ArrayList<>();

        initViewpagerFragmentList(viewpagerFragmentList, mTitles);

        ViewpagerAdapter adapter = new ViewpagerAdapter(getSupportFragmentManager(), viewpagerFragmentList, mTitles);
        viewPager.setAdapter(adapter);

        //将viewpager与tab绑定
        tabs.setViewPager(viewPager);

        //设置toolbar
        //设置toolbar的title
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(getToolBarTitle());
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
            // The tabs share the toolbar's background color and are only colored when the toolbar
            // exists.
            tabs.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }

    }

    /**
     * 设置tab的shouldExpand属性
     */
    public void tabSetShouldExpand(boolean shouldExpand){
        // Usable only after onCreate has run, since tabs is null before then.
        tabs.setShouldExpand(shouldExpand);
    }

    /**
     * 设置返回ViewpagerFragmentList和titles
     *
     * @param fragmentList List
     * @param titles List
     */
    protected abstract void initViewpagerFragmentList(List<Fragment> fragmentList,List<String> titles);

    /**
     * 返回toolbar上的title
     *
     * @return String
     */
    protected abstract String getToolBarTitle();


}
