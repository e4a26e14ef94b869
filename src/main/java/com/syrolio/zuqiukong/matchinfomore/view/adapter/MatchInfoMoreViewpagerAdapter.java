/*
 * Supplies the four pages of a match-detail ViewPager, with titles and page count both taken from
 * tabNames. getItem builds the live video, statistics and formation fragments only once, keeps
 * them in fields, and hands each one the match data, match id and pager. The guess page is built
 * fresh on every call. The live and recommended video objects must be set through the setters
 * before page 0 is first built, because they are copied into the fragment only when it is created.
 */
package com.syrolio.zuqiukong.matchinfomore.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.matchinfomore.view.LiveVideoFragment;
import com.syrolio.zuqiukong.matchinfomore.view.MatchFormationsFragment;
import com.syrolio.zuqiukong.matchinfomore.view.MatchGuessFragment;
import com.syrolio.zuqiukong.matchinfomore.view.MatchStatisticsFragment;

public class MatchInfoMoreViewpagerAdapter extends FragmentPagerAdapter {

    private MatchInfo mData;
    private String mMatchId;
    private ViewPager mViewPager;

    /**
     * The order of these titles decides which getItem case serves each tab, and their length is
     * the page count.
     */
    private String[] tabNames = {"直播", "竞猜", "数据", "阵型"};
    private MatchStatisticsFragment mMatchStatisticsFragment;
    private MatchFormationsFragment mMatchFormationsFragment;
    private LiveVideoFragment mLiveVideoFragment;

    /**
     * Used only when the live video fragment is first created; changing this field later does not
     * reach a fragment that already exists.
     */
    private Object mLiveVideo;
    private Object mRecommendVideo;

    public MatchInfoMoreViewpagerAdapter(FragmentManager fm, MatchInfo data, String matchId, ViewPager viewPager) {
        super(fm);
        mData = data;
        mMatchId = matchId;
        mViewPager = viewPager;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Created on the first request and reused afterwards; FragmentPagerAdapter calls
                // getItem only when the fragment manager does not already hold that page.
                if (mLiveVideoFragment == null) {
                    mLiveVideoFragment = new LiveVideoFragment();
                    mLiveVideoFragment.setmData(mData);
                    mLiveVideoFragment.setmMatchId(mMatchId);
                    mLiveVideoFragment.setmViewPager(mViewPager);
                    mLiveVideoFragment.setLiveVideo(mLiveVideo);
                    mLiveVideoFragment.setRecommendVideo(mRecommendVideo);
                }
                fragment = mLiveVideoFragment;
                break;

            case 1:
                // Unlike the other pages, each call creates a new guess fragment carrying the
                // current data and id.
                fragment = new MatchGuessFragment().setData(mData).setMatchId(mMatchId);
                break;

            case 2:
                if (mMatchStatisticsFragment == null) {
                    mMatchStatisticsFragment = new MatchStatisticsFragment();
                    mMatchStatisticsFragment.setmData(mData);
                    mMatchStatisticsFragment.setmMatchId(mMatchId);
                    mMatchStatisticsFragment.setmViewPager(mViewPager);
                }
                fragment = mMatchStatisticsFragment;
                break;

            case 3:
            if (mMatchFormationsFragment == null) {
                mMatchFormationsFragment = new MatchFormationsFragment();
                mMatchFormationsFragment.setmData(mData);
                mMatchFormationsFragment.setmMatchId(mMatchId);
                mMatchFormationsFragment.setmViewPager(mViewPager);
            }
            fragment = mMatchFormationsFragment;
            break;
        }
        // A position outside 0..3 leaves fragment null; getCount keeps the pager inside that
        // range.
        return fragment;
    }


    @Override
    public int getCount() {
        return tabNames.length;
    }

    /**
     * Must be called before page 0 is first built to have any effect on it.
     */
    public void setLiveVideo(Object liveVideo) {
        this.mLiveVideo = liveVideo;
    }

    public void setRecommendVideo(Object recommendVideo) {
        this.mRecommendVideo = recommendVideo;
    }
}
