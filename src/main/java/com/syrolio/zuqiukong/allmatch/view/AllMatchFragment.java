/*
 * Shows subscribed matches grouped by date, loading a window of days in the background and
 * widening that window each time the list asks for more from the bottom. sendRequestData ends in a
 * "Bottom" GetDataTask, directly or through GetHotTeamId, while onRefresh runs a "Top" one. Each
 * task calls NewHomeTeamModel.getSubscribeMatch and, on the main thread, passes the date groups to
 * loadDataSuccess or to the refresh branch. Bottom groups pile up in tempHotMatchlist and the top
 * groups in tempTopHotMatchlist, so the one top refresh can rebuild the adapter from both, sorted
 * by MatchUtil.comparatorMatch.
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

public class AllMatchFragment extends BaseListFragment<Map.Entry> {

    private HomeTeamMoreMatchAdapter mHomeTeamMoreMatchAdapter;

    private List<HotMatch> hotMatchList;


    /**
     * Every date group delivered through loadDataSuccess, kept so the first top refresh can merge
     * them with its own groups after clearing the adapter.
     */
    private List<Map.Entry> tempHotMatchlist;


    private List<Map.Entry> tempTopHotMatchlist;


    /**
     * Arguments for the next bottom request. They start at 1 and 7, and after each accepted bottom
     * result move to -7/14, then -14/21, then -21/28.
     */
    int today_forward_day;


    int today_next_day;


    /**
     * True until the first GetDataTask runs. That first request uses the window fields whatever
     * its flag, so an early top refresh also fetches with 1 and 7.
     */
    private boolean isFirst;


    /**
     * Set by the first top refresh that returns data. Later top refreshes only show a toast,
     * because initData is the only place that clears it.
     */
    private boolean isDown;

    @Override
    public void initData() {
        today_forward_day = 1;
        today_next_day = 7;
        isFirst = true;
        isDown = false;
        tempHotMatchlist = new ArrayList<>();
        tempTopHotMatchlist = new ArrayList<>();
    }

    @Override
    protected void sendRequestData() {

        // With no hot team ids, GetHotTeamId runs first; it fetches nothing and starts the same
        // bottom task when it finishes.
        if (ValidateUtil.isNotEmpty(Constants.Hot_BallTeam_Ids)) {
            new GetDataTask("Bottom").execute();
        } else {
            new GetHotTeamId().execute();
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

    @Override
    public void loadDataSuccess(List<Map.Entry> list) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (ValidateUtil.isNotEmpty(list)) {
            // Groups are recorded before sorting so a later top refresh can merge them; a null or
            // empty list records nothing.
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
        // Relies on getAdapter having already assigned this field; otherwise the call fails on a
        // null reference.
        mHomeTeamMoreMatchAdapter.notifyDataSetChanged();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<HotMatch>> {
        private String flag;

        private GetDataTask(String flag) {
            this.flag = flag;
        }

        @Override
        protected List<HotMatch> doInBackground(Void... params) {
            // Reset first so a list from an earlier task is never returned again.
            hotMatchList = null;
            try {
                if (isFirst) {
                    hotMatchList = NewHomeTeamModel.getSubscribeMatch(today_forward_day, today_next_day);
                    isFirst = false;

                } else {
                    if ("Bottom".equals(flag)) {
                        hotMatchList = NewHomeTeamModel.getSubscribeMatch(today_forward_day, today_next_day); //向后获取数据
                    } else {
                        // Top requests after the first one use the fixed arguments 8 and -1
                        // instead of the window fields.
                        hotMatchList = NewHomeTeamModel.getSubscribeMatch(8, -1);
                    }
                }

            } catch (NetworkErrorException e) {
                // On failure hotMatchList stays null, so the task returns null.
                e.printStackTrace();
                // Only a network error reaches netWorkError. Any other exception is printed, and
                // the null result is treated by onPostExecute as no data.
                netWorkError();
            } catch (Exception e) {
                e.printStackTrace();

            }

            return hotMatchList;
        }

        @Override
        protected void onPostExecute(List<HotMatch> hotMatchList) {
            super.onPostExecute(hotMatchList);

            if (ValidateUtil.isEmpty(hotMatchList)) {
                loadDataCompleteNoData();
            } else {
                // 按日期来将赛事进行分组
                List<Map.Entry> data = MatchUtil.groupByTime(hotMatchList);
                if ("Bottom".equals(flag)) {

                    // The limit is checked before widening. The response fetched with -14/21 is
                    // still shown and moves the window to -21/28, and the next bottom response is
                    // reported as no data even when it has matches.
                    if (ValidateUtil.isNotEmpty(hotMatchList) && today_next_day <= 21) {

                        // The first widening jumps from 1/7 to -7/14; each later one subtracts 7
                        // from the first value and adds 7 to the second.
                        if (1 == today_forward_day) {
                            today_forward_day = -7;
                            today_next_day = 14;
                        } else {
                            today_forward_day -= 7;
                            today_next_day += 7;
                        }
                        loadDataSuccess(data);
                    } else {
                        loadDataCompleteNoData();
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only the first non-empty top result is merged: the adapter is cleared and
                    // refilled from all bottom groups plus the top groups, sorted together.
                    if (!isDown) {
                        isDown = true;
                        tempTopHotMatchlist.addAll(data);
                        mAdapter.cleanData();
                        List<Map.Entry> temp = new ArrayList<>();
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



    private class GetHotTeamId extends AsyncTask<Void, Void, List<HotMatch>> {

        @Override
        protected List<HotMatch> doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(List<HotMatch> hotMatchList) {
            super.onPostExecute(hotMatchList);
            // The background step returns nothing, so this callback only chains into the bottom
            // load.
            new GetDataTask("Bottom").execute();

        }
    }
}
