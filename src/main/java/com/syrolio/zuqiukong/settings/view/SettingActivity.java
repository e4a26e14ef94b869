/*
 * Builds the settings screen: a team-coloured toolbar, a drawer helper, four clickable rows
 * sharing one listener, and a push toggle stored in the "push" preferences file. On creation it
 * silently asks Umeng for updates and only relabels the update row with the result. Tapping that
 * row swaps in a listener that opens the update dialog and forces a check. Clearing the cache runs
 * as a separate activity, and its result code 1 triggers a toast. onCreate must bind the views
 * before attaching listeners and starting the update check, since both read the fields.
 */
package com.syrolio.zuqiukong.settings.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.DrawerLayoutHelp;
import com.syrolio.zuqiukong.base.view.CleanCacheDialog;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置界面
 */
public class SettingActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    /**
     * Receives menu selections and resume events forwarded from this activity.
     */
    private DrawerLayoutHelp mDrawerLayoutHelp;
    /**
     * 界面的按钮点击事件
     */
    private LinearLayout cleanCahceLayout, giveMeAdviceLayout, aboutZqklLayout;
    /**
     * Row that starts a manual update check; updateText inside it shows the result of the
     * automatic check.
     */
    private RelativeLayout checkUpdateLayout;
    private TextView updateText;

    /**
     * Starts this screen from any caller holding a Context; no extras are passed.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("设置");
            // The toolbar background is a colour resource picked by ColorUtil, applied only when
            // an action bar exists.
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }

        // 初始化Drawerlayout
        mDrawerLayoutHelp = new DrawerLayoutHelp(this, (DrawerLayout) findViewById(R.id.drawer_layout));
        // Calls the private no-argument helper below, which overloads Activity.findViewById(int);
        // it fills the fields the next two calls rely on.
        findViewById();
        setViewOnclickListener();
        // Runs the silent check right away so the label updates without user action.
        checkUpdate(updateText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer helper sees every item first; the super call still runs so default handling
        // continues.
        mDrawerLayoutHelp.onMenuItemClick(item);

        return super.onOptionsItemSelected(item);
    }

    private void findViewById() {
        cleanCahceLayout = (LinearLayout) findViewById(R.id.clean_cache);
        aboutZqklLayout = (LinearLayout) findViewById(R.id.about_zqkong);
        giveMeAdviceLayout = (LinearLayout) findViewById(R.id.give_me_advice);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update);
        updateText = (TextView) findViewById(R.id.update_text);
    }

    private void setViewOnclickListener() {
        ViewOnClickListener viewOnClickListener = new ViewOnClickListener();
        cleanCahceLayout.setOnClickListener(viewOnClickListener);
        aboutZqklLayout.setOnClickListener(viewOnClickListener);
        giveMeAdviceLayout.setOnClickListener(viewOnClickListener);
        checkUpdateLayout.setOnClickListener(viewOnClickListener);
        // The toggle is checked when the stored flag is true or absent (default true); a stored
        // false leaves it in its layout state.
        final ToggleButton mToggleButton = (ToggleButton) findViewById(R.id.setting_push);
        final SharedPreferences sp = getSharedPreferences("push", Context.MODE_PRIVATE);
        boolean push = sp.getBoolean("push",true);
        if(push){
            mToggleButton.setChecked(true);
        }
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked with the value the button already holds does not refire this
                // listener; commit writes the flag synchronously before JPush is stopped or
                // resumed.
                if(!isChecked){
                    mToggleButton.setChecked(false);
                    sp.edit().putBoolean("push",false).commit();
                    JPushInterface.stopPush(SettingActivity.this);
                }else{
                    mToggleButton.setChecked(true);
                    sp.edit().putBoolean("push",true).commit();
                    JPushInterface.resumePush(SettingActivity.this);
                }
            }
        });
    }

    private void checkUpdate(final TextView updateText) {
        // Auto popup is off, so this check's result only restyles updateText.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Status 0 means an update exists and 1 means none; any other status leaves the
                // label unchanged.
                switch (updateStatus) {
                    case 0: // has update
                        updateText.setText("点击更新");
                        updateText.setBackgroundResource(R.drawable.bg_corners_green);
                        updateText.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 1: // has no update
                        updateText.setText("已是最新版本");
                        updateText.setTextColor(Color.parseColor("#B4B4B4"));
                        break;
                }
            }
        });

        // Starts the asynchronous check; the listener set above receives the result later.
        UmengUpdateAgent.update(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 counts as a finished clean, and the request code is not checked; any
        // other result, including a cancel, shows nothing.
        if (1 == resultCode) {
            ToastUtil.showShort(this, "缓存清理完毕!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDrawerLayoutHelp.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener held by UmengUpdateAgent, which references this activity's views.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    /**
     * One instance is shared by all four rows, which it tells apart by view id.
     */
    private class ViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 清理缓存
                case R.id.clean_cache:
                    Intent intent = new Intent(SettingActivity.this, CleanCacheDialog.class);
                    // Passes request code 1; onActivityResult tests the result code, not this
                    // value.
                    startActivityForResult(intent, 1);
                    break;
                // 检查更新
                case R.id.check_update:
                    // Replaces the label listener from checkUpdate, so later results no longer
                    // restyle updateText; only status 0 opens the dialog.
                    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                        @Override
                        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                            switch (updateStatus) {
                                case 0: // has update
                                    UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                                    break;
                            }
                        }
                    });
                    // Triggers the check whose result goes to the listener just set.
                    UmengUpdateAgent.forceUpdate(SettingActivity.this);
                    break;
                // 关于我们
                case R.id.about_zqkong:
                    Intent intent1 = new Intent(SettingActivity.this, AboutZqkongActivity.class);
                    startActivity(intent1);
                    break;
                // 给我建议
                case R.id.give_me_advice:
                    // A new agent is built on each click to open the feedback screen.
                    FeedbackAgent agent = new FeedbackAgent(SettingActivity.this);

                    agent.startFeedbackActivity();
                    break;
                default:
                    break;
            }
        }

    }

}
