/*
 * Fragment that shows a pull-to-refresh list of news items for the "guanxuan" feed. onCreateView
 * builds the adapter and a NewsPresenter and asks it for the first page. The presenter answers
 * through NewsViewInterface, and only setZuqiukongNewsInfo and setErrorMessage act here, both by
 * posting work to a Handler created on the main thread. A pull from the top clears the adapter and
 * reloads, while a pull from the bottom asks for the next page, so the adapter collects pages
 * until the next top pull.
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
import com.syrolio.zuqiukong.news.view.adapter.NewsInfoOfficialListViewAdapter;

import java.util.List;

public class NewsInfoOfficial extends Fragment implements NewsViewInterface {
    private final String LOG_TAG="NewsInfoOfficial";
    private NewsPresenter mNewsPresenter;
    private NewsInfoOfficialListViewAdapter mNewsInfoOfficialListViewAdapter;
    /**
     * Created in onCreateView, so it is bound to the main thread's looper; presenter callbacks use
     * it to touch views.
     */
    private Handler mHandler;
    private SwipyRefreshLayout  mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Handler has to exist before the presenter's first request at the end of this method,
        // because the callbacks post to it.
        mHandler = new Handler();
        mRootView = (SwipyRefreshLayout) inflater.inflate(R.layout.m_news_info_official, container, false);
        // BOTH enables pulls from the top and the bottom; the listener below tells them apart by
        // direction.
        mRootView.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRootView.setOnRefreshListener(new OfficialRefreshListener());
        mRootView.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        ListView listView = (ListView) mRootView.findViewById(R.id.m_listview);
        mNewsInfoOfficialListViewAdapter = new NewsInfoOfficialListViewAdapter(this.getActivity(), inflater);
        listView.setAdapter(mNewsInfoOfficialListViewAdapter);
        mNewsPresenter = new NewsPresenter(this.getActivity(), NewsInfoOfficial.this);
        mNewsPresenter.initZuqiukongNewsInfo("guanxuan");

        return mRootView;
    }

    // Pull down reloads from the first page, pull up loads the next page
    class OfficialRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // Clearing before the request makes the fresh first page replace the items already
                // shown, rather than follow them.
                mNewsInfoOfficialListViewAdapter.cleanData();
                mNewsPresenter.initZuqiukongNewsInfo("guanxuan");
            } else {
                mNewsPresenter.initZuqiukongNewsInfoNextPage();
            }
            // The spinner is hidden after 1500 ms even if no data arrives; setZuqiukongNewsInfo
            // may hide it sooner.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mRootView.setRefreshing(false);
                }
            }, 1500);
        }
    }

    /**
     * The video, plain-news and hot-news callbacks of the interface are ignored by this list.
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
        // Items are added and the list is told to redraw, both on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNewsInfoOfficialListViewAdapter.addData(data);
                mNewsInfoOfficialListViewAdapter.notifyDataSetChanged();
                mRootView.setRefreshing(false);
            }
        });
    }

    @Override
    public void setHotNews(List<HotNew> data) {

    }

    @Override
    public void setErrorMessage(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the post runs; without an activity
                // there is no context for the toast.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showShort(getActivity().getApplicationContext(),message);
            }
        });
    }
}
