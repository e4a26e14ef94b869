/*
 * Fetches a team's season list, one season's details and a win list through static
 * BallTeamSeasonModel calls, each on its own AsyncTask. Results and errors are posted back with
 * runOnUiThread, so they reach BallTeamSeasonViewInterface on the thread whose Looper the base
 * Handler uses. errorMessage takes a type code: 0 for a NetworkErrorException, 1 for an empty
 * argument of initBallTeamSeasonInfo, 3 for an empty teamid in initBallTeamSeasonWINList.
 * competitionid is never sent to the model; it only travels back to the view with the result.
 */
package com.syrolio.zuqiukong.base.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.entity.BallTeamSeasonInfo;
import com.syrolio.zuqiukong.base.presenter.viewinterface.BallTeamSeasonViewInterface;
import com.syrolio.zuqiukong.newhometeam.model.BallTeamSeasonModel;

import java.util.List;

public class BallTeamSeasonPresenter extends BasePresenter {

    private BallTeamSeasonViewInterface mBallTeamSeasonViewInterface;
    /**
     * Only checked before posting a result; with a null context the result is dropped while
     * network error messages are still posted.
     */
    private Context mContent;

    private final String LOG_TAG = "BallTeamSeasonPresenter";

    public BallTeamSeasonPresenter(Context context, BallTeamSeasonViewInterface ballTeamSeasonViewInterface) {
        super(context);
        this.mContent = context;
        this.mBallTeamSeasonViewInterface = ballTeamSeasonViewInterface;
    }

    /**
     * teamid is sent without an empty check, so a null or empty id still starts a request.
     */
    public void initBallTeamSeasonList(final String teamid){
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // Declared final so the posted Runnable can capture it and read it after
                    // doInBackground returns.
                    final List<BallTeamSeasonInfo> ballTeamSeasons = BallTeamSeasonModel.getBallTeamSeasonList(teamid);
                    if(mContent != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBallTeamSeasonViewInterface.setBallTeamSeasonList(ballTeamSeasons);
                            }
                        });
                    }
                } catch (NetworkErrorException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBallTeamSeasonViewInterface.errorMessage(0,"网络异常");
                        }
                    });
                }
                return null;
            }
        }.execute();
    }

    public void initBallTeamSeasonInfo(final String teamid, final String seasonid, final String competitionid){
        // Each empty argument reports on its own, so up to three errorMessage(1, ...) calls can
        // happen. The request below is not started when teamid or seasonid is empty.
        validateIsEmpty(teamid, 1);
        validateIsEmpty(seasonid, 1);
        validateIsEmpty(competitionid, 1);
        // Example: teamid "7", seasonid "" and competitionid "" give two errorMessage(1, "参数不能为空")
        // calls and stop here; an empty competitionid alone is reported but the request still
        // runs.
        if(teamid == null || "".equals(teamid) || seasonid == null || "".equals(seasonid)){
            return;
        }
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    final BallTeamSeasonInfo.LastSeason lastSeason = BallTeamSeasonModel.getBallTeamSeasonInfo(teamid, seasonid);
                    if(mContent != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // competitionid was not used by the request; it is passed through
                                // unchanged with the result.
                                mBallTeamSeasonViewInterface.setBallTeamSeasonInfo(lastSeason,competitionid);
                            }
                        });
                    }
                } catch (NetworkErrorException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBallTeamSeasonViewInterface.errorMessage(0,"网络异常");
                        }
                    });
                }
                return null;
            }
        }.execute();
    }

    public void initBallTeamSeasonWINList(final String teamid, final String competitionId){
        // Uses error type 3, so the view can tell an empty team id here from the type 1 reports of
        // initBallTeamSeasonInfo and the type 0 network errors.
        validateIsEmpty(teamid, 3);
        if(teamid == null || "".equals(teamid)){
            return;
        }
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    final List<BallTeamSeasonInfo.BallTeamSeasonWINInfo> data = BallTeamSeasonModel.getBallTeamSeasonWINInfo(teamid);
                    if(mContent != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBallTeamSeasonViewInterface.setBallTeamSeasonWINList(data,competitionId);
                            }
                        });
                    }
                } catch (NetworkErrorException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBallTeamSeasonViewInterface.errorMessage(0,"网络异常");
                        }
                    });
                }
                return null;
            }
        }.execute();
    }

    /**
     * Treats null and "" as empty, while a string of spaces passes. It only reports through
     * errorMessage and cannot stop the caller, which is why each caller repeats the same test
     * before returning.
     */
    private void validateIsEmpty(String teamId,int errorType){
        if(teamId == null || "".equals(teamId)){
            mBallTeamSeasonViewInterface.errorMessage(errorType,"参数不能为空");
        }
    }
}
