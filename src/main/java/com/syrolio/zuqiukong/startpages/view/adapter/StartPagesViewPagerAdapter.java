/*
 * Feeds the start-page ViewPager one picture page per image resource, plus one trailing
 * StartPagesLoadingFragment. Item fragments are built lazily in getItem and cached in mFragments.
 * The loading fragment is placed in the last slot by the constructor. For example, three image ids
 * give a count of 4: positions 0–2 are item fragments and position 3 is the loading page.
 */
package com.syrolio.zuqiukong.startpages.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.syrolio.zuqiukong.startpages.view.StartPagesItemFragment;
import com.syrolio.zuqiukong.startpages.view.StartPagesLoadingFragment;

/**
 * 开始页的ViewPager的Adapter
 */
public class StartPagesViewPagerAdapter extends FragmentPagerAdapter {
    
    // 需要放置的图片id
    private int[] mImageResourceIds ;

    // 每一页的Fragment
    private Fragment[] mFragments ;

    // 屏幕上每页文字
    private String[] mTopTitles ;
    private String[] mBottomTitles ;

    public StartPagesViewPagerAdapter(FragmentManager fragmentManager,int[] supplyImageResources){
        super(fragmentManager);
        this.mImageResourceIds = supplyImageResources ;
        // One slot longer than the image array; the extra last slot is reserved for the loading
        // page.
        mFragments = new Fragment[mImageResourceIds.length + 1] ;
        // 初始化最后一页的Fragment
        mFragments[mImageResourceIds.length] = new StartPagesLoadingFragment() ;
        // This constructor leaves both title arrays full of nulls, so every item page gets null
        // titles.
        mTopTitles = new String[mImageResourceIds.length];
        mBottomTitles = new String[mImageResourceIds.length];
    }
    public StartPagesViewPagerAdapter(FragmentManager fragmentManager,int[] supplyImageResources,String[] supplyTopString ,String[] supplyBottomString){
        super(fragmentManager);
        this.mImageResourceIds = supplyImageResources ;
        mFragments = new Fragment[mImageResourceIds.length + 1] ;
        // 初始化最后一页的加载动图Fragment
        mFragments[mImageResourceIds.length] = new StartPagesLoadingFragment() ;
        // Stored as given; getItem indexes them by position, so each needs at least as many
        // entries as there are images.
        this.mTopTitles  = supplyTopString;
        this.mBottomTitles = supplyBottomString ;

    }
    
    @Override
    public Fragment getItem(int position) {
        // Only empty slots are built, so position n (already filled) never reads mTopTitles[n],
        // which would be past the end of the title arrays.
        if (mFragments[position] == null) {
            StartPagesItemFragment sp = new StartPagesItemFragment() ;
            // 加载每页的文字描述
            sp.setmTopTitle(mTopTitles[position]);
            sp.setmBottomTitle(mBottomTitles[position]);
            mFragments[position] = sp;
            Bundle arguments = new Bundle() ;
            // 将当前资源id传给Fragment
            arguments.putInt("image_id",mImageResourceIds[position]);
            mFragments[position].setArguments(arguments);
        }
        return mFragments[position] ;
    }

    @Override
    public int getCount() {
        // The number of images plus one for the loading page.
        return mFragments.length;
    }
}
