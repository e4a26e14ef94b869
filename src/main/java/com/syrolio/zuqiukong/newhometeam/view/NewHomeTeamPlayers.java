/*
 * Shows a team's players in a swipe-to-refresh list. The team id comes from the NewHomeTeamHost
 * activity, an AsyncTask fetches the players off the main thread, and PlayerUtil.groupPlayer
 * orders them into entries that a new PlayerAdapter hands to NewHomeTeamPlayersUI on each load.
 * onStart and onStop flip mIsStop, which the loader checks before and after fetching; a skipped
 * load sets mLoadInterrupted, and onStart repeats it. While started, the fragment listens on
 * EventBus for toolbar offset events that switch pull-to-refresh on or off.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.accounts.NetworkErrorException;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.PlayerUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.BallTeamPersonModel;
import com.syrolio.zuqiukong.newhometeam.view.ui.NewHomeTeamPlayersUI;
import com.syrolio.zuqiukong.news.event.ToolBarOffsetChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 球队首页的球员tab页面，使用recyclerView
 * <p/>
 * 从宿主(NewHomeTeamHost)中获取球队id
 *
 */
public class NewHomeTeamPlayers extends Fragment {


    private NewHomeTeamPlayersUI mUI;
    private String mTeamId;
    private String mTeamType;
    private Handler mHandler;
    /**
     * Written on the main thread in onStart and onStop, and read by doInBackground on a worker
     * thread.
     */
    private boolean mIsStop = false;
    /**
     * Set when the loader skipped its work because the fragment was stopped; onStart then loads again.
     */
    private volatile boolean mLoadInterrupted = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_newhometeam_players, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUI = new NewHomeTeamPlayersUI(view);
        // Created on the main thread, so the error messages that doInBackground posts run there
        // and may touch mUI.
        mHandler = new Handler();
        // Assumes the host is a NewHomeTeamHost; any other host throws ClassCastException.
        mTeamId = ((NewHomeTeamHost) getActivity()).getTeamId();
        LogUtil.d("NewHomeTeamPlayers", "mTeamType" + mTeamType);
        // Loads at once; each later swipe starts another independent AsyncTask.
        doWork();

        mUI.setRecyclerViewOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doWork();
            }
        });
        //tab头点击进入球队转会页面
        mUI.setPlayerTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerTransferActivity.actionStart(getActivity(), mTeamId);
            }
        });
    }

    private void doWork() {
        //如果是国家队则下面不显示球队转会栏目
        mUI.isNationTeam(getTeamType());
        new AsyncTask<Void, Void, List<BallTeamPersonList>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mUI.beforeLoading();
            }

            @Override
            protected void onPostExecute(List<BallTeamPersonList> ballTeamPersonLists) {
                super.onPostExecute(ballTeamPersonLists);
                // The loading state ends on every path. A null result from an error or a skipped
                // fetch only logs, which leaves the previous adapter in place.
                mUI.afterLoading();
                if (ValidateUtil.isNotEmpty(ballTeamPersonLists)) {
                    List<Map.Entry> orderPersonList = PlayerUtil.groupPlayer(ballTeamPersonLists);
                    PlayerAdapter playerAdapter = new PlayerAdapter(orderPersonList);
                    mUI.setPlayerAdapter(playerAdapter);
                } else {
                    LogUtil.d("NewHomeTeamPlayers", "noData");
                }
            }

            @Override
            protected List<BallTeamPersonList> doInBackground(Void... params) {
                List<BallTeamPersonList> ballTeamPersonList = null;
                // Skips the fetch if the fragment is detached or stopped. The second check drops a
                // result that arrives after either happens. onStart then loads again.
                if (getActivity() != null && !mIsStop) {
                    try {
                        ballTeamPersonList = BallTeamPersonModel.getBallTeamPersonList(mTeamId);
                        if (getActivity() != null && !mIsStop) {
                            return ballTeamPersonList;
                        } else {
                            mLoadInterrupted = true;
                            return null;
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
                                mUI.errorMessage(0, "数据异常");
                            }
                        });
                    }
                } else {
                    mLoadInterrupted = true;
                }
                return ballTeamPersonList;
            }
        }.execute();
    }


    public String getTeamType() {
        return getActivity() == null ? "" : ((NewHomeTeamHost) getActivity()).getTeamType();
    }

    /**
     * Re-reads the team id before loading so the host's current team is used; this needs an
     * attached NewHomeTeamHost.
     */
    public void onRefresh() {
        mTeamId = ((NewHomeTeamHost) getActivity()).getTeamId();
        doWork();
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStop = false;
        LogUtil.d("life", "onStart");
        // Paired with the unregister in onStop, so onEvent only arrives while the fragment is
        // started.
        EventBus.getDefault().register(this);
        // Cleared before doWork so that a load skipped again can set it anew.
        if (mLoadInterrupted) {
            mLoadInterrupted = false;
            doWork();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("life", "onStop");
        mIsStop = true;
        EventBus.getDefault().unregister(this);
    }

    //根据工具栏偏移开关下拉刷新
    public void onEvent(ToolBarOffsetChangedEvent toolBarOffsetChangedEvent) {
        mUI.setSwipeRefreshEnabled(toolBarOffsetChangedEvent.openRefresh);
    }

    /**
     * Keeps the list it is given rather than a copy, so cleanData also empties the caller's list.
     * Each grouped entry is one row.
     */
    public static class PlayerAdapter extends RecyclerView.Adapter {


        private List<Map.Entry> mData;

        public PlayerAdapter(List<Map.Entry> data) {
            mData = data;
        }

        /**
         * 清空数据
         */
        public void cleanData() {
            if (ValidateUtil.isNotEmpty(mData))
                mData.clear();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewHomeTeamPlayersUI.ItemViewHolder(NewHomeTeamPlayersUI.getView(parent));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ItemViewHolder rows.
            NewHomeTeamPlayersUI.ItemViewHolder itemViewHolder = (NewHomeTeamPlayersUI.ItemViewHolder) holder;
            itemViewHolder.setItemData(mData.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            /**
             * 只有一种条目类型
             */
            return NewHomeTeamPlayersUI.ITEM;
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows.
            return ValidateUtil.isEmpty(mData) ? 0 : mData.size();
        }
    }
}
