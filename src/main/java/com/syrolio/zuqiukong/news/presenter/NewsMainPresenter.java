/*
 * Loads the news tab page by page and drives the adapter and the screen through NewsMainUI
 * callbacks. The constructor builds the adapter and starts the first load. Each load fetches
 * videos and a news page on a background thread and posts the header data to the adapter. Then, on
 * the UI thread, it either installs an endless-scroll wrapper (first page or refresh) or appends a
 * further page. mLastId serves as both a paging cursor and a mode flag, and mLoadGeneration lets
 * onRefresh discard loads started before it.
 */
package com.syrolio.zuqiukong.news.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;
import com.syrolio.zuqiukong.base.presenter.BasePresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.BaseUiInterface;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.NewsMainModel;
import com.syrolio.zuqiukong.news.model.NewsModel;
import com.syrolio.zuqiukong.news.model.entity.NewVideo;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.NewMainFragment;

import java.util.List;

public class NewsMainPresenter extends BasePresenter {

    private NewsMainUI mNewsMainUI;
    private NewMainAdapter mAdapter;
    private EndlessRecyclerViewAdapter mLoadMoreAdapter;
    /**
     * "0" means the initial load, "1" a refresh, and any other value is the _id of the last item
     * received.
     */
    private String mLastId = "0";
    /**
     * Bumped by onRefresh; each load captures it at start and ignores its result if it has
     * changed.
     */
    private int mLoadGeneration = 0;

    private Context mContext;
    private NewMainFragment mNewMainFragment;
    public NewsMainPresenter(Context context, NewsMainUI newsMainUI, NewMainFragment newMainFragment) {
        super(context, newsMainUI);
        mContext = context;
        mNewsMainUI = newsMainUI;
        mNewMainFragment = newMainFragment;
        doWork();
    }

    private void doWork() {
        mNewsMainUI.init();
        mAdapter = new NewMainAdapter();
        loadData();
    }

    private void loadData() {
        // Captured now so that onPostExecute can tell whether a refresh happened while this
        // request ran.
        final int generation = mLoadGeneration;
        new AsyncTask<Void, Void, List<NewsMain.News>>() {
            @Override
            protected List<NewsMain.News> doInBackground(Void... params) {
                try {
                    final List<NewVideo> video = NewsModel.getVideos("0");
                    // Requests the page after mLastId for the type the screen reports.
                    final NewsMain mNewsMain = NewsMainModel.getNews(mLastId, mNewsMainUI.getType());

                    // Adapter state is changed only on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setHead(video, mNewsMain, mNewMainFragment, mNewsMainUI);
                        }
                    });
                    return mNewsMain.news;
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Any failure yields null, which onPostExecute treats like an empty page.
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress bar shows only on the initial load, not on refresh or paging.
                if ("0".equals(mLastId)) {
                    mNewsMainUI.showProgressBar();
                }
            }

            @Override
            protected void onPostExecute(List<NewsMain.News> news) {
                super.onPostExecute(news);
                if (generation != mLoadGeneration) {
                    return;
                }
                mNewsMainUI.hideProgressBar();
                if (ValidateUtil.isNotEmpty(news)) {
                    // A cursor other than "0" or "1" marks a load-more request, so the wrapper
                    // already exists and is told that data arrived.
                    if (!"0".equals(mLastId) && !("1").equals(mLastId)) {
                        if (ValidateUtil.isNotEmpty(news)) {
                            mLoadMoreAdapter.onDataReady(true);
                            mAdapter.addData(news);
                        }else {
                            mLoadMoreAdapter.onDataReady(false);
                        }
                    } else {
                        mAdapter.addData(news);
                        if (ValidateUtil.isNotEmpty(news)) {
                            // The wrapper calls loadData again when the user reaches the end,
                            // continuing from the updated cursor.
                            mLoadMoreAdapter = new EndlessRecyclerViewAdapter(mContext, mAdapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    loadData();
                                }
                            });
                            mNewsMainUI.setRecyclerViewAdapter(mLoadMoreAdapter);
                        }else {
                            mNewsMainUI.setRecyclerViewAdapter(mAdapter);
                        }
                    }
                    if(ValidateUtil.isNotEmpty(news)){
                        // Advances the cursor to the last received item, which also leaves
                        // first-load and refresh mode.
                        mLastId = news.get(news.size() - 1)._id;
                    }
                }else {
                    // An empty or failed load-more page tells the wrapper there is no more data;
                    // an empty first page changes nothing.
                    if (!"0".equals(mLastId) && !("1").equals(mLastId)) {
                        mLoadMoreAdapter.onDataReady(false);
                    }
                }


            }
        }.execute();
    }

    public void onRefresh() {
        // Cursor "1" makes the next result install a fresh wrapper without showing the progress
        // bar.
        mLastId = "1";
        mLoadGeneration++;
        mAdapter.cleanData();
        loadData();
    }

    public void onDestroy() {
        mAdapter.onDestroy();
    }

    public interface NewsMainUI extends BaseUiInterface {
        void init();

        void showProgressBar();

        void hideProgressBar();

        void setRecyclerViewAdapter(RecyclerView.Adapter adapter);

        void setRefreshEnable(boolean enable);

        String getType();
    }

}
