/*
 * Shows a season's standings table. onCreateView inflates the layout, finds the views and asks
 * MatchInfoMorePresenter for season integration data for the season id held in
 * MatchDetailActivity, with the inner MatchInfoMoreAdapter as the callback. setSeasonIntegration
 * clears lisMatchPonits, then on the handler's thread hides the progress wheel and builds the
 * rows. A group-stage round gives each group's ranking under its own title row, and any other
 * round gives one ranking under a single title row with no title. The rows go to
 * AllMatchDetailPointsAdapter, while missing data or an exception during the build shows the
 * empty-state layout instead.
 */
package com.syrolio.zuqiukong.allmatchdetail.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatchdetail.view.adapter.AllMatchDetailPointsAdapter;
import com.syrolio.zuqiukong.base.entity.MatchPonit;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.presenter.MatchInfoMorePresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.MatchInfoMoreViewInterfaceAdapter;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllMatchDetailPointsFragment extends Fragment {

	private ListView lv;
	private ProgressWheel mProgressBar;
	
	private View view;
	private AllMatchDetailPointsAdapter adapter;
    /**
     * Rows for the adapter: title rows with isGroupLast true and numbered club rows. It is cleared
     * before each rebuild.
     */
    private List<MatchPonit> lisMatchPonits;
    private MatchInfoMorePresenter matchInfoMorePresenter;
    private String seasonId;
    /**
     * Set back to true at the start of each group-stage build, so the first group's title row is
     * added once per build.
     */
    private Boolean isFirst  =true;
    /**
     * Bound to the Looper of the thread that constructs the fragment, and all view updates go
     * through it.
     */
    private Handler handler = new Handler();

    private RelativeLayout mainRl;
    private RelativeLayout nonePointsLayout;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_all_match_detail_points,
				container, false);
		finViewById();
        lisMatchPonits = new ArrayList<>();
        // The id is taken as it stands from the static field, with no shared-preferences fallback
        // as in the player fragment.
        seasonId  = MatchDetailActivity.allMatchSeasonId;
        MatchInfoMoreAdapter matchInfoMoreAdapter = new MatchInfoMoreAdapter();
        matchInfoMorePresenter = new MatchInfoMorePresenter(getActivity(),matchInfoMoreAdapter);
        matchInfoMorePresenter.initSeasonIntegration(seasonId);
		return view;
	}
	/**
	 * Must run after view is inflated. It shows the progress wheel until the result arrives.
	 */
	private void finViewById() {
		lv = (ListView) view.findViewById(R.id.lv_points);
        nonePointsLayout = (RelativeLayout) view.findViewById(R.id.none_points_layout);
        mainRl = (RelativeLayout) view.findViewById(R.id.main_rl);
        mProgressBar = (ProgressWheel) view.findViewById(R.id.progressbar);
        mProgressBar.setVisibility(View.VISIBLE);
	}

    private class MatchInfoMoreAdapter extends MatchInfoMoreViewInterfaceAdapter {

        @Override
        public void setSeasonIntegration(final MatchStatistics data) {
            // The list is cleared on the calling thread before posting, so a later result starts
            // from an empty list instead of adding to the previous rows.
            lisMatchPonits.clear();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    // The whole build sits in a try block. A null or empty value met while
                    // building, for example get(0) on an empty resultstable or a null round name,
                    // lands in the catch, which shows the empty state and sets no adapter.
                    try{
                        if (ValidateUtil.isNotEmpty(data) &&  ValidateUtil.isNotEmpty(data.getSeason()) &&  ValidateUtil.isNotEmpty(data.getSeason().getRound())){
                            // Group stage: one table per group, each preceded by a title row
                            if (ValidateUtil.isNotEmpty( data.getSeason().getRound().getGroup()) && data.getSeason().getRound().getName().equals("小组赛")) {
                                int tempGroupSize = data.getSeason().getRound().getGroup().size();
                                isFirst = true;
                                // isFirst adds only the first group's title, and later titles come
                                // from the look-ahead below. For example, two groups of four teams
                                // give title A, rows 1 to 4, title B and rows 1 to 4, ten rows in
                                // all.
                                for (int i = 0; i < tempGroupSize; i++) {
                                    // Each group uses only its first results table, and the club
                                    // numbers start again at 1 for every group.
                                    for (int j = 0; j < data.getSeason().getRound().getGroup().get(i).getResultstable().get(0).getRanking().size(); j++) {
                                        MatchPonit matchPonit = new MatchPonit();
                                        if (isFirst) {
                                            MatchPonit tempMatchPonit = new MatchPonit();
                                            tempMatchPonit.setTitle(data.getSeason().getRound().getGroup().get(i).getTitle());
                                            tempMatchPonit.setIsGroupLast(true);
                                            isFirst = false;
                                            lisMatchPonits.add(tempMatchPonit);
                                        }
                                        matchPonit.setClubNum("" + (j + 1));
                                        MatchStatistics.Ranking tempRanking = data.getSeason().getRound().getGroup().get(i).getResultstable().get(0).getRanking().get(j);
                                        matchPonit.setClubName(tempRanking.getClub_name());
                                        matchPonit.setMatchesTotal(tempRanking.getMatches_total());
                                        matchPonit.setMatchesWon(tempRanking.getMatches_won());
                                        matchPonit.setMatchesLost(tempRanking.getMatches_lost());
                                        matchPonit.setMatchesDraw(tempRanking.getMatches_draw());
                                        matchPonit.setPoints(tempRanking.getPoints());
                                        matchPonit.setTeamId(tempRanking.getTeam_id());
                                        matchPonit.setGoalsPro(tempRanking.getGoals_pro());
                                        matchPonit.setGoalsAgainst(tempRanking.getGoals_against());
                                        lisMatchPonits.add(matchPonit);
                                        // After a group's last ranking row, the next group's title
                                        // is added unless this is the last group, so each title
                                        // comes directly before its own group.
                                        if (data.getSeason().getRound().getGroup().get(i).getResultstable().get(0).getRanking().size() - 1 == j && i != data.getSeason().getRound().getGroup().size() - 1) {
                                            MatchPonit tempMatchPonit = new MatchPonit();
                                            tempMatchPonit.setTitle(data.getSeason().getRound().getGroup().get(i + 1).getTitle());
                                            tempMatchPonit.setIsGroupLast(true);
                                            lisMatchPonits.add(tempMatchPonit);
                                        }
                                    }

                                }
                            } else {
                                // Other rounds read the round's own first results table instead of
                                // any groups.
                                int tempSize = data.getSeason().getRound().getResultstable().get(0).getRanking().size();
                                for (int i = 0; i < tempSize; i++) {
                                    MatchPonit matchPonit = new MatchPonit();
                                    if (i == 0) {
                                        // This title row has isGroupLast true but no title set,
                                        // and it is added once, before the first club row.
                                        MatchPonit tempMatchPonit = new MatchPonit();
                                        tempMatchPonit.setIsGroupLast(true);
                                        lisMatchPonits.add(tempMatchPonit);
                                    }
                                    MatchStatistics.Ranking tempRanking = data.getSeason().getRound().getResultstable().get(0).getRanking().get(i);
                                    matchPonit.setClubNum("" + (i + 1));
                                    matchPonit.setClubName(tempRanking.getClub_name());
                                    matchPonit.setMatchesTotal(tempRanking.getMatches_total());
                                    matchPonit.setMatchesWon(tempRanking.getMatches_won());
                                    matchPonit.setMatchesLost(tempRanking.getMatches_lost());
                                    matchPonit.setMatchesDraw(tempRanking.getMatches_draw());
                                    matchPonit.setPoints(tempRanking.getPoints());
                                    matchPonit.setTeamId(tempRanking.getTeam_id());
                                    matchPonit.setGoalsPro(tempRanking.getGoals_pro());
                                    matchPonit.setGoalsAgainst(tempRanking.getGoals_against());
                                    lisMatchPonits.add(matchPonit);
                                }
                            }
                        } else {
                            // Shown when the season or round is missing. An adapter over the
                            // cleared list is still bound after this.
                            nonePointsLayout.setVisibility(View.VISIBLE);
                            mainRl.setBackgroundColor(Color.parseColor("#F0F0F0"));
                        }
                        adapter = new AllMatchDetailPointsAdapter(getActivity(),lisMatchPonits);
                        lv.setAdapter(adapter);
                    } catch (Exception e) {
                        nonePointsLayout.setVisibility(View.VISIBLE);
                        mainRl.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    }
                }
            });

        }

        @Override
        public void setErrorMessage(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses the application context. If the fragment has no activity,
                        // getActivity() returns null and this call throws, and the catch swallows
                        // the exception.
                        ToastUtil.showShort(getActivity().getApplicationContext(),message);
                    }catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng analytics records the visible time of this
        // page under the label "AllMatchDetailPointsFragment".
        MobclickAgent.onPageStart("AllMatchDetailPointsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllMatchDetailPointsFragment");
    }
}
