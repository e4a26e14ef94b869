/*
 * Keeps a DrawerArrowDrawable in step with the start drawer and shows it as the action bar's up
 * indicator. The constructor reads the drawer's current state. The listener callbacks then set the
 * drawable's progress and the button's description as the drawer moves, opens and closes. The
 * toggle does not register itself, so the caller must add it as the drawer's listener for the
 * callbacks to run.
 */
package com.syrolio.zuqiukong.base.view;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 侧拉栏开关: 把DrawerArrowDrawable放到ActionBar的返回按钮位置, 随侧拉栏滑动在横线和箭头之间变化
 * <p/>
 * 宿主Activity需要在创建之前设置好SupportActionBar
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity mActivity;
    private final DrawerArrowDrawable mDrawerImage;
    private final int mOpenDrawerContentDescRes;
    private final int mCloseDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, DrawerArrowDrawable drawerImage,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mActivity = activity;
        mDrawerImage = drawerImage;
        mOpenDrawerContentDescRes = openDrawerContentDescRes;
        mCloseDrawerContentDescRes = closeDrawerContentDescRes;
        boolean isOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        // Progress 1 is the open state and 0 the closed one, so a drawer that is already open
        // starts fully turned.
        mDrawerImage.setProgress(isOpen ? 1f : 0f);
        ActionBar actionBar = getActionBar();
        // Hosts that are not AppCompatActivity have no support action bar; the drawable then
        // tracks the drawer without being shown by this class.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(mDrawerImage);
            actionBar.setHomeActionContentDescription(isOpen ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
        }
    }

    private ActionBar getActionBar() {
        if (mActivity instanceof AppCompatActivity) {
            return ((AppCompatActivity) mActivity).getSupportActionBar();
        }
        return null;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // slideOffset runs from 0 closed to 1 open, e.g. 0.5 halfway, and is used directly as
        // progress.
        mDrawerImage.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        mDrawerImage.setProgress(1f);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(mCloseDrawerContentDescRes);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        mDrawerImage.setProgress(0f);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(mOpenDrawerContentDescRes);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
