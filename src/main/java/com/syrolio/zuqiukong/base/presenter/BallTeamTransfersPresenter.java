/*
 * Checks the team id given to initBallTeamTransfersIn or initBallTeamTransfersOut and reports a
 * null or empty id to BallTeamTransfersViewInterface as errorMessage(0, "参数不能为空").
 */
package com.syrolio.zuqiukong.base.presenter;

import android.content.Context;

import com.syrolio.zuqiukong.base.presenter.viewinterface.BallTeamTransfersViewInterface;
import com.syrolio.zuqiukong.newhometeam.model.BallTeamTransfersModel;

public class BallTeamTransfersPresenter extends BasePresenter {

    private BallTeamTransfersViewInterface mBallTeamTransfersViewInterface;
    private BallTeamTransfersModel mBallTeamTransfersModel;

    private Context mContent;

    private final String LOG_TAG = "BallTeamTransfersPresenter";

    public BallTeamTransfersPresenter(Context context, BallTeamTransfersViewInterface ballTeamTransfersViewInterface) {
        // The one-argument BasePresenter constructor leaves its BaseUiInterface null, so errors
        // reach the view only through the direct call in validateIsEmpty.
        super(context);
        this.mContent = context;
        this.mBallTeamTransfersViewInterface = ballTeamTransfersViewInterface;
    }

    public void initBallTeamTransfersIn(final String teamid){
        validateIsEmpty(teamid, 0);
    }

    public void initBallTeamTransfersOut(final String teamid){
        validateIsEmpty(teamid, 0);
    }

    private void validateIsEmpty(String teamId,int errorType){
        if(teamId == null || "".equals(teamId)){
            mBallTeamTransfersViewInterface.errorMessage(errorType,"参数不能为空");
        }
    }

    public void onDestroy() {
    }
}
