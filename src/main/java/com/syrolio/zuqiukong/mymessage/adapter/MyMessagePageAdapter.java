package com.syrolio.zuqiukong.mymessage.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.syrolio.zuqiukong.mymessage.MyCommentFragment;
import com.syrolio.zuqiukong.mymessage.NewSystemMessageFragment;
import com.syrolio.zuqiukong.mymessage.ReviewCommentFragment;

/**
 * 我的消息: 回复我的, 我的评论, 系统消息(第2页)
 */
public class MyMessagePageAdapter extends FragmentPagerAdapter {
    private final String[] titles = new String[]{"回复我的", "我的评论", "系统消息"};

    public MyMessagePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ReviewCommentFragment();
            case 1:
                return new MyCommentFragment();
            default:
                return new NewSystemMessageFragment();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
