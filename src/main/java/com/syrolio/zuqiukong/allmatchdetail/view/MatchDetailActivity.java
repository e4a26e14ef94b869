/*
 * Hosts the tabbed detail pages for one competition. actionStart packs the competition id and
 * league name into the intent, and onCreate copies them into static fields that the child
 * fragments read, sets up the toolbar and asks the presenter for the season id. The season id is
 * stored and the pager adapter is created only when setSeasonIdByCompertitionId answers, so the
 * tab pages are built after both ids are known. The presenter is released in onDestroy, and
 * analytics page and session events are paired in onResume and onPause.
 */
package com.syrolio.zuqiukong.allmatchdetail.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatchdetail.view.adapter.MatchDetailPagerAdapter;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.presenter.HotMatchPresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.HotMatchViewInterface;
import com.syrolio.zuqiukong.base.view.PagerSlidingTabStrip;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MatchDetailActivity extends AppCompatActivity implements HotMatchViewInterface {
    private Toolbar mToolbar;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MatchDetailPagerAdapter adapter;
    private HotMatchPresenter hotMatchPresenter;
    private Handler handler = new Handler();
    /**
     * These fields are static so fragments can read them without arguments; each new activity
     * instance overwrites the previous values.
     */
    public static String allMatchCompetitionId;
    public static String allMatchSeasonId;
    private ProgressWheel mProgressBar;
    public static final String COMPETITIONID = "competitionId";
    public static final String LEAGUENAME= "leagueName";
    public static String leagueNames;
    public static void actionStart(Context context,String competitionId,String leagueName) {
        Intent intent = new Intent(context,MatchDetailActivity.class);
        intent.putExtra(COMPETITIONID,competitionId);
        intent.putExtra(LEAGUENAME,leagueName);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        allMatchCompetitionId = getIntent().getStringExtra(COMPETITIONID);
        // Must be read before finViewById, which uses it as the toolbar title.
        leagueNames = getIntent().getStringExtra(LEAGUENAME);
        finViewById();
        hotMatchPresenter = new HotMatchPresenter(this, this);
        // The result comes back through setSeasonIdByCompertitionId; until then the spinner shows
        // and the pager has no adapter.
        hotMatchPresenter.getSeasonIdByCompertitionId(allMatchCompetitionId,"a","b");
    }

    private void finViewById() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        tabs = (PagerSlidingTabStrip)findViewById(R.id.match_detail_tabs);
        pager = (ViewPager)findViewById(R.id.match_detail_pager);
        mProgressBar = (ProgressWheel)findViewById(R.id.progressbar);
        mProgressBar.setVisibility(View.VISIBLE);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(leagueNames);

        }
        mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        tabs.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MatchDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MatchDetailActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    public void setHotMatchList(BallTeamMatchInfo ballTeamMatchInfo, final String flag) {

    }

    @Override
    public void setAllMatchList(List<AllMatchInfo> allMatchInfoList) {
    }

    @Override
    public void setSeasonIdByCompertitionId(final String seasonIdByCompertitionId, String body, String transcatID) {
        // Posted through the handler because the presenter may answer off the UI thread, and the
        // pager and tabs are views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                // Stored before the pager adapter is created so that pages built from it can read
                // the season id.
                allMatchSeasonId = seasonIdByCompertitionId;
                adapter = new MatchDetailPagerAdapter(getFragmentManager());
                pager.setAdapter(adapter);
                tabs.setViewPager(pager);
                // Keeps up to four pages on each side of the current one alive, so switching tabs
                // does not destroy and rebuild their fragments and repeat their loads.
                pager.setOffscreenPageLimit(4);
                tabs.setTextColor(Color.parseColor("#FFFFFF"));
                tabs.setSelectedTextColor(Color.parseColor("#FFFFFF"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hotMatchPresenter != null){
            hotMatchPresenter.onDestroy();
        }
    }
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow simply closes this screen instead of navigating to a parent
        // activity.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
