/*
 * Shows a team's seasons in a list: when the view is created and on each swipe refresh, a
 * background task fetches the season list, then win records keyed by competition id, then one
 * last-season record per season, and passes the joined list to a SeasonAdapter. The task checks
 * getActivity() and mIsStop after requests and returns null when the fragment has gone or stopped,
 * which shows the no-data state. Error messages are posted to the main thread through mHandler.
 * Between onStart and onStop the fragment is registered on EventBus, so toolbar offset events turn
 * swipe refresh on or off.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.accounts.NetworkErrorException;
import android.animation.Animator;
import android.app.Activity;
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
import com.syrolio.zuqiukong.base.entity.BallTeamSeasonInfo;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.BallTeamSeasonModel;
import com.syrolio.zuqiukong.newhometeam.view.ui.NewHomeTeamSeasonUI;
import com.syrolio.zuqiukong.news.event.ToolBarOffsetChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHomeTeamSeason extends Fragment{

    private String mTeamId;
    /**
     * Cleared in onStart and set in onStop; the background task reads it to drop results that
     * arrive after the fragment stopped.
     */
    private boolean mIsStop = false;

    private NewHomeTeamSeasonUI mUI;
    private Handler mHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_newhometeam_season, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("life", "onViewCreated");
        mHandler = new Handler();
        mUI = new NewHomeTeamSeasonUI(view);
        // The host activity must be a NewHomeTeamHost, or this cast throws.
        mTeamId = ((NewHomeTeamHost) getActivity()).getTeamId();
        // mTeamId must be assigned before this call because doInBackground reads it.
        doWork();
        mUI.setRecyclerViewOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doWork();
            }
        });
    }
    /**
     * Each call starts a new task and does not cancel any earlier one.
     */
    private void doWork(){
        new AsyncTask<Void, Void, List<BallTeamSeasonInfo>>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mUI.beforeLoading();
            }

            @Override
            protected void onPostExecute(List<BallTeamSeasonInfo> ballTeamSeasonInfos) {
                super.onPostExecute(ballTeamSeasonInfos);
                // The loading state ends first; then a null or empty result, which covers every
                // early return and both catch blocks, selects the no-data state.
                mUI.afterLoading();
                if (ValidateUtil.isNotEmpty(ballTeamSeasonInfos)){
                    SeasonAdapter seasonAdapter = new SeasonAdapter(ballTeamSeasonInfos);
                    mUI.setSeasonAdapter(seasonAdapter);
                    mUI.setHaveData();
                }else{
                    mUI.setNoData();
                }
            }

            @Override
            protected List<BallTeamSeasonInfo> doInBackground(Void... params) {
                // Stays null unless the first request succeeds, so a failure before that returns
                // null.
                List<BallTeamSeasonInfo> mBallTeamSeasonsList = null;
                if (getActivity()!=null){
                    try {
                        mBallTeamSeasonsList = BallTeamSeasonModel.getBallTeamSeasonList(mTeamId);
                        // Checked again after the request, because the fragment may have stopped
                        // or detached while it ran.
                        if (getActivity()==null||mIsStop) {
                            return null;
                        }
                        if (ValidateUtil.isNotEmpty(mBallTeamSeasonsList)){

                            List<BallTeamSeasonInfo.BallTeamSeasonWINInfo> winList = BallTeamSeasonModel.getBallTeamSeasonWINInfo(mTeamId);
                            // An empty win list discards the whole result, so no seasons are shown
                            // even if the season list had entries.
                            if (getActivity()==null||mIsStop||ValidateUtil.isEmpty(winList)){
                                return null;
                            }
                            // If two win records share a competition id, the later one wins; a
                            // season with no matching id gets null as its win info.
                            Map<String, BallTeamSeasonInfo.BallTeamSeasonWINInfo> winMap = new HashMap<>();
                            for (BallTeamSeasonInfo.BallTeamSeasonWINInfo win: winList) {
                                winMap.put(win.getCompetition_id(), win);
                            }
                            for (BallTeamSeasonInfo season: mBallTeamSeasonsList) {
                                // One request per season, run one after another: five seasons mean
                                // five extra calls. The result is stored on the season before it
                                // is checked.
                                BallTeamSeasonInfo.LastSeason lastSeason = BallTeamSeasonModel.getBallTeamSeasonInfo(mTeamId, season.getSeason().getSeason_id());
                                season.lastSeason = lastSeason;
                                BallTeamSeasonInfo.BallTeamSeasonWINInfo winInfo = winMap.get(season.getCompetition_id());
                                season.ballTeamSeasonWINInfo = winInfo;

                                // An empty last-season record for any single season discards the
                                // whole list, not just that season.
                                if (getActivity()==null||ValidateUtil.isEmpty(lastSeason)){
                                    return null;
                                }
                            }
                        }
                    } catch (NetworkErrorException e) {
                        // mHandler was created on the main thread in onViewCreated, so this runs
                        // there. After an error, nothing is returned so the no-data state is shown.
                        mBallTeamSeasonsList = null;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUI.errorMessage(0, "网络异常");
                            }
                        });
                    } catch (NullPointerException e) {
                        // Any NullPointerException thrown in the block, including one from
                        // malformed response data, ends up here.
                        mBallTeamSeasonsList = null;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUI.errorMessage(0,"数据异常");
                            }
                        });
                    }
                }
                // Null here means the activity was already gone at the start, an early return
                // happened, or an exception was caught.
                return mBallTeamSeasonsList;
            }
        }.execute();
    }

    /**
     * Unlike the swipe listener, this re-reads the team id from the host before reloading, so a
     * changed team is picked up.
     */
    public void onRefresh() {
        mTeamId = ((NewHomeTeamHost) getActivity()).getTeamId();
        doWork();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("life", "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("life", "onCreate");
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        LogUtil.d("life", "onCreateAnimator");
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("life", "onHiddenChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("life", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("life", "onPause");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d("life", "onLowMemory");
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStop = false;
        LogUtil.d("life", "onStart");
        // Paired with unregister in onStop; while registered, ToolBarOffsetChangedEvent posts
        // reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("life", "onStop");
        mIsStop = true;
        EventBus.getDefault().unregister(this);
    }
    /**
     * mUI is already set here, because onViewCreated runs before onStart, and events arrive only
     * after onStart registers.
     */
    public void onEvent(ToolBarOffsetChangedEvent toolBarOffsetChangedEvent) {
        mUI.setSwipeRefreshEnabled(toolBarOffsetChangedEvent.openRefresh);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("life", "onSaveInstanceState");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.d("life", "onAttach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d("life", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("life", "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("life", "onDetach");
    }

    /**
     * Holds the caller's list directly; cleanData empties that same list object.
     */
    public static class SeasonAdapter extends RecyclerView.Adapter {

        private List<BallTeamSeasonInfo> mData;
        public SeasonAdapter(List<BallTeamSeasonInfo> data){
            mData = data;
        }
        public void cleanData(){
            if (ValidateUtil.isNotEmpty(mData)){
                mData.clear();
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemSeason = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_team_season, parent, false);
            return new NewHomeTeamSeasonUI.ItemViewHolder(itemSeason);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only ItemViewHolder and there is a
            // single view type.
            NewHomeTeamSeasonUI.ItemViewHolder itemViewHolder = (NewHomeTeamSeasonUI.ItemViewHolder) holder;
            itemViewHolder.setData(mData.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the adapter can be built with null.
            return ValidateUtil.isEmpty(mData) ? 0 : mData.size();
        }
    }
}
