/*
 * Shows a season's top scorers and top assisters in one list. onCreateView inflates the layout,
 * finds the views, works out the season id and asks MatchInfoMorePresenter for season person
 * statistics, passing the inner MatchInfoMoreAdapter as the callback. When
 * setSeasonPersonIntegration arrives, the work is posted through the shared Handler. It hides the
 * progress wheel and fills listMatchPlayers with a scorer title row, up to ten scorers, an assist
 * title row and up to ten assisters, then binds the list to the ListView. Errors from either
 * callback object are shown as short toasts.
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
import com.syrolio.zuqiukong.allmatchdetail.view.adapter.AllMatchDetailPlayerAdapter;
import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.base.entity.MatchPlayer;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.presenter.MatchInfoMorePresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.BallTeamPersonViewInterface;
import com.syrolio.zuqiukong.base.presenter.viewinterface.MatchInfoMoreViewInterfaceAdapter;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.SharedPreferencesUtils;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllMatchDetailPlayerFragment extends Fragment implements BallTeamPersonViewInterface {

	private ListView lv;
	private View view;
	private AllMatchDetailPlayerAdapter adapter;
    /**
     * Rows handed to the adapter mix two kinds: title rows, which have isGroupLast true and a
     * title and column name set, and numbered player rows. Only setSeasonPersonIntegration fills
     * it.
     */
    private List<MatchPlayer> listMatchPlayers;
    private MatchInfoMorePresenter matchInfoMorePresenter;
    private String seasonId;
    /**
     * Marks that the scorer title row has not been added yet. It is set true at the start of each
     * build and cleared once that row is in the list.
     */
    private Boolean isFirst;
    /**
     * Created with no arguments, so it is bound to the Looper of the thread that constructs the
     * fragment. Posting to it moves presenter callbacks onto that thread before any view is
     * touched.
     */
    private Handler handler = new Handler();

	private ProgressWheel mProgressBar;
    private RelativeLayout mainRl;
    private RelativeLayout nonePlayerLayout;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_all_match_detail_players,
				container, false);
		
		finViewById();
		listMatchPlayers = new ArrayList<>();
        // The season id comes from a static field on MatchDetailActivity. When that is null, the
        // id saved under "allMatchSeasonId" in shared preferences is used, and an empty string if
        // nothing was saved.
        seasonId  = MatchDetailActivity.allMatchSeasonId;
        if(seasonId == null) {
            seasonId  = (String) SharedPreferencesUtils.getParam(getActivity(), "allMatchSeasonId", "");
        }
		MatchInfoMoreAdapter matchInfoMoreAdapter = new MatchInfoMoreAdapter();
        // The presenter reports back to matchInfoMoreAdapter rather than to this fragment, so
        // results arrive in MatchInfoMoreAdapter.setSeasonPersonIntegration. The progress wheel
        // shown by finViewById stays visible until then.
        matchInfoMorePresenter = new MatchInfoMorePresenter(getActivity(),matchInfoMoreAdapter);
        matchInfoMorePresenter.initSeasonPersonIntegration(seasonId);
		return view;
	}

	/**
	 * Looks views up in the inflated layout, so it must run after view is assigned. It also shows
	 * the progress wheel while the request is pending.
	 */
	private void finViewById() {
		lv = (ListView) view.findViewById(R.id.lv_detail_player);
		nonePlayerLayout = (RelativeLayout) view.findViewById(R.id.none_player_layout);
		mainRl = (RelativeLayout) view.findViewById(R.id.main_rl);
		mProgressBar = (ProgressWheel) view.findViewById(R.id.progressbar);
		mProgressBar.setVisibility(View.VISIBLE);
	}

    @Override
    public void setBallTeamPersonList(List<BallTeamPersonList> data) {

    }

    @Override
    public void setErrorMessage(final String message) {
        // The toast is shown on the handler's thread, and any exception thrown while showing it is
        // swallowed so the callback cannot crash the screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.showShort(getActivity(),message);
                }catch (Exception e) {

                }
            }
        });
    }



    /**
     * Receives the presenter's results. It overrides only the season person callback and the error
     * callback of MatchInfoMoreViewInterfaceAdapter.
     */
    private class MatchInfoMoreAdapter extends MatchInfoMoreViewInterfaceAdapter {

        @Override
        public void setSeasonPersonIntegration(final MatchStatistics data) {
            // All list building runs inside the posted Runnable, so views are only changed on the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    // Rows are built only when the scorer list exists and is not empty. Otherwise
                    // the empty-state layout is shown and the background turns grey, and an
                    // adapter is still bound to whatever the list holds.
                    if (ValidateUtil.isNotEmpty(data) && ValidateUtil.isNotEmpty(data.getSeason()) &&
                            ValidateUtil.isNotEmpty(data.getSeason().getGoals()) && ValidateUtil.isNotEmpty(data.getSeason().getGoals().getPerson())) {
                       isFirst =true;
                        int tempSize =0;
                        // More than ten scorers are cut to the first ten. For example, 15 scorers
                        // give the scorer title row, rows numbered 1 to 10 and then the assist
                        // title row, which is 12 rows so far.
                        if(data.getSeason().getGoals().getPerson().size() > 10) {
                            for(int i = 0;i<10;i++) {
                                MatchPlayer matchPlayer = new MatchPlayer();
                                // Header row for the scorer list
                                if (isFirst) {
                                    MatchPlayer tempMatchPlayers = new MatchPlayer();
                                    tempMatchPlayers.setIsGroupLast(true);
                                    tempMatchPlayers.setTitleName("射手榜");
                                    tempMatchPlayers.setTitleGoal("进球");
                                    isFirst = false;
                                    listMatchPlayers.add(tempMatchPlayers);
                                }
                                // The rank shown is the loop index plus one as a string, not a
                                // value read from the data.
                                matchPlayer.setNum("" + (i+1));
                                MatchStatistics.Person tempPerson = data.getSeason().getGoals().getPerson().get(i);
                                matchPlayer.setPlayerName(tempPerson.getName());
                                matchPlayer.setPersonId(tempPerson.getPerson_id());
                                matchPlayer.setTeamName(tempPerson.getTeam_name());
                                matchPlayer.setTeamId(tempPerson.getTeam_id());
                                matchPlayer.setCount(tempPerson.getCount());
                                listMatchPlayers.add(matchPlayer);
                                // Header row for the assist list after the last scorer
                                if(i ==9) {
                                    MatchPlayer tempMatchPlayers = new MatchPlayer();
                                    tempMatchPlayers.setTitleName("助攻榜");
                                    tempMatchPlayers.setTitleGoal("助攻");
                                    tempMatchPlayers.setIsGroupLast(true);
                                    listMatchPlayers.add(tempMatchPlayers);
                                }
                            }
                        }else {
                            // With 10 or fewer scorers, every scorer is listed after the scorer
                            // title row, and the assist title row follows the last one.
                            tempSize = data.getSeason().getGoals().getPerson().size();
                            MatchPlayer titleMatchPlayer = new MatchPlayer();
                            titleMatchPlayer.setIsGroupLast(true);
                            titleMatchPlayer.setTitleName("射手榜");
                            titleMatchPlayer.setTitleGoal("进球");
                            listMatchPlayers.add(titleMatchPlayer);
                            for(int i = 0;i<tempSize;i++) {
                                MatchPlayer matchPlayer = new MatchPlayer();
                                matchPlayer.setNum("" + (i+1));
                                MatchStatistics.Person tempPerson = data.getSeason().getGoals().getPerson().get(i);
                                matchPlayer.setPlayerName(tempPerson.getName());
                                matchPlayer.setPersonId(tempPerson.getPerson_id());
                                matchPlayer.setTeamName(tempPerson.getTeam_name());
                                matchPlayer.setTeamId(tempPerson.getTeam_id());
                                matchPlayer.setCount(tempPerson.getCount());
                                listMatchPlayers.add(matchPlayer);
                                if(i ==tempSize-1) {
                                    MatchPlayer tempMatchPlayers = new MatchPlayer();
                                    tempMatchPlayers.setTitleName("助攻榜");
                                    tempMatchPlayers.setTitleGoal("助攻");
                                    tempMatchPlayers.setIsGroupLast(true);
                                    listMatchPlayers.add(tempMatchPlayers);
                                }
                            }
                        }

                        // If assists are missing or empty, no rows follow and the list ends on the
                        // assist title row.
                        if (ValidateUtil.isNotEmpty(data) && ValidateUtil.isNotEmpty(data.getSeason()) &&
                                ValidateUtil.isNotEmpty(data.getSeason().getAssists()) &&
                                ValidateUtil.isNotEmpty(data.getSeason().getAssists().getPerson())) {
                            // Assists get the same cut at ten. For example, 3 assists after 15
                            // scorers give 12 + 3 = 15 rows in all.
                            if(data.getSeason().getAssists().getPerson().size() > 10) {
                                for(int i = 0;i<10;i++) {
                                    MatchPlayer matchPlayer = new MatchPlayer();
                                    matchPlayer.setNum("" + (i+1));
                                    MatchStatistics.Person tempPerson = data.getSeason().getAssists().getPerson().get(i);
                                    matchPlayer.setPlayerName(tempPerson.getName());
                                    matchPlayer.setPersonId(tempPerson.getPerson_id());
                                    matchPlayer.setTeamName(tempPerson.getTeam_name());
                                    matchPlayer.setTeamId(tempPerson.getTeam_id());
                                    matchPlayer.setCount(tempPerson.getCount());
                                    listMatchPlayers.add(matchPlayer);
                                }
                            }else {
                                tempSize = data.getSeason().getAssists().getPerson().size();
                                for(int i = 0;i<tempSize;i++) {
                                    MatchPlayer matchPlayer = new MatchPlayer();
                                    matchPlayer.setNum("" + (i+1));
                                    MatchStatistics.Person tempPerson = data.getSeason().getAssists().getPerson().get(i);
                                    matchPlayer.setPlayerName(tempPerson.getName());
                                    matchPlayer.setPersonId(tempPerson.getPerson_id());
                                    matchPlayer.setTeamName(tempPerson.getTeam_name());
                                    matchPlayer.setTeamId(tempPerson.getTeam_id());
                                    matchPlayer.setCount(tempPerson.getCount());
                                    listMatchPlayers.add(matchPlayer);
                                }
                            }
                        }
                    } else {
                        nonePlayerLayout.setVisibility(View.VISIBLE);
                        mainRl.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    }
                    // A new adapter is created for every result and bound even when the empty
                    // state is shown.
                    adapter = new AllMatchDetailPlayerAdapter(getActivity(),listMatchPlayers);
                    lv.setAdapter(adapter);
                }
            });

        }

        @Override
        public void setErrorMessage(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.showShort(getActivity(),message);
                    }catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause form a pair, so Umeng analytics records the
        // time this page is visible under the label "AllMatchDetailPlayerFragment".
        MobclickAgent.onPageStart("AllMatchDetailPlayerFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllMatchDetailPlayerFragment");
    }
}
