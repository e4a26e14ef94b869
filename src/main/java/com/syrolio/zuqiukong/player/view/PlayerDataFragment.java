/*
 * Fills the statistics page of a person from two sources. A background task fetches radar and
 * rating chart data for the person id through PlayerModel and draws it when done. The rest runs at
 * once on the main thread from the NewPlayerInfo held by PlayerDetailActivity: a line chart of at
 * most five season entries, the age, height, weight and team line, and then either the latest
 * season summary for players or the personal details for other types. onPreExecute runs inside
 * execute(), and onPostExecute runs on the main thread only after doWork has returned, so the
 * synchronous part always reaches the UI before the chart data does.
 */
package com.syrolio.zuqiukong.player.view;

import android.accounts.NetworkErrorException;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.model.PlayerModel;
import com.syrolio.zuqiukong.player.view.model.entity.NewPlayerInfo;
import com.syrolio.zuqiukong.player.view.model.entity.PlayerDataChart;
import com.syrolio.zuqiukong.player.view.model.entity.PlayerDataLinearChart;
import com.syrolio.zuqiukong.player.view.ui.PlayerDataUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 球员数据界面
 */

public class PlayerDataFragment extends Fragment {

    private PlayerDataUI mUI;

    private String mTeamId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_detail_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before doWork because both the task callbacks and the synchronous part write into
        // it.
        mUI = new PlayerDataUI(view);

