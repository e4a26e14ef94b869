/*
 * Shows the past winners and runners-up of one competition, season by season. onCreateView shows a
 * progress wheel and asks MatchInfoMorePresenter for the trophies of the competition id held in
 * MatchDetailActivity.allMatchCompetitionId, passing it a callback object. The callbacks post
 * their work to a Handler, so views are only changed inside those Runnables. They either fill the
 * list from the seasons or show an empty layout when there are none.
 */
package com.syrolio.zuqiukong.allmatchdetail.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatchdetail.view.adapter.AllMatchDetailChampionAdapter;
import com.syrolio.zuqiukong.base.entity.MatchChampion;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;
import com.syrolio.zuqiukong.base.presenter.MatchInfoMorePresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.MatchInfoMoreViewInterfaceAdapter;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛详情--冠军信息
 */
public class AllMatchDetailChampionFragment extends Fragment {
    private ListView lv;
    private AllMatchDetailChampionAdapter adapter;
    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructs the
     * fragment; both callbacks run their view work through it.
     */
    private Handler handler = new Handler();
    /**
     * Filled by setCompetitionTrophies and handed to a new adapter there; it is created in
     * onCreateView before the presenter is started, so it exists when the callback runs.
     */
    private List<MatchChampion> listMatchChampions;
    private View view;
    private ProgressWheel mProgressBar;
    private RelativeLayout noneChampionLayout;
    private LinearLayout detailChampionTitlebar;
    private MatchInfoMorePresenter matchInfoMorePresenter;
    private RelativeLayout mainRl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_match_detail_champion, container, false);
        // Views must be found before the presenter starts, because the callback uses them.
        finViewById();
        listMatchChampions = new ArrayList<MatchChampion>();
        MatchInfoMoreAdapter matchInfoMoreAdapter = new MatchInfoMoreAdapter();
        matchInfoMorePresenter = new MatchInfoMorePresenter(getActivity(), matchInfoMoreAdapter);
        matchInfoMorePresenter.initCompetitionTrophies(MatchDetailActivity.allMatchCompetitionId);
        return view;
    }

    private void finViewById() {
        lv = (ListView) view.findViewById(R.id.lv_detail_champion);
        detailChampionTitlebar = (LinearLayout) view.findViewById(R.id.detail_champion_titlebar);
        noneChampionLayout = (RelativeLayout) view.findViewById(R.id.none_champion_layout);
        mainRl = (RelativeLayout) view.findViewById(R.id.main_rl);
        // 转圈
        mProgressBar = (ProgressWheel) view.findViewById(R.id.progressbar);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private class MatchInfoMoreAdapter extends MatchInfoMoreViewInterfaceAdapter {
        @Override
        public void setCompetitionTrophies(final PersonTrophies.Competition data) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    if (ValidateUtil.isNotEmpty(data) && ValidateUtil.isNotEmpty(data.getSeason())) {
                        // Each season becomes one MatchChampion holding the season name and the
                        // winner's and runner-up's name and team id from that season's trophy,
                        // appended in the order given.
                        for (int i = 0; i < data.getSeason().size(); i++) {
                            MatchChampion matchChampion = new MatchChampion();
                            matchChampion.setSeason(data.getSeason().get(i).getName());
                            PersonTrophies.Trophy tempTrophy = data.getSeason().get(i).getTrophy();
                            matchChampion.setWinnerName(tempTrophy.getWinner_name());
                            matchChampion.setWinnerTeamId(tempTrophy.getWinner_team_id());
                            matchChampion.setRunnerupName(tempTrophy.getRunnerup_name());
                            matchChampion.setRunnerupTeamId(tempTrophy.getRunnerup_team_id());
                            listMatchChampions.add(matchChampion);
                        }
                    } else {
                        // With no data or no seasons, the title bar is made invisible but keeps
                        // its space, and the empty layout and a gray background are shown.
                        detailChampionTitlebar.setVisibility(View.INVISIBLE);
                        noneChampionLayout.setVisibility(View.VISIBLE);
                        mainRl.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    }

                    // The adapter is set in both branches, so an empty result still gives the list
                    // an adapter, over an empty list.
                    adapter = new AllMatchDetailChampionAdapter(getActivity(), listMatchChampions);
                    lv.setAdapter(adapter);
                }
            });
        }

        @Override
        public void setErrorMessage(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception from showing the toast is swallowed.
                    try {
                        ToastUtil.showShort(getActivity(), message);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; the end call in onPause uses the same page name.
        MobclickAgent.onPageStart("AllMatchDetailChampionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllMatchDetailChampionFragment");
    }
}
