/*
 * Hosts a two-tab news screen, in which a PagerSlidingTabStrip is bound to a ViewPager whose pages
 * come from NewsInfoViewpagerAdapter. Callers start it through one of the static helpers and may
 * pass an int under NEWS_TYPE. onCreate reads that value and opens on the second page when it is
 * 1. The toolbar's back arrow closes the screen, and the share item sends a screenshot of the
 * window before deferring to the base class.
 */
package com.syrolio.zuqiukong.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.view.PagerSlidingTabStrip;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ScreenshotUtil;
import com.syrolio.zuqiukong.news.view.adapter.NewsInfoViewpagerAdapter;

public class NewsInfoActivity extends BaseActivity {
    private Toolbar mToolbar;
    /**
     * Read once from the launching intent; it is 0 when the extra is absent, which leaves the
     * pager on its first page.
     */
    private int mNewsType;
    public static final String NEWS_TYPE = "news_type";

    public static void actionStart(Context context, int newsType) {
        Intent intent = new Intent(context, NewsInfoActivity.class);
        intent.putExtra(NEWS_TYPE, newsType);
        context.startActivity(intent);
    }

    /**
     * Starts without the NEWS_TYPE extra, so the screen opens on the first page; startActivity
     * below behaves the same way.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NewsInfoActivity.class);
        context.startActivity(intent);
    }


    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, NewsInfoActivity.class);
        mContext.startActivity(intent);
    }

    public static void newStartActivity(Context mContext, int type) {
        Intent intent = new Intent(mContext, NewsInfoActivity.class);
        intent.putExtra(NEWS_TYPE, type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_news_info_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mNewsType = getIntent().getIntExtra(NEWS_TYPE, 0);
        PagerSlidingTabStrip tab = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new NewsInfoViewpagerAdapter(getFragmentManager()));
        tab.setViewPager(viewPager);

        // Toolbar and tab strip get the same color resource, but both are styled only when the
        // layout contains a toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("足球控快讯");
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
            tab.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
        // Example: newsType 1 selects index 1, the second tab, and any other value keeps index 0;
        // this runs after the adapter is set so that index exists.
        if (mNewsType == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_team, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result=true;
        } else {
            // The share item still falls through to the base class, whose return value decides
            // whether the event counts as handled.
            if (item.getItemId() == R.id.menu_share) {
                Bitmap screenshot = ScreenshotUtil.getWindowScreenshot(this);
                Share.shareByBitmap(this, screenshot);
            }
            result=super.onOptionsItemSelected(item);
        }
        return result;
    }
}