        doWork();
    }



    private void doWork() {

        // Null when the activity has no loaded person yet; the task below still starts in that
        // case, while the synchronous part stops at the null check.
        NewPlayerInfo mNewPlayerInfo = ((PlayerDetailActivity)getActivity()).getData();

        new AsyncTask<Void, Void, PlayerDataChart>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the main thread inside execute(), so the loading state is shown before
                // doWork continues.
                mUI.beforeLoading();
            }

            @Override
            protected PlayerDataChart doInBackground(Void... voids) {
                PlayerDataChart playerDataChart = null;
                // Any exception from the fetch, network or otherwise, is printed and leaves the
                // result null, which onPostExecute treats as no data.
                try {
                    playerDataChart = PlayerModel.getPlayerDataChart(mNewPlayerInfo.person_id);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return playerDataChart;
            }

            @Override
            protected void onPostExecute(PlayerDataChart playerDataChart) {
                super.onPostExecute(playerDataChart);

                // The loading state ends whether or not data came back.
                mUI.afterLoading();

                if(ValidateUtil.isNotEmpty(playerDataChart)) {

                    mUI.setRatingPieChartData(ValidateUtil.judgeEmptyValue(playerDataChart.rating));

                    // Picks the radar set by the one-letter position code. Goalkeepers use diving,
                    // agility, handling, strength, kicking, jumping, positioning and reflexes, and
                    // the three outfield codes use their own eight attributes. Agility and
                    // strength sit in the second and fourth slots for all four. A code outside G,
                    // D, M and F sets no radar chart.
                    switch(playerDataChart.position) {
                        case "G":
                            mUI.setPlayerRadarChartData(PlayerDataUI.GOALKEEPER,
                                    ValidateUtil.judgeEmptyValue(playerDataChart.gkdiving),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.agility),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.gkhandling),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.strength),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.gkkicking),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.jumping),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.gkpositioning),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.gkreflexes));
                            break;

                        case "D":
                            mUI.setPlayerRadarChartData(PlayerDataUI.BACKCOURT,
                                    ValidateUtil.judgeEmptyValue(playerDataChart.marking),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.agility),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesPAC),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.strength),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.stamina),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.aggression),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.interceptions),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.slidingtackle));
                            break;

                        case "M":
                            mUI.setPlayerRadarChartData(PlayerDataUI.MIDFIELD,
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesSHO),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.agility),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesPAC),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.strength),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.interceptions),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.vision),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesDRI),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesPAS));
                            break;

                        case "F":
                            mUI.setPlayerRadarChartData(PlayerDataUI.FORWARD,
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesSHO),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.agility),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesPAC),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.strength),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.stamina),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.ballcontrol),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesDRI),
                                    ValidateUtil.judgeEmptyValue(playerDataChart.attributesPAS));
                            break;
                    }
                } else {

                    // Without data, the radar gets -1 as its type and for all eight values, and
                    // the rating pie gets 0.
                    mUI.setPlayerRadarChartData(-1,-1,-1,-1,-1,-1,-1,-1,-1);
                    mUI.setRatingPieChartData(0);
                }
            }
        }.execute();

        // Everything below reads the activity's data directly, so it is skipped when there is
        // none.
        if(mNewPlayerInfo == null) {
            return;
        }

        List<PlayerDataLinearChart> LinearChartData = new ArrayList<>();
        // flag stops the outer loop once the inner one has collected five entries. Example:
        // memberships with 3 and 4 statistics give 3 entries, then 2 more from the second; at 5
        // the inner loop breaks, the outer condition ends the walk, and later memberships are
        // never read.
        boolean flag = false;                   //控制最多放5个数据

        if(ValidateUtil.isNotEmpty(mNewPlayerInfo.membership)) {
            int max = mNewPlayerInfo.membership.size();
            for(int n=0; n<max && !flag; n++) {
                NewPlayerInfo.MemberShip memberShip = mNewPlayerInfo.membership.get(n);
                if(ValidateUtil.isNotEmpty(memberShip.statistics)) {
                    int maxm = memberShip.statistics.size();
                    for(int m = 0; m<maxm; m++) {
                        NewPlayerInfo.Statistics statistics = memberShip.statistics.get(m);

                        PlayerDataLinearChart playerDataLinearChart = new PlayerDataLinearChart();
                        playerDataLinearChart.seasonName = statistics.season_name;
                        playerDataLinearChart.goals = statistics.goals;
                        playerDataLinearChart.assists = statistics.assists;
                        playerDataLinearChart.yellow_cards = statistics.yellow_cards;
                        playerDataLinearChart.red_cards = statistics.red_cards;
                        playerDataLinearChart.appearances = statistics.appearances;
                        // Each entry takes the team id of the membership it came from, not that of
                        // the first membership.
                        playerDataLinearChart.team_id = memberShip.team_id;
                        LinearChartData.add(playerDataLinearChart);
                        if(LinearChartData.size()>=5) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }

        // The line chart is keyed by the Chinese position name, unlike the radar's letter codes. A
        // position matching none of the four names draws no line chart, even though entries were
        // collected.
        if("中场".equals(mNewPlayerInfo.position)) {
            mUI.setPlayerLinearChartData(PlayerDataUI.MIDFIELD, LinearChartData);
        } else if("后卫".equals(mNewPlayerInfo.position)) {
            mUI.setPlayerLinearChartData(PlayerDataUI.BACKCOURT, LinearChartData);
        } else if("守门员".equals(mNewPlayerInfo.position)) {
            mUI.setPlayerLinearChartData(PlayerDataUI.GOALKEEPER, LinearChartData);
        } else  if("前锋".equals(mNewPlayerInfo.position)) {
            mUI.setPlayerLinearChartData(PlayerDataUI.FORWARD, LinearChartData);
        }

        if(mNewPlayerInfo != null) {
            // Defaults shown when a field is missing: age 0, "-" for height and weight, and an
            // empty team id.
            int age = 0;
            String height = "-", bodyWeight = "-", teamId = "";

            // Any exception while computing the age from the birth date is swallowed and keeps the
            // age at 0.
            try {
                if(ValidateUtil.isNotEmpty(mNewPlayerInfo.date_of_birth)) {
                    age = DateUtil.getPlayerAge(mNewPlayerInfo.date_of_birth);
                }
            }catch (Exception e) {

            }

            if(ValidateUtil.isNotEmpty(mNewPlayerInfo.height)) {
                // Units are appended as text, so a height of "180" is shown as "180cm".
                height = mNewPlayerInfo.height + "cm";
            }

            if(ValidateUtil.isNotEmpty(mNewPlayerInfo.weight)) {
                bodyWeight = mNewPlayerInfo.weight + "kg";
            }

            // The team comes from the first membership only.
            if(ValidateUtil.isNotEmpty(mNewPlayerInfo.membership) && ValidateUtil.isNotEmpty(mNewPlayerInfo.membership.get(0).team_id)) {
                teamId= mNewPlayerInfo.membership.get(0).team_id;
            }

            mUI.setThreeSize("" + age, height, bodyWeight, teamId);

            // Only type "球员" gets the season summary, which reads the first statistics entry of
            // the first membership.
            if("球员".equals(mNewPlayerInfo.type)) {
                if(ValidateUtil.isNotEmpty(mNewPlayerInfo.membership) && ValidateUtil.isNotEmpty(mNewPlayerInfo.membership.get(0).statistics)) {
                    NewPlayerInfo.Statistics statistics = mNewPlayerInfo.membership.get(0).statistics.get(0);

                    // Minutes per appearance use integer division of the two string counts: 450
                    // minutes over 6 appearances gives "75", and 475 over 6 gives "79" because the
                    // fraction is dropped. When judgeEmptyValue reports zero appearances, the text
                    // is "0" and no division happens.
                    mUI.setPlayerSeasonInfo(statistics.competition_name,
                            statistics.season_name,
                            Constants.mapLogo("http://static.example/SponiaSWData/Competition/", statistics.competition_id),
                            statistics.assists,
                            statistics.goals,
                            statistics.red_cards,
                            statistics.yellow_cards,
                            statistics.appearances,
                            ValidateUtil.judgeEmptyValue(statistics.appearances) != 0 ? ""+Integer.valueOf(statistics.minutes_played)/Integer.valueOf(statistics.appearances) : "0",
                            statistics.substitute_in,
                            statistics.substitute_out
                    );
                }
            } else {
                // For non-players the charts are hidden and the personal details are shown
                // instead.
                mUI.hideChart();

                mUI.setPlayerInfo(ValidateUtil.judgeValue(mNewPlayerInfo.date_of_birth), mNewPlayerInfo.first_name, mNewPlayerInfo.last_name, mNewPlayerInfo.foot, mNewPlayerInfo.place_of_birth, mNewPlayerInfo.nationality);
            }
        }
    }
}
