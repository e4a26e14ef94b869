/*
 * Lists hot matches grouped by time, fetching each page through NewHomeTeamModel.getHotMatch on an
 * AsyncTask. Bottom loads move two counters outwards after each non-empty page until the upper one
 * passes 21. The first pull-to-refresh fetches a fixed range and merges it with every loaded page.
 * When Constants.Hot_BallTeam_Ids is empty, NewHomeTeamModel.setHotTeamId runs on its own task
 * first, and the bottom load starts from that task's onPostExecute.
 */
package com.syrolio.zuqiukong.allmatch.view;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.base.fragment.BaseListFragment;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.NewHomeTeamModel;
import com.syrolio.zuqiukong.newhometeam.view.adapter.HomeTeamMoreMatchAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotMatchFragment extends BaseListFragment<Map.Entry> {

    /**
     * Reset to null before each fetch, so a call that throws makes the task return null.
     */
    private List<HotMatch> hotMatchList;

    int today_forward_day;
    int today_next_day;

    /**
     * Cleared by the first fetch, which uses the counters whatever its flag, so a refresh that
     * comes first still loads the initial range.
     */
    private boolean isFirst;
    /**
     * Every group added by bottom loads, so a top refresh can rebuild the adapter from both lists.
     */
    private List<Map.Entry> tempHotMatchlist;
    private List<Map.Entry> tempTopHotMatchlist;
    /**
     * Set by the first non-empty top refresh; later refreshes only show a toast, so the fixed
     * range is merged at most once.
     */
    private boolean isDown;
    private String homeTeamId;
    private HomeTeamMoreMatchAdapter mHomeTeamMoreMatchAdapter;

    @Override
    public void initData() {
        isFirst = true;
        isDown = false;
        today_forward_day = 1;
        today_next_day = 7;
        tempHotMatchlist = new ArrayList<Map.Entry>();
        tempTopHotMatchlist = new ArrayList<Map.Entry>();
    }

    @Override
    protected void sendRequestData() {
        if (ValidateUtil.isNotEmpty(Constants.Hot_BallTeam_Ids)) {
            new GetDataTask("Bottom").execute();
        } else {
            new GetHotTeamId().execute();
        }
    }

    private class GetHotTeamId extends AsyncTask<Void, Void, List<HotMatch>> {
        @Override
        protected List<HotMatch> doInBackground(Void... params) {
            NewHomeTeamModel.setHotTeamId();
            return null;
        }

        @Override
        protected void onPostExecute(List<HotMatch> result) {
            super.onPostExecute(result);
            new GetDataTask("Bottom").execute();
        }
    }

    @Override
    protected ListBaseAdapter<Map.Entry> getAdapter() {
        mHomeTeamMoreMatchAdapter = new HomeTeamMoreMatchAdapter(getActivity());
        return mHomeTeamMoreMatchAdapter;
    }

    @Override
    public void onRefresh() {
        new GetDataTask("Top").execute();
    }

    /**
     * getData
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<HotMatch>> {
        private String flag;

        private GetDataTask(String flag) {
            this.flag = flag;
        }

        @Override
        protected List<HotMatch> doInBackground(Void... params) {
            try {
                hotMatchList = null;
                if (isFirst) {
                    hotMatchList = NewHomeTeamModel.getHotMatch(today_forward_day, today_next_day);
                    isFirst = false;
                } else if ("Bottom".equals(flag)) {
                    hotMatchList = NewHomeTeamModel.getHotMatch(today_forward_day, today_next_day);
                } else {
                    hotMatchList = NewHomeTeamModel.getHotMatch(8, -1);
                }
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                // netWorkError reports the failure; hotMatchList is still null here, so the task
                // returns null.
                netWorkError();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hotMatchList;
        }

        @Override
        protected void onPostExecute(List<HotMatch> result) {
            super.onPostExecute(result);
            // 更多比赛
            if (ValidateUtil.isEmpty(result)) {
                loadDataCompleteNoData();
            } else {
                List<Map.Entry> entryList = MatchUtil.groupByTime(result);
                if ("Bottom".equals(flag)) {
                    // The counters move only while the upper one is at most 21: 1,7 becomes -7,14,
                    // then -14,21, then -21,28. The fetch after that still runs, but its page is
                    // not shown and loadDataCompleteNoData is called instead.
                    if (ValidateUtil.isNotEmpty(result) && today_next_day <= 21) {
                        if (1 == today_forward_day) {
                            today_forward_day = -7;
                            today_next_day = 14;
                        } else {
                            today_forward_day = today_forward_day - 7;
                            today_next_day = today_next_day + 7;
                        }

                        loadDataSuccess(entryList);
                    } else {
                        loadDataCompleteNoData();
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (!isDown) {
                        isDown = true;
                        // The first refresh clears the adapter and refills it with all bottom
                        // groups plus the refreshed ones, sorted by MatchUtil.comparatorMatch, so
                        // the view is rebuilt rather than appended to.
                        tempTopHotMatchlist.addAll(entryList);
                        mAdapter.cleanData();
                        List<Map.Entry> temp = new ArrayList<Map.Entry>();
                        temp.addAll(tempHotMatchlist);
                        temp.addAll(tempTopHotMatchlist);
                        MatchUtil.comparatorMatch(temp);
                        mAdapter.addData(temp);
                        mAdapter.notifyDataSetChanged();
                        mListView.loadingComplete();
                        mErrorLayout.success();
                    } else {
                        ToastUtil.showShort(getActivity(), "暂无更多数据");
                    }
                }
            }
        }

    }

    /**
     * Appends one bottom page: its groups are also kept in tempHotMatchlist for a later refresh
     * merge, then sorted and added after what the adapter already holds.
     */
    @Override
    public void loadDataSuccess(List<Map.Entry> list) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (ValidateUtil.isNotEmpty(list)) {
            tempHotMatchlist.addAll(list);
        }
        MatchUtil.comparatorMatch(list);
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mListView.loadingComplete();
        mErrorLayout.success();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotMatchFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HotMatchFragment");
        // mHomeTeamMoreMatchAdapter is only set in getAdapter, so getAdapter must have run before
        // the first onResume.
        mHomeTeamMoreMatchAdapter.notifyDataSetChanged();
    }
}
