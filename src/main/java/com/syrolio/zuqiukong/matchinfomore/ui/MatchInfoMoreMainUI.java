/*
 * Builds the match detail screen on an activity. It sets the layout, installs the toolbar as the
 * action bar with a back arrow and a blank title, and looks up the header and tab widgets once.
 * Callers then fill the header from a MatchInfo with setTopViewData, attach the tabbed pages with
 * setPagerAdapter, and may hook clicks on the two team icons. The activity is kept as both the
 * context and the source of the fragment manager. It must be an AppCompatActivity because of the
 * action-bar casts.
 */
package com.syrolio.zuqiukong.matchinfomore.ui;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.matchinfomore.view.adapter.NewMatchInfoMoreViewpagerAdapter;

public class MatchInfoMoreMainUI implements NewBaseUiInterface {


    private Context mContext;
    private ImageView mHeadImg;

    private ImageView mTeamBImage;

    private ImageView mTeamAImage;

    private TextView mTeamAText;

    private TextView mTeamBText;

    private TextView mCompetitionName;

    private TextView mMatchScore;

    private RelativeLayout topViewRl;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Activity mActivity;
    private Toolbar mToolbar;

    public MatchInfoMoreMainUI(Activity activity) {
        // The layout has to be set before findView runs, otherwise every findViewById lookup below
        // returns null.
        activity.setContentView(R.layout.fragment_match_info_more);
        findView(activity);
    }

    private void findView(Activity activity) {
        mContext = activity;
        mActivity = activity;
        // The casts throw ClassCastException for any activity that is not an AppCompatActivity.
        // setSupportActionBar must come first so that the getSupportActionBar calls that follow,
        // made without a null check, get this toolbar.
        mToolbar = (Toolbar) activity.findViewById(R.id.m_toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(mToolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("");
        ((AppCompatActivity) activity).getSupportActionBar().setHomeAsUpIndicator(R.mipmap.nav_icon_back);
        topViewRl = (RelativeLayout) activity.findViewById(R.id.top_view_rl);
        mHeadImg = (ImageView) activity.findViewById(R.id.iv_head_img);
        mTeamBImage = (ImageView) activity.findViewById(R.id.iv_team_b_icon);
        mTeamAImage = (ImageView) activity.findViewById(R.id.iv_team_a_icon);
        mTeamAText = (TextView) activity.findViewById(R.id.tv_team_a_name);
        mTeamBText = (TextView) activity.findViewById(R.id.tv_team_b_name);
        mCompetitionName = (TextView) activity.findViewById(R.id.tv_competition_name);
        mMatchScore = (TextView) activity.findViewById(R.id.tv_match_score);
        mViewPager = (ViewPager) activity.findViewById(R.id.m_viewpager);
        mTabLayout = (TabLayout) activity.findViewById(R.id.m_tablayout);
        // Fixed mode spreads the tabs evenly across the width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Only the icon is clickable; the team name text gets no listener.
     */
    public void setTeamAListener(View.OnClickListener listener){
        mTeamAImage.setOnClickListener(listener);
    }

    public void setTeamBListener(View.OnClickListener listener){
        mTeamBImage.setOnClickListener(listener);
    }

    /**
     * Each call builds a new adapter over the activity's platform FragmentManager. The live and
     * recommended video objects are handed to the adapter before it is attached to the pager.
     */
    public void setPagerAdapter(MatchInfo matchInfo,String requestMatchId,Object liveVideo,Object recommendVideo){
        NewMatchInfoMoreViewpagerAdapter adapter = new NewMatchInfoMoreViewpagerAdapter(mActivity.getFragmentManager(),matchInfo,requestMatchId);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        adapter.setLiveVideo(liveVideo);
        adapter.setRecommendVideo(recommendVideo);
        mViewPager.setAdapter(adapter);
        // Must follow setAdapter, because the tab layout builds its tabs from the adapter's pages
        // at this point.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void setTopViewData(MatchInfo matchData) {
        // An empty match leaves the header exactly as it was.
        if (!ValidateUtil.isEmpty(matchData)) {
            // Each image address is a template whose placeholder is replaced by an id taken from
            // the match. The mipmap resource passed last is the default image for that view.
            ImageLoaderFactory.glideWith(mContext,
                    "http://release.football-data.example/SponiaSWData/Venue/<venue_id>.jpg"
                            .replace("<venue_id>", matchData.getVenue().venue_id), mHeadImg,
                    R.mipmap.match_default_banner);
            mTeamAText.setText(matchData.getTeam_A_name());
            ImageLoaderFactory.glideWith(mContext,
                    "http://release.football-data.example/SponiaSWData/Team/<team_id>.png"
                            .replace("<team_id>", matchData.getTeam_A_id())
                    ,mTeamAImage,R.mipmap.default_icon_team);
            mTeamBText.setText(matchData.getTeam_B_name());
            ImageLoaderFactory.glideWith(mContext,
                    "http://release.football-data.example/SponiaSWData/Team/<team_id>.png"
                            .replace("<team_id>", matchData.getTeam_B_id())
                    ,mTeamBImage,R.mipmap.default_icon_team);
            mCompetitionName.setText(matchData.competition_name);
            // MatchUtil.mathScore composes the score line from the A and B values of the ps, ets
            // and fs score fields.
            mMatchScore.setText(MatchUtil.mathScore(matchData.getPs_A(), matchData.getEts_A(), matchData.getPs_B(),
                    matchData.getEts_B(), matchData.getFs_A(), matchData.getFs_B()));
            // venue name broken after its second word; the result is not shown
            String name = matchData.getVenue().name;
            String nameStr = "";
            String[] split = name.split(" ");
            for (int i = 0; i < split.length; i++) {
                nameStr = nameStr+split[i]+" ";
                if (i == 1 && nameStr.length()>2){
                    nameStr = nameStr+"\n";
                }
            }
        }
    }


    @Override
    public void beforeLoading() {

    }

    @Override
    public void afterLoading() {

    }

    @Override
    public void errorMessage(int errorType, String msgStr) {

    }
}
