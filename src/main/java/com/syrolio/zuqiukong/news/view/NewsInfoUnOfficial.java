/*
 * Fragment that lists news items for the "liuyan" feed in a list that can be pulled from both
 * ends. It creates its own NewsPresenter in onCreateView and requests the first page. Results come
 * back through NewsViewInterface: setZuqiukongNewsInfo appends them and setErrorMessage shows a
 * toast, each posted to a main-thread Handler. A top pull empties the adapter and requests the
 * feed again, while a bottom pull asks the same presenter for its next page, so items build up
 * across pages.
 */
package com.syrolio.zuqiukong.news.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.news.model.entity.HotNew;
import com.syrolio.zuqiukong.news.model.entity.NewVideo;
import com.syrolio.zuqiukong.news.model.entity.ZuqiukongNew;
import com.syrolio.zuqiukong.news.presenter.NewsPresenter;
import com.syrolio.zuqiukong.news.presenter.viewinterface.NewsViewInterface;
import com.syrolio.zuqiukong.news.view.adapter.NewsInfoUnOfficialListViewAdapter;

import java.util.List;

public class NewsInfoUnOfficial extends Fragment implements NewsViewInterface {
    private final String LOG_TAG="NewsInfoOfficial";
    private NewsPresenter mNewsPresenter;
    private NewsInfoUnOfficialListViewAdapter mNewsInfoUnOfficialListViewAdapter;
    /**
     * Bound to the main looper because it is created in onCreateView; presenter callbacks reach
     * the views only through it.
     */
    private Handler mHandler;
    private SwipyRefreshLayout   mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler=new Handler();
        mRootView = (SwipyRefreshLayout) inflater.inflate(R.layout.m_news_info_un_official, container, false);
        mRootView.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRootView.setOnRefreshListener(new OfficialRefreshListener());
        mRootView.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        ListView listView = (ListView) mRootView.findViewById(R.id.m_listview);
        // This adapter is built with only the inflater and receives no activity context.
        mNewsInfoUnOfficialListViewAdapter = new NewsInfoUnOfficialListViewAdapter(inflater);
        listView.setAdapter(mNewsInfoUnOfficialListViewAdapter);
        mNewsPresenter=new NewsPresenter(this.getActivity(),NewsInfoUnOfficial.this);
        // The key string selects the feed the presenter loads; the same key is reused on every top
        // pull, so a reload stays on this feed.
        mNewsPresenter.initZuqiukongNewsInfo("liuyan");

        return mRootView;
    }

    // Pull down reloads from the first page, pull up loads the next page
    class OfficialRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // Example: after three bottom pulls the adapter holds four pages; a top pull
                // empties it, so only the new first page is shown.
                mNewsInfoUnOfficialListViewAdapter.cleanData();
                mNewsPresenter.initZuqiukongNewsInfo("liuyan");
            } else {
                mNewsPresenter.initZuqiukongNewsInfoNextPage();
            }
            // A 1500 ms fallback that hides the spinner whether or not a callback arrives.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mRootView.setRefreshing(false);
                }
            }, 1500);
        }
    }

    /**
     * Only the news-info and error callbacks matter to this list, so these are left empty.
     */
    @Override
    public void setVideos(List<NewVideo> data) {

    }

    @Override
    public void setNextPageVideos(List<NewVideo> data) {

    }

    @Override
    public void setZuqiukongNews(List<ZuqiukongNew> data) {

    }

    @Override
    public void setZuqiukongNewsInfo(final List<ZuqiukongNew> data) {
        // The data is appended and notifyDataSetChanged is called in a posted runnable, so the
        // adapter changes and the ListView redraws on the main thread.

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNewsInfoUnOfficialListViewAdapter.addData(data);
                mNewsInfoUnOfficialListViewAdapter.notifyDataSetChanged();
                // Hiding the spinner as soon as data lands ends the refresh before the 1500 ms
                // fallback fires.
                mRootView.setRefreshing(false);
            }
        });
    }

    @Override
    public void setHotNews(List<HotNew> data) {

    }

    @Override
    public void setErrorMessage(final String message) {
        // Posted so the toast is shown from the main thread, whatever thread the presenter calls
        // from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(getActivity(),message);
            }
        });
    }
}
