/*
 * Shows a paged list of highlight videos. Each GetDataTask fetches the page after mLastId, then
 * onPostExecute advances that cursor to the page's last id and hands the page to the base list's
 * success or no-data handler. onRefresh resets the cursor to "0" before reloading.
 */
package com.syrolio.zuqiukong.news.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.activity.BaseListActivity;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.NewsModel;
import com.syrolio.zuqiukong.news.model.entity.NewVideo;
import com.syrolio.zuqiukong.news.view.adapter.NewsVideoAdapter;

import java.util.List;

public class NewsVideoActivity extends BaseListActivity<NewVideo> {

    private String mLastId = "0";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NewsVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void sendRequestData() {
        new GetDataTask().execute();
    }

    @Override
    public void onRefresh() {
        mLastId = "0";
        refreshing();
    }

    @Override
    protected String getToolBarTitle() {
        return "视频集锦";
    }

    @Override
    protected NewsVideoAdapter getAdapter() {
        return new NewsVideoAdapter(this);
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<NewVideo>> {
        /**
         * Read when the task object is created, so the request uses the cursor value current at
         * that moment.
         */
        private String mCursor = mLastId;
        private String mNextId;

        @Override
        protected List<NewVideo> doInBackground(Void... params) {
            List<NewVideo> newvideos = null;
            try {
                newvideos = NewsModel.getVideos(mCursor);
                if (ValidateUtil.isNotEmpty(newvideos)) {
                    // The cursor moves on the main thread in onPostExecute. An empty page leaves
                    // it unchanged.
                    mNextId = newvideos.get(newvideos.size() - 1).id;
                }
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                // A network failure leaves newvideos null, which onPostExecute treats as no data.
                netWorkError();
            }
            return newvideos;
        }

        @Override
        protected void onPostExecute(List<NewVideo> result) {
            super.onPostExecute(result);
            // The cursor advances only if no refresh has reset it in the meantime. A task started
            // at "v20" that finishes after onRefresh set "0" leaves "0" in place.
            if (mNextId != null && mCursor.equals(mLastId)) {
                mLastId = mNextId;
            }
            if (ValidateUtil.isNotEmpty(result)) {
                loadDataSuccess(result);
            } else {
                loadDataCompleteNoData();
            }
        }
    }
}
