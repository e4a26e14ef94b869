/*
 * Supplies the same four match-detail tabs through a FragmentStatePagerAdapter, so getItem creates
 * a new fragment on every call instead of caching pages. Each fragment gets the match data and id;
 * the statistics page uses NewMatchStatisticsFragment with the data only, and no ViewPager is
 * passed to any page. saveState returns null, so no page state is bundled for later restoring.
 */
package com.syrolio.zuqiukong.matchinfomore.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.matchinfomore.view.LiveVideoFragment;
import com.syrolio.zuqiukong.matchinfomore.view.MatchFormationsFragment;
import com.syrolio.zuqiukong.matchinfomore.view.MatchGuessFragment;
import com.syrolio.zuqiukong.matchinfomore.view.NewMatchStatisticsFragment;

public class NewMatchInfoMoreViewpagerAdapter extends FragmentStatePagerAdapter {

    private MatchInfo mData;
    private String mMatchId;

    /**
     * Tab order maps to the getItem cases, and the array length is the page count.
     */
    private String[] tabNames = {"直播", "竞猜", "数据", "阵型"};

    private Object mLiveVideo;
    private Object mRecommendVideo;
    /**
     * Overwritten every time page 0 is built.
     */
    private LiveVideoFragment mLiveVideoFragment;


    public NewMatchInfoMoreViewpagerAdapter(FragmentManager fm, MatchInfo data,String matchId) {
        super(fm);
        mData = data;
        mMatchId = matchId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Fragment fragmentTemp = null;
        switch (position) {
            case 0:
                // A new instance each time, so it receives whatever mLiveVideo and mRecommendVideo
                // hold at this moment.
                mLiveVideoFragment = new LiveVideoFragment();
                mLiveVideoFragment.setmData(mData);
                mLiveVideoFragment.setmMatchId(mMatchId);
                mLiveVideoFragment.setLiveVideo(mLiveVideo);
                mLiveVideoFragment.setRecommendVideo(mRecommendVideo);
                fragment = mLiveVideoFragment;
                break;

            case 1:
                fragment = new MatchGuessFragment().setData(mData).setMatchId(mMatchId);
                break;

            case 2:
                fragment = new NewMatchStatisticsFragment().setData(mData);
                break;

            case 3:
                // Built through fragmentTemp and cast back to set the formation-specific data and
                // id.
                fragmentTemp = new MatchFormationsFragment();
                ((MatchFormationsFragment)fragmentTemp).setmData(mData);
                ((MatchFormationsFragment)fragmentTemp).setmMatchId(mMatchId);
                fragment = (MatchFormationsFragment)fragmentTemp;
                break;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return tabNames.length;
    }

    /**
     * Returning null means the adapter hands over no saved fragment states, so pages are rebuilt
     * through getItem when the pager comes back.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
    /**
     * Affects only live video pages created after this call.
     */
    public void setLiveVideo(Object liveVideo) {
        this.mLiveVideo = liveVideo;
    }
    public void setRecommendVideo(Object recommendVideo) {
        this.mRecommendVideo = recommendVideo;
    }
}
