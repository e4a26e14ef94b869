/*
 * Supplies the two pages of a login/register ViewPager. The titles come from a fixed two-entry
 * array that also sets the page count. Each page's fragment is created on its first request and
 * then kept in a field, so repeated getItem calls for the same position reuse one instance.
 */
package com.syrolio.zuqiukong.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrolio.zuqiukong.login.view.LoginFragment;
import com.syrolio.zuqiukong.login.view.RegisterFragment;

/**
 * 登录或注册界面的 FragmentPagerAdapter
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {

    private Fragment loginFragment, registerFragment;
    private final String[] titles = {"登录","注册"};

    public LoginPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions 0 and 1 map to the login and register fragments; any other position falls
        // through the switch and returns null.
        switch(position){
            case 0:
                if (loginFragment == null){
                    loginFragment = new LoginFragment();
                }
                fragment = loginFragment;
                break;
            case 1:
                if (registerFragment == null){
                    registerFragment = new RegisterFragment();
                }
                fragment = registerFragment;
                break;
        }
        return fragment;
    }
}
