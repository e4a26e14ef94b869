/*
 * Loads a team's incoming and outgoing transfers into a UI object, one row per player. 300 ms
 * after the view is created, a background task fetches incoming transfers and posts a row per
 * player (or an empty marker) to the main thread through mHandler, then does the same for outgoing
 * transfers. Before the first request and after each request, the task checks that the fragment is
 * attached and not stopped; if it is not, it sets mLoadInterrupted, and the next onStart clears
 * the UI and loads again. setPlayerValue turns a transfer type and fee into the text shown for
 * each row.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.accounts.NetworkErrorException;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.entity.BallTeamTransfer;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.BallTeamTransfersModel;
import com.syrolio.zuqiukong.newhometeam.view.ui.NewHomeTeamTransferUI;

@Deprecated
public class NewHomeTeamTransfer extends Fragment{
    private String mTeamId;
    /**
     * Cleared in onStart and set in onStop; checked by the background task between requests.
     */
    private boolean mIsStop = false;
    /**
     * Set when the loader skipped its work because the fragment was stopped; onStart then loads again.
     */
    private volatile boolean mLoadInterrupted = false;

    private NewHomeTeamTransferUI mUI;
    private Handler mHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_newhometeam_transfer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws.
        mUI = new NewHomeTeamTransferUI((BaseActivity) getActivity());
        mHandler = new Handler();
        // Null if the launching intent carries no "KEY_TEAMID" extra.
        mTeamId = getActivity().getIntent().getStringExtra("KEY_TEAMID");
        // The first load starts 300 ms after view creation, posted on the main thread. onStart
        // does not load on the first start because mLoadInterrupted is still false.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doWork();
            }
        }, 300);
    }

    private void doWork(){
        new AsyncTask<Object, Object, Object>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mUI.beforeLoading();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The result is always null; rows reach the UI only through the runnables posted
                // from doInBackground.
                mUI.afterLoading();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // The outgoing list is fetched only after the incoming request returns while
                    // the fragment is still attached and started. Otherwise onStart loads both
                    // again.
                    if (getActivity()!=null&&!mIsStop) {
                        BallTeamTransfer inBallTeamTransfer = BallTeamTransfersModel.getBallTeamTransferIn(mTeamId);
                        if (getActivity() != null&&!mIsStop) {
                            if (ValidateUtil.isNotEmpty(inBallTeamTransfer) && ValidateUtil.isNotEmpty(inBallTeamTransfer.list)) {
                                // Each field defaults to "-" and is replaced only when the source
                                // value is not empty.
                                for (final BallTeamTransfer.BallTeamTransferInfo ballTeamTransfer : inBallTeamTransfer.list) {
                                        String personId = "-";
                                        String name = "-";
                                        String teamName = "-";
                                        String value = "-";
                                        if (ValidateUtil.isNotEmpty(ballTeamTransfer.getPerson_id())) {
                                            personId = ballTeamTransfer.getPerson_id();
                                        }
                                        if (ValidateUtil.isNotEmpty(ballTeamTransfer.getName())) {
                                            name = ballTeamTransfer.getName();
                                        }
                                        if (ValidateUtil.isNotEmpty(ballTeamTransfer.transfer)) {
                                            // Only the first transfer record of each player is
                                            // used; incoming rows show the team the player came
                                            // from.
                                            BallTeamTransfer.Transfer transfer = ballTeamTransfer.transfer.get(0);
                                            if (ValidateUtil.isNotEmpty(transfer.from_team_name)) {
                                                teamName = transfer.from_team_name;
                                            }
                                            value = setPlayerValue(transfer.type, transfer.value);
                                        }
                                    final String finalPersonId = personId;
                                    final String finalName = name;
                                    final String finalTeamName = teamName;
                                    final String finalValue = value;
                                    // One post per player, so rows are added on the main thread in
                                    // list order.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mUI.setTransfer(NewHomeTeamTransferUI.TransferIn, finalPersonId, finalName, finalTeamName, finalValue);
                                        }
                                    });
                                }
                            }else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mUI.setTransferEmpty(NewHomeTeamTransferUI.TransferIn);
                                    }
                                });
                            }
                            // The outgoing request runs even when the incoming list was empty.
                            BallTeamTransfer outBallTeamTransfer = BallTeamTransfersModel.getBallTeamTransferOut(mTeamId);
                            if (getActivity() !=null&&!mIsStop) {
                                if (ValidateUtil.isNotEmpty(outBallTeamTransfer) && ValidateUtil.isNotEmpty(outBallTeamTransfer.list)) {
                                    for (final BallTeamTransfer.BallTeamTransferInfo ballTeamTransfer : outBallTeamTransfer.list) {
                                            String personId = "-";
                                            String name = "-";
                                            String teamName = "-";
                                            String value = "-";
                                            if (ValidateUtil.isNotEmpty(ballTeamTransfer.getPerson_id())) {
                                                personId = ballTeamTransfer.getPerson_id();
                                            }
                                            if (ValidateUtil.isNotEmpty(ballTeamTransfer.getName())) {
                                                name = ballTeamTransfer.getName();
                                            }
                                            if (ValidateUtil.isNotEmpty(ballTeamTransfer.transfer)) {
                                                BallTeamTransfer.Transfer transfer = ballTeamTransfer.transfer.get(0);
                                                // Outgoing rows show the team the player went to.
                                                if (ValidateUtil.isNotEmpty(transfer.to_team_name)) {
                                                    teamName = transfer.to_team_name;
                                                }
                                                value = setPlayerValue(transfer.type, transfer.value);
                                            }
                                        final String finalPersonId = personId;
                                        final String finalName = name;
                                        final String finalTeamName = teamName;
                                        final String finalValue = value;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mUI.setTransfer(NewHomeTeamTransferUI.TransferOut, finalPersonId, finalName, finalTeamName, finalValue);
                                            }
                                        });
                                    }
                                } else {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mUI.setTransferEmpty(NewHomeTeamTransferUI.TransferOut);
                                        }
                                    });
                                }
                            } else {
                                // Incoming rows may already be posted at this point; onStart calls
                                // cleanData before reloading so they are not added twice.
                                mLoadInterrupted = true;
                            }
                        } else {
                            mLoadInterrupted = true;
                        }
                    } else {
                        mLoadInterrupted = true;
                    }
                } catch (NetworkErrorException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUI.errorMessage(0, "网络异常");
                        }
                    });
                } catch (NullPointerException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUI.errorMessage(0,"数据异常");
                        }
                    });
                }
                // Always null; onPostExecute only ends the loading state.
                return null;
            }
        }.execute();
    }

    /**
     * "Loan" and "Free Transfer" get fixed labels whatever the value. Otherwise the value is
     * parsed as a float and rounded, and a fee above 10000 is shown in units of 10000 with integer
     * division: "2500000.4" gives 2500000, then 250 followed by the 万 unit and euros; "15999"
     * gives 1. Exactly 10000 stays "10000欧元". A null, empty or unparseable value returns "-".
     */
    public String setPlayerValue(String type, String value) {
        String mMax = "-";
        if ("Loan".equals(type)) {
            mMax = "租借";
        } else if ("Free Transfer".equals(type)) {
            mMax = "自由转会";
        } else if (!ValidateUtil.isEmpty(value)) {
            try {
                float number = Float.parseFloat(value);
                // Math.round on a float returns an int.
                int intV = Math.round(number);
                if (intV > 10000) {
                    mMax = intV / 10000 + "万" + "欧元";
                } else {
                    mMax = intV + "欧元";
                }
            } catch (Exception e) {
            }
        }
        return  mMax;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStop = false;
        // The reload happens only after the background task skipped work because the fragment was
        // stopped or detached.
        if (mLoadInterrupted) {
            mLoadInterrupted = false;
            // Clears rows left by the partial load before the fresh load adds its own.
            mUI.cleanData();
            doWork();
        }
        LogUtil.d("life", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("life", "onStop");
        mIsStop = true;
    }
}
