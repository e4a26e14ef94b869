/*
 * Team home page: it resolves which team to show, fills the header and builds a four-tab pager,
 * with a side drawer in normal mode. readTeam uses the intent extras, or the saved home team when
 * no id is given. NewHomeTeamPresenter drives the header through the NewHometeamUI callbacks.
 * Header collapse state is posted on EventBus so the tabs can turn pull-to-refresh on or off. The
 * offset listener and the trick broadcast receiver are registered in onResume and removed in
 * onPause. Opening another team in new-task mode locks the drawer shut and shows an up arrow
 * instead.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.adapters.DrawerLayoutHelp;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.entity.TrickPushDBEntity;
import com.syrolio.zuqiukong.fairground.view.FairgroundFragment;
import com.syrolio.zuqiukong.newhometeam.broadcast.TrickBroadcastReceiver;
import com.syrolio.zuqiukong.newhometeam.presenter.NewHomeTeamPresenter;
import com.syrolio.zuqiukong.news.event.ToolBarOffsetChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 球队主页: 球队头部(场馆背景, 队徽, 关注, 近五场战绩), 动态/赛季/球员/乐园四个tab, 侧拉栏
 */
public class NewHomeTeamMainActivity extends BaseActivity implements NewHomeTeamPresenter.NewHometeamUI,
        AppBarLayout.OnOffsetChangedListener, TrickBroadcastReceiver.Callback, NewHomeTeamHost {

    /**
     * Intent extra keys shared by actionStart, actionNewStart and readTeam; both launchers must
     * use the same keys.
     */
    public static final String EXTRA_KEY_TEAMID = "EXTRA_KEY_TEAMID";
    public static final String EXTRA_KEY_TEAMNAME = "EXTRA_KEY_TEAMNAME";
    public static final String EXTRA_KEY_TEAMTYPE = "EXTRA_KEY_TEAMTYPE";

    private String mTeamId, mTeamName, mTeamType;
    /**
     * Read once in onCreate to choose between the drawer and the up arrow, so it must be set
     * before that point.
     */
    private boolean mIsNewTask = false;

    private ImageView mHeadImage, mTeamIcon, mFollowIcon;
    private LinearLayout mLastResults;
    private ProgressBar mLoading;

    private NewHomeTeamPresenter mPresenter;

    private static final String[] TAB_TITLES = {"动态", "赛季", "球员", "乐园"};
    private static final int TAB_FAIRGROUND = 3;

    private AppBarLayout mAppBarLayout;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private DrawerLayout mDrawerLayout;
    private DrawerLayoutHelp mDrawerLayoutHelp;
    private TrickBroadcastReceiver mTrickBroadcastReceiver;
    /**
     * A single event object is reused and posted again on every header offset change instead of
     * allocating one per scroll step.
     */
    private ToolBarOffsetChangedEvent mToolBarOffsetChangedEvent = new ToolBarOffsetChangedEvent();

    /**
     * 打开球队主页, 球队为null时打开关注的主队
     */
    public static void actionStart(Context context, String teamId, String teamName, String teamType) {
        Intent intent = new Intent(context, NewHomeTeamMainActivity.class);
        intent.putExtra(EXTRA_KEY_TEAMID, teamId);
        intent.putExtra(EXTRA_KEY_TEAMNAME, teamName);
        intent.putExtra(EXTRA_KEY_TEAMTYPE, teamType);
        // With CLEAR_TOP, any activities above an existing instance in the task are closed and
        // that instance receives the intent, so repeated opens do not stack copies.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 在新页面中打开其他球队的主页
     */
    public static void actionNewStart(Context context, String teamId, String teamName, String teamType) {
        // Starts a separate activity class without CLEAR_TOP, so the other team's page stacks
        // above the current one and back returns to it.
        Intent intent = new Intent(context, NewTaskHomeTeamActivity.class);
        intent.putExtra(EXTRA_KEY_TEAMID, teamId);
        intent.putExtra(EXTRA_KEY_TEAMNAME, teamName);
        intent.putExtra(EXTRA_KEY_TEAMTYPE, teamType);
        context.startActivity(intent);
    }

    /**
     * Only effective when called before onCreate reads mIsNewTask for the up arrow and the drawer
     * lock.
     */
    protected void setIsNewTask() {
        mIsNewTask = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_team);
        // Must run before the toolbar title is set, because the title uses mTeamName, which
        // readTeam may replace with the home team's name.
        readTeam(getIntent());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(mTeamName);
        setSupportActionBar(toolbar);
        // The up arrow appears only in new-task mode; the normal page uses the drawer instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(mIsNewTask);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.m_tablayout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mIsNewTask) {
            // 新页面中打开的其他球队只能返回, 不打开侧拉栏
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayoutHelp = new DrawerLayoutHelp(this, mDrawerLayout);
        }
        // Created here but registered only while resumed.
        mTrickBroadcastReceiver = new TrickBroadcastReceiver(this);

        mHeadImage = (ImageView) findViewById(R.id.home_team_head_image);
        mTeamIcon = (ImageView) findViewById(R.id.home_team_icon);
        mFollowIcon = (ImageView) findViewById(R.id.home_team_follow);
        mLastResults = (LinearLayout) findViewById(R.id.home_team_last_results);
        mLoading = (ProgressBar) findViewById(R.id.home_team_loading);
        ((TextView) findViewById(R.id.home_team_name)).setText(mTeamName);

        // Created last, after every view that the NewHometeamUI callbacks use has been bound.
        mPresenter = new NewHomeTeamPresenter(this, this);
    }

    /**
     * 没有指定球队时为关注的主队
     */
    private void readTeam(Intent intent) {
        mTeamId = intent.getStringExtra(EXTRA_KEY_TEAMID);
        mTeamName = intent.getStringExtra(EXTRA_KEY_TEAMNAME);
        mTeamType = intent.getStringExtra(EXTRA_KEY_TEAMTYPE);
        // With no team id, all three fields come from the saved home team, so any name or type
        // passed without an id is ignored.
        if (ValidateUtil.isEmpty(mTeamId)) {
            Team homeTeam = ZqkongDB.getInstance(this).getHomeTeam();
            mTeamId = homeTeam.getTeam_id();
            mTeamName = homeTeam.getClub_name();
            mTeamType = homeTeam.getType();
        }
    }

    @Override
    public void init() {
        // The team's deep colour value is used as a background resource for both the toolbar and
        // the tab strip; the spinner stays visible until setLoading(false).
        int color = ColorUtil.getHomeTeamColor(mTeamId).deep;
        findViewById(R.id.toolbar).setBackgroundResource(color);
        mTabLayout.setBackgroundResource(color);
        setLoading(true);
    }

    @Override
    public void initViewPagerAdatpter() {
        // 刷新头部时保留已有的tab页
        if (mViewPager.getAdapter() == null) {
            // A limit of 3 (four titles minus one) keeps every tab alive next to the current one,
            // so switching tabs never recreates a fragment.
            mViewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
            mViewPager.setAdapter(new TabPagerAdapter(getFragmentManager()));
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    /**
     * 切换到乐园tab
     */
    public void toFairgroundTab() {
        // Index 3 is the fourth tab, which TabPagerAdapter.getItem builds in its default branch;
        // the two must stay in step.
        mViewPager.setCurrentItem(TAB_FAIRGROUND);
    }

    @Override
    public String getTeamId() {
        return mTeamId;
    }

    @Override
    public String getTeamName() {
        return mTeamName;
    }

    @Override
    public String getTeamType() {
        return mTeamType;
    }

    @Override
    public void setHeadImage(String imageUrl) {
        ImageLoaderFactory.glideWith(this, imageUrl, mHeadImage);
    }

    @Override
    public void setTeamIconImage(String imageUrl) {
        ImageLoaderFactory.glideWith(this, imageUrl, mTeamIcon, R.mipmap.default_icon_team);
    }

    @Override
    public void setLastResult(int position, String result) {
        ImageView flag;
        // Reuses an existing flag at that index, or appends a new one at the end. Calling
        // positions 0 to 4 in order on an empty row builds five flags, and a later refresh reuses
        // them.
        if (position < mLastResults.getChildCount()) {
            flag = (ImageView) mLastResults.getChildAt(position);
        } else {
            flag = (ImageView) getLayoutInflater().inflate(R.layout.item_home_team_last_result, mLastResults, false);
            mLastResults.addView(flag);
        }
        // 只区分胜平, 其他都显示为负
        if ("W".equals(result)) {
            flag.setImageResource(R.mipmap.team_flag_win);
        } else if ("D".equals(result)) {
            flag.setImageResource(R.mipmap.team_flag_draw);
        } else {
            flag.setImageResource(R.mipmap.team_flag_lose);
        }
    }

    @Override
    public void setIsFollow(boolean flag) {
        mFollowIcon.setImageResource(flag ? R.mipmap.team_followed : R.mipmap.team_unfollowed);
    }

    @Override
    public void setIsFollowIconOnclick(View.OnClickListener l) {
        mFollowIcon.setOnClickListener(l);
    }

    @Override
    public void setLoading(boolean isLoading) {
        mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateDrawerForTeamItemChanged() {
        // The helper exists only outside new-task mode, so drawer updates are skipped when the
        // drawer is locked.
        if (mDrawerLayoutHelp != null) {
            mDrawerLayoutHelp.initItem();
        }
    }

    @Override
    public void errorMessage(int errorType, String msg) {
        ToastUtil.showShort(this, msg);
    }

    /**
     * 球队受到攻击的推送: 显示该球队保存的攻击通知
     */
    @Override
    public void todo(String teamId, int notificationId) {
        // Handles the trick broadcast: an empty team id is ignored, and otherwise the team's saved
        // tricks are read from the database.
        if (ValidateUtil.isEmpty(teamId)) {
            return;
        }
        List<TrickPushDBEntity> tricks = ZqkongDB.getInstance(this).getTricksByTeamId(teamId);
        if (ValidateUtil.isNotEmpty(tricks)) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notificationId);
            NewHomeTeamTrickListActivity.startActivity(this, teamId, tricks);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 头部完全展开时各tab才能下拉刷新
        mToolBarOffsetChangedEvent.openRefresh = verticalOffset == 0;
        EventBus.getDefault().post(mToolBarOffsetChangedEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDrawerLayoutHelp != null) {
            mDrawerLayoutHelp.onResume();
        }
        // Paired with the removals in onPause, so no header events or trick broadcasts reach a
        // paused page.
        mAppBarLayout.addOnOffsetChangedListener(this);
        registerReceiver(mTrickBroadcastReceiver, new IntentFilter(TrickBroadcastReceiver.TrickBroadcastReceiverName));
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
        unregisterReceiver(mTrickBroadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerLayoutHelp != null && mDrawerLayoutHelp.onMenuItemClick(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and leaves the page only when the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 球队主页的tab页
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment. FragmentPagerAdapter calls this only when no
            // fragment for that position exists in the FragmentManager yet.
            switch (position) {
                case 0:
                    return new NewHomeTeamTrend();
                case 1:
                    return new NewHomeTeamSeason();
                case 2:
                    return new NewHomeTeamPlayers();
                default:
                    return new FairgroundFragment();
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array that sets the count, so positions 0 to 3 always have
            // a title.
            return TAB_TITLES[position];
        }
    }
}
