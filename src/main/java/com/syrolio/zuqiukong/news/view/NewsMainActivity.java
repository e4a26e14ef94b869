/*
 * Main news screen: a tabbed ViewPager of categories beneath a collapsing app bar, with a side
 * drawer and search and message menu items. onCreate styles the toolbar and tabs, then doWork
 * fetches the category list off the main thread and builds the pager adapter from it. When the
 * fetch yields an empty list, a single fallback entry is used instead. While resumed, the activity
 * listens to the app bar's offset and broadcasts through EventBus whether the bar is fully
 * expanded. It also swaps the message icon according to a flag in shared preferences.
 */
package com.syrolio.zuqiukong.news.view;

import android.accounts.NetworkErrorException;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.adapters.DrawerLayoutHelp;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.mymessage.MyMessageActivity;
import com.syrolio.zuqiukong.news.event.ToolBarOffsetChangedEvent;
import com.syrolio.zuqiukong.news.model.NewsModel;
import com.syrolio.zuqiukong.news.model.entity.Category;
import com.syrolio.zuqiukong.news.view.adapter.NewMainPagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsMainActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener{
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private DrawerLayoutHelp mDrawerLayoutHelp;
    private AppBarLayout mAppbarlayout;
    private List<String> mTitles;
    /**
     * A single event instance is reused for every offset change, and subscribers read its
     * openRefresh flag when it is delivered.
     */
    private ToolBarOffsetChangedEvent mToolBarOffsetChangedEvent = new ToolBarOffsetChangedEvent();

    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, NewsMainActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Set to a new list in onCreate and cleared after the pager is built; no method here adds to
     * it.
     */
    private List<Fragment> viewpagerFragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_news_main);
        mTitles = new ArrayList<>();
        viewpagerFragmentList = new ArrayList<>();
        initToolBar();
        mAppbarlayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.m_tablayout);
        // Used by onResume and onOptionsItemSelected, so it has to be set here before either of
        // them runs.
        mDrawerLayoutHelp = new DrawerLayoutHelp(this, (DrawerLayout) findViewById(R.id.drawer_layout));

        mTabLayout.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        doWork();
    }

    private void doWork() {
        new AsyncTask<Void, Void, List<Category>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<Category> doInBackground(Void... params) {
                // Stays null when either exception is caught, and onPostExecute then decides
                // whether to substitute the fallback list.
                List<Category> mCategories = null;
                try {
                    mCategories = NewsModel.getCategory();
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    // doInBackground runs off the main thread, so both error toasts are posted
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(NewsMainActivity.this, "网络异常");
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(NewsMainActivity.this, "数据异常");
                        }
                    });
                }
                return mCategories;
            }

            @Override
            protected void onPostExecute(List<Category> categories) {
                super.onPostExecute(categories);
                // When ValidateUtil reports the list as empty, one category named "热门" with
                // type_id "0" replaces it, so the pager gets one tab instead of none.
                if (ValidateUtil.isEmpty(categories)) {

                    categories = new ArrayList<>();
                    Category category = new Category();
                    category.categoryName = "热门";
                    category.type_id = "0";
                    categories.add(category);

                }
                NewMainPagerAdapter adapter = new NewMainPagerAdapter(
                        getFragmentManager(), categories);

                mViewPager.clearDisappearingChildren();
                mViewPager.setAdapter(adapter);
                mTabLayout.setupWithViewPager(mViewPager);
                // These fields are cleared once the pager and tabs are wired; no other method in
                // this class reads them, so later code that needs the views must find them again.
                viewpagerFragmentList = null;
                mViewPager = null;
                mTabLayout = null;

            }
        }.execute();
    }

    private void initToolBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("资讯");
        }
        mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The drawer helper sees each item first, and only items it does not consume reach the
        // search and message cases.
        if (mDrawerLayoutHelp.onMenuItemClick(item)) {
            result = true;
        } else {
            switch (item.getItemId()){
                case R.id.menu_search:
                    SearchActivity.actionStart(this);
                    break;
                case R.id.menu_message:
                    MyMessageActivity.actionStart(this);
                    break;
                default:
                    break;
            }
            // Search and message still fall through to the base class, whose return value becomes
            // the result.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Captured in onPrepareOptionsMenu so onResume can change the message icon; while it is null,
     * onResume skips the icon update.
     */
    private Menu mMenu;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDrawerLayoutHelp.onResume();
        // Registered here and removed in onPause, so offset events are posted only while the
        // activity is in the foreground.
        mAppbarlayout.addOnOffsetChangedListener(this);
        if (mMenu != null) {
            // The same key names both the preferences file and the boolean; true switches to the
            // active notification icon, and a missing key counts as false.
            boolean hasNew = getSharedPreferences("NewsMessage", MODE_PRIVATE)
                    .getBoolean("NewsMessage", false);
            if (hasNew) {
                mMenu.findItem(R.id.menu_message).setIcon(R.mipmap.ic_notifications_active_white);
            } else {
                mMenu.findItem(R.id.menu_message).setIcon(R.mipmap.ic_notifications_white);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news, menu);
        return true;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. Example: scrolling to offset -24
        // posts openRefresh false, and returning to 0 posts true.
        if (verticalOffset == 0) {
            mToolBarOffsetChangedEvent.openRefresh = true;
        } else {
            mToolBarOffsetChangedEvent.openRefresh = false;
        }
        EventBus.getDefault().post(mToolBarOffsetChangedEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppbarlayout.removeOnOffsetChangedListener(this);
    }
}
