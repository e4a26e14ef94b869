/*
 * Fills the career view of a person page from the data that the hosting PlayerDetailActivity
 * already holds, without a fetch of its own. Once the view exists, it builds a PlayerCareerUI over
 * it and uses the person's type string to switch the UI to player or coach mode. It then adds one
 * row per entry. Players get one row per season statistic inside each membership, and coaches get
 * one row per membership with its dates.
 */
package com.syrolio.zuqiukong.player.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.model.entity.NewPlayerInfo;
import com.syrolio.zuqiukong.player.view.ui.PlayerCareerUI;

/**
 * 球员/经理的生涯
 */

public class PlayerCareerFragment extends Fragment{

    private String mTeamId;
    /**
     * Created in onViewCreated, so doWork must not run before the view exists.
     */
    private PlayerCareerUI mUI;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_detail_career, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUI = new PlayerCareerUI(view);

        doWork();
    }

    private void doWork() {

        // The cast requires this fragment to be hosted by PlayerDetailActivity. getData() returns
        // whatever the activity's load stored, and it is null until that load sets it.
        NewPlayerInfo mNewPlayerInfo = ((PlayerDetailActivity) getActivity()).getData();

        if(mNewPlayerInfo != null) {

            // Only the exact type "球员" counts as a player; any other value, including null, takes
            // the coach branch.
            if("球员".equals(mNewPlayerInfo.type)) {
                mUI.setType(PlayerCareerUI.TYPE_PLAYER);
                if(ValidateUtil.isNotEmpty(mNewPlayerInfo.membership)) {
                    int max = mNewPlayerInfo.membership.size();
                    for(int n=0; n<max; n++) {
                        NewPlayerInfo.MemberShip memberShip = mNewPlayerInfo.membership.get(n);
                        if(ValidateUtil.isNotEmpty(memberShip.statistics)) {
                            int maxm = memberShip.statistics.size();
                            for(int m = 0; m<maxm; m++) {
                                NewPlayerInfo.Statistics statistics = memberShip.statistics.get(m);
                                // Rows are added in list order, each membership's statistics in
                                // turn. A membership with three seasons therefore adds three rows
                                // that all show the same club name. Every field passes through
                                // judgeValue before it reaches the UI.
                                mUI.addPlayerCareerInfo(
                                        ValidateUtil.judgeValue(statistics.season_name),
                                        ValidateUtil.judgeValue(memberShip.club_name),
                                        ValidateUtil.judgeValue(statistics.appearances),
                                        ValidateUtil.judgeValue(statistics.goals),
                                        ValidateUtil.judgeValue(statistics.assists)
                                );
                            }
                        }
                    }
                }
            } else {
                mUI.setType(PlayerCareerUI.TYPE_COACH);

                if(ValidateUtil.isNotEmpty(mNewPlayerInfo.membership)) {
                    // One row per membership in list order, with its club, start date and end
                    // date.
                    for(NewPlayerInfo.MemberShip memberShip : mNewPlayerInfo.membership) {
                        mUI.addCoachCareerInfo(
                                ValidateUtil.judgeValue(memberShip.club_name),
                                ValidateUtil.judgeValue(memberShip.start_date),
                                ValidateUtil.judgeValue(memberShip.end_date)
                        );
                    }
                }
            }
        } else {
            // With no data at all, the empty view is shown instead of rows.
            mUI.setEmptyView();
        }
    }
}
