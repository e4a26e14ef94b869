/*
 * Shows a team's incoming and outgoing player transfers, loaded on a background thread and passed
 * row by row to NewHomeTeamTransferUI. The first load starts 300 ms after onCreate, and a swipe
 * refresh clears the UI and loads again. doWork fetches the incoming list, then the outgoing list,
 * turns each player into four display strings with "-" as fallback and posts each row to the main
 * thread through mHandler. onStop sets mIsStop; a load that sees it gives up and sets
 * mLoadInterrupted, and the next onStart clears the rows and restarts the load.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.entity.BallTeamTransfer;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.BallTeamTransfersModel;
import com.syrolio.zuqiukong.newhometeam.view.ui.NewHomeTeamTransferUI;

public class PlayerTransferActivity extends BaseActivity {

    private NewHomeTeamTransferUI mUI;

    private String mTeamId;

    /**
     * Set in onStop and cleared in onStart; the background load checks it between its network
     * calls.
     */
    private boolean mIsStop = false;

    /**
     * Set when the loader skipped its work because the screen was stopped; onStart then loads again.
     */
    private volatile boolean mLoadInterrupted = false;

    /**
     * Created in onCreate on the main thread, so rows posted through it are applied on the UI
     * thread.
     */
    private Handler mHandler;

    public static final String KEY_TEAM_ID = "KEY_TEAM_ID";

    public static void actionStart(Context context, String mTeamId) {
        Intent intent = new Intent(context, PlayerTransferActivity.class);
        intent.putExtra(KEY_TEAM_ID, mTeamId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_newhometeam_transfer);
        mUI = new NewHomeTeamTransferUI(this);
        mHandler = new Handler();

        mTeamId = getIntent().getStringExtra(KEY_TEAM_ID);

        // Clears the UI before reloading, the same reset onStart does before a restarted load.
        mUI.setSwipeRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mUI.cleanData();
                doWork();
            }
        });

        // The first load runs 300 ms after onCreate, posted on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doWork();
            }
        }, 300);
    }

    /**
     * Runs one load on an AsyncTask. beforeLoading and afterLoading bracket it on the main thread,
     * while doInBackground makes the network calls and hands each row to the UI with
     * mHandler.post, because views may only be changed on the main thread. The task returns no
     * result.
     */
    private void doWork() {
        new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mUI.beforeLoading();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                mUI.afterLoading();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // mIsStop is checked before the incoming fetch, after it and after the
                    // outgoing fetch. Each failed check sets mLoadInterrupted and ends the load,
                    // leaving any rows already posted for onStart to clear.
                    if (this != null && !mIsStop) {
                        final BallTeamTransfer ballTeamTransferIn = BallTeamTransfersModel.getBallTeamTransferIn(mTeamId);
                        if (this != null && !mIsStop) {
                            String mTransferInPersonId;
                            String mTransferInName;
                            String mTransferInFromOrToTeamName;
                            String mTransferInValue;
                            if (ValidateUtil.isNotEmpty(ballTeamTransferIn) && ValidateUtil.isNotEmpty(ballTeamTransferIn.list)) {
                                // Each player starts with "-" in every field and keeps it where
                                // the source value is empty.
                                for(BallTeamTransfer.BallTeamTransferInfo ballTeamTransfer:ballTeamTransferIn.list){

                                mTransferInPersonId = "-";
                                mTransferInName = "-";
                                mTransferInFromOrToTeamName = "-";
                                mTransferInValue = "-";

                                if (ValidateUtil.isNotEmpty(ballTeamTransfer.getPerson_id())) {
                                    mTransferInPersonId = ballTeamTransfer.getPerson_id();
                                }
                                if (ValidateUtil.isNotEmpty(ballTeamTransfer.getName())) {
                                    mTransferInName = ballTeamTransfer.getName();
                                }
                                if (ValidateUtil.isNotEmpty(ballTeamTransfer.transfer)) {
                                    // Only a player's first transfer record is shown; for incoming
                                    // players the other team is the one they came from.
                                    BallTeamTransfer.Transfer transfer = ballTeamTransfer.transfer.get(0);
                                    if (ValidateUtil.isNotEmpty(transfer.from_team_name)) {
                                        mTransferInFromOrToTeamName = transfer.from_team_name;
                                    }
                                    mTransferInValue = setPlayerValue(transfer.type,transfer.value);
                                }
                                // Final copies are needed because the posted anonymous Runnable
                                // can capture only effectively final locals, and these locals are
                                // reassigned on every pass.
                                final String finalmTransferInPersonId = mTransferInPersonId;
                                final String finalmTransferInName = mTransferInName;
                                final String finalmTransferInFromOrToTeamName = mTransferInFromOrToTeamName;
                                final String finalmTransferInValue = mTransferInValue;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mUI.setTransfer(NewHomeTeamTransferUI.TransferIn, finalmTransferInPersonId, finalmTransferInName, finalmTransferInFromOrToTeamName, finalmTransferInValue);
                                    }
                                });
                            }
                        }


                            // The outgoing fetch runs only after the incoming rows are posted, and
                            // shows the team each player went to.
                            final BallTeamTransfer ballTeamTransferOut = BallTeamTransfersModel.getBallTeamTransferOut(mTeamId);
                            if (this != null && !mIsStop) {
                                String mTransferOutPersonId;
                                String mTransferOutName;
                                String mTransferOutFromOrToTeamName;
                                String mTransferOutValue;
                                if (ValidateUtil.isNotEmpty(ballTeamTransferOut) && ValidateUtil.isNotEmpty(ballTeamTransferOut.list)) {
                                    for (BallTeamTransfer.BallTeamTransferInfo ballTeamTransfer : ballTeamTransferOut.list) {
                                    mTransferOutPersonId = "-";
                                    mTransferOutName = "-";
                                    mTransferOutFromOrToTeamName = "-";
                                    mTransferOutValue = "-";
                                    if (ValidateUtil.isNotEmpty(ballTeamTransfer.getPerson_id())) {
                                        mTransferOutPersonId = ballTeamTransfer.getPerson_id();
                                    }
                                    if (ValidateUtil.isNotEmpty(ballTeamTransfer.getName())) {
                                        mTransferOutName = ballTeamTransfer.getName();
                                    }
                                    if (ValidateUtil.isNotEmpty(ballTeamTransfer.transfer)) {
                                        BallTeamTransfer.Transfer transfer = ballTeamTransfer.transfer.get(0);
                                        if (ValidateUtil.isNotEmpty(transfer.to_team_name)) {
                                            mTransferOutFromOrToTeamName = transfer.to_team_name;
                                        }
                                        mTransferOutValue = setPlayerValue(transfer.type,transfer.value);
                                    }
                                    final String finalmTransferOutPersonId = mTransferOutPersonId;
                                    final String finalmTransferOutName = mTransferOutName;
                                    final String finalmTransferOutFromOrToTeamName = mTransferOutFromOrToTeamName;
                                    final String finalmTransferOutValue = mTransferOutValue;
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mUI.setTransfer(NewHomeTeamTransferUI.TransferOut, finalmTransferOutPersonId, finalmTransferOutName, finalmTransferOutFromOrToTeamName, finalmTransferOutValue);
                                        }
                                    });
                                }
                            }
                            // When ValidateUtil judges both responses empty, the empty state is
                            // shown on the outgoing section only.
                            if (ValidateUtil.isEmpty(ballTeamTransferIn) && ValidateUtil.isEmpty(ballTeamTransferOut)) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mUI.setTransferEmpty(NewHomeTeamTransferUI.TransferOut);
                                    }
                                });
                            }
                        } else {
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
                }catch (NullPointerException e){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUI.errorMessage(0, "数据异常");
                        }
                    });
                }


                return null;
            }
        }.execute();
    }

    /**
     * Loan gives 租借 and Free Transfer gives 自由转会 whatever the value; otherwise the value is parsed
     * as a float and rounded to whole euros. Above 10000 it is shown in units of ten thousand with
     * integer division, so "2500000" gives 250万欧元 and "15000" gives 1万欧元, while "10000" gives
     * 10000欧元. Empty or unparseable values give "-".
     */
    public String setPlayerValue (String type,String transferValue) {
        String mTransferValue = "-";
        if ("Loan".equals(type)) {
            mTransferValue = "租借";
        } else if ("Free Transfer".equals(type)) {
            mTransferValue = "自由转会";
        } else if(ValidateUtil.isEmpty(transferValue)){
            mTransferValue = "-";
        } else {
            try{
                float b = Float.parseFloat(transferValue);
                int m = Math.round(b);
                if (m > 10000) {
                    mTransferValue = (m / 10000) + "万欧元";
                } else {
                    mTransferValue =  m + "欧元";
                }
            } catch(Exception e){
                mTransferValue = "-";
            }
        }
        return mTransferValue;
    }


    /**
     * Reloads only if a load was abandoned while stopped; the flag is cleared and the rows reset
     * before the new load starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        mIsStop = false;
        if (mLoadInterrupted) {
            mLoadInterrupted = false;
            mUI.cleanData();
            doWork();
        }
        LogUtil.d("life","onStart");
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("life","onStop");
        mIsStop = true;
    }
}
