/*
 * Gives an activity's toolbar, and optionally a tab strip, the same background resource returned
 * by ColorUtil.getDBHomeTeamColor. The toolbar is looked up by id, installed as the support action
 * bar with a back-arrow home indicator, and then painted.
 */
package com.syrolio.zuqiukong.common.utils;

import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.syrolio.zuqiukong.R;

/**
 * 设置Toolbar
 *
 */
public class ToolbarUtil {
    /**
     * Passes a null tab layout, so only the toolbar is styled.
     */
    public static void setToolbarByHomeTeamColor(AppCompatActivity appCompatActivity){
        setToolbarByHomeTeamColor(appCompatActivity,null);
    }
    /**
     *  动态配置Toolbar
     * @param appCompatActivity
     * @param tabLayout
     */
    public static void setToolbarByHomeTeamColor(AppCompatActivity appCompatActivity, TabLayout tabLayout){
        int mIconResId = ColorUtil.getDBHomeTeamColor(appCompatActivity);
        Toolbar mToolbar = (Toolbar)appCompatActivity.findViewById(R.id.toolbar);
        // If the layout has no toolbar with this id, the action bar setup is skipped, but a given
        // tab layout is still painted.
        if (mToolbar != null) {
            appCompatActivity.setSupportActionBar(mToolbar);
            ActionBar mActionbar = appCompatActivity.getSupportActionBar();
            mActionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            mActionbar.setDisplayHomeAsUpEnabled(true);
            mToolbar.setBackgroundResource(mIconResId);
        }
        if (tabLayout != null) {
            tabLayout.setBackgroundResource(mIconResId);
        }
    }
}
