/*
 * Hosts the user's message tabs in a ViewPager with a sliding tab strip, and colors the toolbar
 * and the strip with the home team color. actionStart sends users who are not logged in to login
 * instead. On opening, the screen clears the general new-message flag and all of this app's
 * notifications. It shows a marker on the system tab if the system flag is set in the
 * "NewsMessage" preferences, and selecting page 2 hides that marker and clears the flag. A
 * non-empty intent extra under SharedPreferences_Key_System opens the screen directly on page 2.
 */
package com.syrolio.zuqiukong.mymessage;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.view.PagerSlidingTabStrip;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.mymessage.adapter.MyMessagePageAdapter;

public class MyMessageActivity extends AppCompatActivity {

    /**
     * 我的消息
     */
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyMessagePageAdapter adapter;
    private Toolbar mToolbar;

    /**
     * Login is checked when this is called; without a current user the message screen is never
     * started.
     */
    public static void actionStart(Context context) {
        if (AVUser.getCurrentUser() == null) {
            LoginActivity.actionStart(context, false);
        } else {
            Intent intent = new Intent(context, MyMessageActivity.class);
            context.startActivity(intent);
        }
    }

    private static final String LOG_TAG = "MyMessageActivity";
    /**
     * Used both as the preferences file name and as the key of the general new-message flag inside
     * it.
     */
    public static final String SharedPreferences_Key = "NewsMessage";
    /**
     * Key of the system-message flag in the preferences, and also the name of the intent extra
     * that selects the system tab.
     */
    public static final String SharedPreferences_Key_System = "SystemMessage";
    /**
     * Marker for unread system messages, shown or hidden by the flag below.
     */
    private View mSystemMessageIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_my_message);
        // Must run first, because it fills the view fields used by everything that follows.
        findViewById();
        // The toolbar and tab colors are set only when the layout has a toolbar; tabs and pager
        // are used either way.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar bar = getSupportActionBar();
            bar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("我的消息");
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
            tabs.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
        adapter = new MyMessagePageAdapter(getFragmentManager());
        pager.setAdapter(adapter);
        // With a limit of 2, pages up to two positions from the current one stay created, so page
        // 2 is kept while page 0 is shown.
        pager.setOffscreenPageLimit(2);
        tabs.setViewPager(pager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is treated as the system-message tab.
                if (2 == position) {
                    mSystemMessageIcon.setVisibility(View.GONE);
                    SharedPreferences sp = getSharedPreferences(SharedPreferences_Key, Context.MODE_PRIVATE);
                    sp.edit().putBoolean(SharedPreferences_Key_System, false).apply();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs before the optional jump to page 2, so the marker is decided first and selecting
        // that page can then clear it.
        handleNewMessage();

        // Any non-empty value of this extra opens the system tab.
        if (ValidateUtil.isNotEmpty(getIntent().getStringExtra(SharedPreferences_Key_System))) {
            pager.setCurrentItem(2);
        }
    }

    private void handleNewMessage() {
        SharedPreferences sp = getSharedPreferences(SharedPreferences_Key, Context.MODE_PRIVATE);
        // Clears only the general flag; the system flag is read below and stays set until page 2
        // is selected.
        sp.edit().putBoolean(SharedPreferences_Key, false).apply();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not only message ones.
        mNotificationManager.cancelAll();
        if (sp.getBoolean(SharedPreferences_Key_System, false)) {
            mSystemMessageIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化视图
     */
    private void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        pager = (ViewPager) findViewById(R.id.my_message_pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.my_message_tabs);
        mSystemMessageIcon = findViewById(R.id.m_mymessage_system_message_icon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
