/*
 * Lists the matches of one season grouped by time, loading them through
 * NewHomeTeamModel.getMatchInfoMore with bounds from DateUtil.getCurrentTimeAddOrSubtractXday. Two
 * windows of offsets are kept: a foot window that moves forward 14 at a time on bottom loads, and
 * a head window that moves back 7 at a time on pull-to-refresh. Bottom pages are appended to the
 * list. Each refresh clears the adapter and refills it with every bottom and refresh page, sorted.
 * The season id is read once from MatchDetailActivity.allMatchSeasonId in initData.
 */
package com.syrolio.zuqiukong.allmatchdetail.view;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.base.fragment.BaseListFragment;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.NewHomeTeamModel;
import com.syrolio.zuqiukong.newhometeam.view.adapter.HomeTeamMoreMatchAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllMatchDetailMatchFragment extends BaseListFragment<Map.Entry> {

    private List<HotMatch> hotMatchList;

    /**
     * The first fetch covers -3 to 21 and always moves the head window to -10..-3. If that fetch
     * was a bottom load and returned matches, the foot window moves to 21..35.
     */
    int foot_today_forward_day = 0;
    int foot_today_next_day = 21;
    int head_today_start_day = 0;
    int head_today_next_day = -3;

    /**
     * Cleared by the first fetch, which uses the fixed -3 to 21 range whatever its flag.
     */
    private boolean isFirst = true;
    private List<Map.Entry> tempHotMatchlist;
    private List<Map.Entry> tempTopHotMatchlist;
    private HomeTeamMoreMatchAdapter mHomeTeamMoreMatchAdapter;
    private String seasonId;

    @Override
    public void initData() {
        seasonId = MatchDetailActivity.allMatchSeasonId;
        tempHotMatchlist = new ArrayList<Map.Entry>();
        tempTopHotMatchlist = new ArrayList<Map.Entry>();
    }

    @Override
    protected void sendRequestData() {
        new GetDataTask("Bottom").execute();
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
            hotMatchList = null;
            try {
                if (isFirst) {
                    hotMatchList = NewHomeTeamModel.getMatchInfoMore(seasonId, DateUtil.getCurrentTimeAddOrSubtractXday(-3), DateUtil.getCurrentTimeAddOrSubtractXday(21));
                    head_today_start_day = head_today_next_day;
                    head_today_next_day = head_today_start_day - 7;
                    isFirst = false;
                } else if ("Bottom".equals(flag)) {
                    hotMatchList = NewHomeTeamModel.getMatchInfoMore(seasonId, DateUtil.getCurrentTimeAddOrSubtractXday(foot_today_forward_day), DateUtil.getCurrentTimeAddOrSubtractXday(foot_today_next_day));
                } else {
                    hotMatchList = NewHomeTeamModel.getMatchInfoMore(seasonId, DateUtil.getCurrentTimeAddOrSubtractXday(head_today_next_day), DateUtil.getCurrentTimeAddOrSubtractXday(head_today_start_day));
                }
            } catch (NetworkErrorException e) {
                e.printStackTrace();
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
                    if (ValidateUtil.isNotEmpty(result)) {
                        // The foot window advances only on a non-empty page: 0,21 becomes 21,35,
                        // then 35,49. An empty page ends with loadDataCompleteNoData and moves
                        // nothing.
                        foot_today_forward_day = foot_today_next_day;
                        foot_today_next_day = foot_today_forward_day + 14;
                        loadDataSuccess(entryList);
                    } else {
                        loadDataCompleteNoData();
                    }
                } else {
                    // Each non-empty refresh steps the head window back by 7: a fetch of -10..-3
                    // leaves it at -17..-10 for the next refresh. An empty refresh leaves it in
                    // place.
                    head_today_start_day = head_today_next_day;
                    head_today_next_day = head_today_start_day - 7;

                    mSwipeRefreshLayout.setRefreshing(false);

                    if (ValidateUtil.isNotEmpty(result)) {
                        // Refreshed groups replace the view rather than being appended: all bottom
                        // and refresh groups so far are combined, sorted by
                        // MatchUtil.comparatorMatch and set after clearing the adapter.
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

        /**
         * Declared on the task itself, so the call in onPostExecute resolves here. It records the
         * page for later refresh merges, then sorts and appends it.
         */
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

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllMatchDetailMatchFragment");
        // mHomeTeamMoreMatchAdapter is only set in getAdapter, so getAdapter must have run before
        // the first onResume.
        mHomeTeamMoreMatchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllMatchDetailMatchFragment");
    }
}
