/*
 * Builds the player detail screen's header and tabs on an Activity: the constructor sets the
 * layout, installs the toolbar as action bar and looks up the header views. Callers then fill the
 * header through setHeadBackground, setPlayerIcon and setPlayerInfo. setPagerAdapter must run
 * before getFragment, because the pager adapter exists only from that call on. Errors surface as
 * short toasts.
 */
package com.syrolio.zuqiukong.player.view.ui;

import android.app.Activity;
import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewBaseUiInterface;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.player.view.adapter.PlayerDetailPagerAdapter;

public class PlayerMainUI implements NewBaseUiInterface {
    private ImageView mPlayerBanner;
    private ImageView mPlayerIcon;
    private TextView mPlayerName;
    private TextView mPlayerPosition;
    private TextView mPlayerShirtNum;
    private ImageView mPlayerCountryIcon;
    private TextView mPlayerClubName;
    private ImageView mPlayerTeamIcon;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Activity mActivity;
    private Toolbar mToolbar;
    private PlayerDetailPagerAdapter mPlayerDetailPagerAdapter;
    private TextView mClubNameTv;
    private ViewGroup topPlayerRl;

    public PlayerMainUI(Activity activity) {
        // setContentView must come first so that the findViewById calls below can find the toolbar
        // and header views.
        activity.setContentView(R.layout.activity_player_detail);
        mActivity = activity;
        // The activity must be an AppCompatActivity, or the casts below throw. getSupportActionBar
        // is used right after setSupportActionBar installs the toolbar; the title is set empty and
        // a custom back icon is shown.
        mToolbar = (Toolbar) activity.findViewById(R.id.m_toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(mToolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("");
        ((AppCompatActivity) activity).getSupportActionBar().setHomeAsUpIndicator(R.mipmap.nav_icon_back);
        findView(activity);
    }

    private void findView(Activity activity) {
        mPlayerBanner = (ImageView) activity.findViewById(R.id.m_banner_iamge);
        mPlayerIcon = (ImageView) activity.findViewById(R.id.player_icon);
        mPlayerName = (TextView) activity.findViewById(R.id.player_name);
        mPlayerPosition = (TextView) activity.findViewById(R.id.player_position);
        mPlayerShirtNum = (TextView) activity.findViewById(R.id.player_shirt_num);
        mPlayerCountryIcon = (ImageView) activity.findViewById(R.id.player_country_icon);
        mPlayerClubName = (TextView) activity.findViewById(R.id.player_club_name);
        mPlayerTeamIcon = (ImageView) activity.findViewById(R.id.player_team_icon);
        mViewPager = (ViewPager) activity.findViewById(R.id.m_viewpager);
        mTabLayout = (TabLayout) activity.findViewById(R.id.m_tablayout);
        mClubNameTv = (TextView) activity.findViewById(R.id.tv_club_name);
        topPlayerRl = (ViewGroup) activity.findViewById(R.id.top_player_rl);
    }

    public void setHeadBackground(String background) {
        // The banner background is the resource id held in the deep field of the colour that
        // ColorUtil returns for the given string.
        mPlayerBanner.setBackgroundResource(ColorUtil.getHomeTeamColor(background).deep);
    }

    public ViewGroup getTopView() {
        return topPlayerRl;
    }

    public void setPlayerIcon(String data) {
        // Logs the mapped player image address before loading it; Constants.mapLogo combines a
        // player-image base path with data, and team_member_pic_default is passed to the loader as
        // its final argument.
        LogUtil.d(Constants.mapLogo("http://images.example/SponiaSWData/Player/",data) + "");
        ImageLoaderFactory.glideWith(mActivity, Constants.mapLogo("http://images.example/SponiaSWData/Player/",data),
                mPlayerIcon,R.mipmap.team_member_pic_default);
    }


    /**
     * nationality is shown in mPlayerClubName and position_name in mClubNameTv. nationality_id
     * selects the country icon under an area-image base path, and position goes to
     * Constants.mapTeamLogo for the team icon, with default_icon_team passed twice to the loader.
     */
    public void setPlayerInfo(String playerName,String playerPosition,String shirtNum, String nationality,String nationality_id,String position,String position_name) {
        mPlayerName.setText(playerName);
        mPlayerPosition.setText(playerPosition);
        mPlayerShirtNum.setText(shirtNum);
        mPlayerClubName.setText(nationality);
        mClubNameTv.setText(position_name);

        ImageLoaderFactory.glideWith(mActivity,
                Constants.mapLogo("http://images.example/SponiaSWData/Area/",nationality_id),mPlayerCountryIcon);
        ImageLoaderFactory.glideWith(mActivity,  Constants.mapTeamLogo(position),mPlayerTeamIcon,R.mipmap.default_icon_team,
                R.mipmap.default_icon_team);
    }

    public void setPagerAdapter(boolean isPlayer){
        // Uses the platform FragmentManager, which matches the android.app.Fragment type that
        // getFragment returns.
        mPlayerDetailPagerAdapter = new PlayerDetailPagerAdapter(mActivity.getFragmentManager(), isPlayer);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPlayerDetailPagerAdapter);
        // Called after setAdapter so that the tabs are created from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public int getCurrentItem(){
        return mViewPager.getCurrentItem();
    }

    public Fragment getFragment() {
        // Throws NullPointerException if setPagerAdapter has not been called yet.
        return mPlayerDetailPagerAdapter.getFragment();
    }


    @Override
    public void beforeLoading() {

    }

    @Override
    public void afterLoading() {

    }

    @Override
    public void errorMessage(final int errorCode, final String message) {
        ToastUtil.showShort(mActivity.getApplicationContext(), message);
    }
}
