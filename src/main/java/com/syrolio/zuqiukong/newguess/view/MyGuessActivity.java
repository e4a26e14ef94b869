/*
 * Coin history screen that lists exchange records grouped by day. GetDataTask fetches one page of
 * Exchange records from ShopModel using the cursor mLastId and appends it to allExchangeList. The
 * whole accumulated list is then regrouped by the first ten characters of created_at, passed
 * through MatchUtil.comparatorReversal and handed to loadDataSuccess, which replaces the adapter
 * contents. Refresh empties the accumulated list and resets the cursor, and the options menu adds
 * an entry that opens a coin-instruction web page.
 */
package com.syrolio.zuqiukong.newguess.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseListActivity;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newguess.model.ShopModel;
import com.syrolio.zuqiukong.newguess.model.entity.Exchange;
import com.syrolio.zuqiukong.newguess.view.adapter.MyGuessAdapter;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyGuessActivity extends BaseListActivity<Map.Entry> {

    private static final String LOG_TAG = MyGuessActivity.class.getSimpleName();
    /**
     * Paging cursor: "0" for the first page, then the _id of the last record fetched.
     */
    private String mLastId = "0";
    /**
     * All records loaded since the last refresh, regrouped as a whole after each new page.
     */
    private List<Exchange> allExchangeList = new ArrayList<>();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyGuessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        View headView = LayoutInflater.from(this).inflate(R.layout.m_layout_my_coin_headview, null, false);
        mListView.addHeaderView(headView, null, false);
    }
    @Override
    public void onRefresh() {
        // Both the cursor and the accumulated records must be reset before reloading, or old pages
        // would stay in the grouped list.
        mLastId="0";
        allExchangeList.clear();
        refreshing();
    }

    /* 将数据填充到界面上*/
    @Override
    protected void loadDataSuccess(List<Map.Entry> list) {
        // Overridden to clear the adapter first, because each call gets the regrouped full list
        // rather than only the new page, and adding it on top would duplicate rows.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.cleanData();
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mListView.loadingComplete();
        mErrorLayout.success();
    }

    /**
     * 将不同的兑换数据按日期分组
     */
    public static List<Map.Entry> groupByTime(List<Exchange> list) {
        // Each Map.Entry has a date-prefix key and the list of records sharing it, in input order.
        List<Map.Entry> mapEntries = new ArrayList<>();
        // A HashMap gives no defined key order, so the returned entries are in no useful order
        // until the caller reorders them.
        Map<String, List<Exchange>> excList = new HashMap<>();
        String dateTime;
        for (Exchange exchange : list) {
            // Requires a non-null created_at of at least ten characters, or the loop throws. Two
            // records whose created_at share the same first ten characters land in the same
            // entry's list.
            dateTime = exchange.created_at.substring(0, 10);
            if (!excList.containsKey(dateTime)) {
                List<Exchange> exchangeList = new ArrayList<>();
                exchangeList.add(exchange);
                excList.put(dateTime, exchangeList);
            } else {
                List<Exchange> exchangeList = excList.get(dateTime);
                exchangeList.add(exchange);
            }
        }
        // The entries are the map's own entry objects, so their values are the same lists built
        // above.
        Iterator<Map.Entry<String, List<Exchange>>> iter = excList.entrySet().iterator();
        Map.Entry<String, List<Exchange>> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            mapEntries.add(entry);
        }
        return mapEntries;
    }

    @Override
    protected void sendRequestData() {
        new GetDataTask().execute();
    }

    @Override
    protected String getToolBarTitle() {
        return "我的金币";
    }

    @Override
    protected MyGuessAdapter getAdapter() {
        return new MyGuessAdapter(this);
    }

    /**
     * Snapshots the cursor when the task is built and works out the next cursor, so onPostExecute
     * can tell whether the cursor changed while it ran.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Exchange>> {

        private String mUserId;
        /**
         * The value of mLastId at construction, used both for the request and for the stale check
         * in onPostExecute.
         */
        private String mCursor;
        /**
         * The _id of the last record of this page; stays null when the page is empty, failed or
         * ends in a null record.
         */
        private String mNextId;

        private GetDataTask() {
            mCursor = mLastId;
            AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                mUserId = user.getObjectId();
            }
        }

        @Override
        protected List<Exchange> doInBackground(Void... params) {
            List<Exchange> list = null;
            try {
                list = ShopModel.getExchange(mUserId, mCursor);
                // The second check rejects a null last element before its _id is read.
                if (ValidateUtil.isNotEmpty(list) && ValidateUtil.isNotEmpty(list.get(list.size() - 1))) {
                    mNextId = list.get(list.size() - 1)._id;
                }
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                // After this the list is null, so onPostExecute goes to the no-data branch.
                netWorkError();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Exchange> list) {
            super.onPostExecute(list);
            // The cursor advances only if mLastId still equals this task's starting cursor. After
            // a refresh reset it to "0", or after another task moved it, this task's result does
            // not change it.
            if (mNextId != null && mCursor.equals(mLastId)) {
                mLastId = mNextId;
            }
            if (ValidateUtil.isNotEmpty(list)) {
                allExchangeList.addAll(list);
                // The full accumulated list is regrouped each time, so a day split across two
                // pages ends up in one entry.
                List<Map.Entry> mapEntryList = MyGuessActivity.groupByTime(allExchangeList);
                MatchUtil.comparatorReversal(mapEntryList);
                loadDataSuccess(mapEntryList);
            } else {
                loadDataCompleteNoData();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean tag;
        // The home arrow closes the screen and the event counts as handled without calling super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            tag = true;
        } else {
            if (item.getItemId() == R.id.menu_gold) {
                // The gold menu item opens the web page, and the event is still passed to super
                // afterwards.
                WebViewActivity.actionStart(this, "金币使用说明", "http://store.web.example:8081/goldInstruction");
            }
            tag = super.onOptionsItemSelected(item);
        }
        return tag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the gold menu, whose item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.gold, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
