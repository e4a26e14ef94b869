/*
 * Match screen with a toolbar, a side drawer and two tabs of match lists. onCreate sets up the
 * toolbar first, then builds the drawer helper, colours the tab strip with the same home-team
 * colour as the toolbar, and gives the ViewPager its adapter before linking the TabLayout to it.
 * Menu clicks and resume events are passed on to the drawer helper.
 */
package com.syrolio.zuqiukong.allmatch.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.adapters.DrawerLayoutHelp;
import com.syrolio.zuqiukong.common.utils.ColorUtil;

/**
 * 比赛: 热门球队的比赛和关注球队的比赛两个标签页, 侧拉栏的"比赛"入口
 */
public class MatchActivity extends BaseActivity {

    /**
     * Created in onCreate and used by onOptionsItemSelected and onResume, so both callbacks rely
     * on onCreate having run first.
     */
    private DrawerLayoutHelp mDrawerLayoutHelp;

    /**
     * Static entry point, so callers can open the screen without building the Intent themselves.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MatchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);

        initToolBar();
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.m_tablayout);
        mDrawerLayoutHelp = new DrawerLayoutHelp(this, (DrawerLayout) findViewById(R.id.drawer_layout));

        tabLayout.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        // getFragmentManager returns the platform FragmentManager, which is the type the v13
        // FragmentPagerAdapter takes.
        viewPager.setAdapter(new MatchPagerAdapter(getFragmentManager()));
        // Linking after setAdapter lets the tab layout fill its tabs straight away from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        // Shows the up arrow in the toolbar; its click reaches onOptionsItemSelected.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("比赛");
        toolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 返回键打开侧拉栏
        if (mDrawerLayoutHelp.onMenuItemClick(item)) {
            // The drawer helper consumed the click, so the default handling is skipped.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the drawer helper refresh each time the screen comes back to the front.
        mDrawerLayoutHelp.onResume();
    }

    /**
     * 热门 / 关注
     */
    private static class MatchPagerAdapter extends FragmentPagerAdapter {

        /**
         * Its length also sets the page count, so a new tab needs a matching branch in getItem.
         */
        private String[] tabNames = {"热门", "关注"};

        MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the hot-match list, and every other position gets AllMatchFragment. A
            // new fragment is built on each call.
            return position == 0 ? new HotMatchFragment() : new AllMatchFragment();
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    }
}
