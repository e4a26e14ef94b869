/*
 * Shows a paged news list for one news type in a recycler fragment with pull-to-refresh.
 * newInstance stores the type in the arguments, and onViewCreate reads it back and sets the
 * inherited page cursor mLastId. sendRequestData starts a GetDataTask, which fetches a page on a
 * worker thread and passes it to loadDataSuccess or loadDataCompleteNoData. Each non-empty page
 * moves the cursor to its last item's _id. While started, the fragment listens on the default
 * EventBus so that toolbar movement can turn refresh on or off.
 */
package com.syrolio.zuqiukong.news.view;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.os.Bundle;

import com.syrolio.zuqiukong.base.adapters.RecycleBaseAdapter;
import com.syrolio.zuqiukong.base.fragment.BaseRecycleFragment;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.event.ToolBarOffsetChangedEvent;
import com.syrolio.zuqiukong.news.model.NewsMainModel;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.adapter.NewsOtherAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsOtherFragment extends BaseRecycleFragment<NewsMain.News> {
    public static final String KEY_TYPE = "key_type";
    private String mType;
    /**
     * Set true in onDetach. Once the fragment has left its activity, doInBackground skips the
     * network call and returns null.
     */
    public boolean mIsFinish = false;
    private List<NewsMain.News> mNews;

    public static NewsOtherFragment newInstance(String type) {
        NewsOtherFragment fcontent = new NewsOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        fcontent.setArguments(bundle);
        return fcontent;
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered only between onStart and onStop, while this object is registered with EventBus.
     */
    public void onEvent(ToolBarOffsetChangedEvent tbEvent) {
        mSwipeRefreshLayout.setEnabled(tbEvent.openRefresh);
    }

    @Override
    protected void sendRequestData() {
        new GetDataTask().execute();
    }

    @Override
    protected void onViewCreate() {
        mIsFinish = false;
        mType = getArguments().getString(KEY_TYPE);
        mLastId = "0";
    }

    @Override
    protected RecycleBaseAdapter getAdapter() {
        return new NewsOtherAdapter(getActivity());
    }

    @Override
    public void onRefresh() {
        // A refresh starts from cursor "1", while a newly created view starts from "0".
        mLastId = "1";
        refreshing();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsFinish = true;
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<NewsMain.News>> {

        @Override
        protected List<NewsMain.News> doInBackground(Void... params) {
            List<NewsMain.News> result = null;
            try {
                if (!mIsFinish) {
                    LogUtil.d("NewsOtherFragment", "doInBackground");
                    result = NewsMainModel.getNews(mLastId, mType).news;
                    mNews = result;
                }
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                netWorkError();
                LogUtil.d("NewsOtherFragment", "网络错误");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                netWorkError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<NewsMain.News> result) {
            super.onPostExecute(result);
            if (ValidateUtil.isNotEmpty(result)) {
                loadDataSuccess(result);
                // mNews holds the list doInBackground just returned, so a page ending with _id
                // "n9" makes the next request use "n9".
                mLastId = mNews.get(mNews.size() - 1)._id;
            } else {
                loadDataCompleteNoData();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
