/*
 * Loads video pages, news pages and a hot-team news bundle for a news-and-video view, each through
 * an AsyncTask that calls one NewsAndVideoModel getter in the background and passes the result to
 * NewsAndVideoViewInterface from that worker thread. Only NetworkErrorException is caught and
 * turned into an error message; any other exception leaves doInBackground uncaught. The
 * constructor is package-private, so instances can only be created from classes in this package.
 */
package com.syrolio.zuqiukong.base.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.entity.HotTeamNews;
import com.syrolio.zuqiukong.base.entity.News;
import com.syrolio.zuqiukong.base.entity.Youku;
import com.syrolio.zuqiukong.base.presenter.model.NewsAndVideoModel;
import com.syrolio.zuqiukong.base.presenter.viewinterface.NewsAndVideoViewInterface;

import java.util.List;

public class NewsAndVideoPresenter extends BasePresenter{

    private NewsAndVideoModel mNewsAndVideoModel;

    /**
     * Checked for null before each success delivery; error messages are sent regardless of it.
     */
    private Context mContext;

    private NewsAndVideoViewInterface mNewsAndVideoViewInterface;

    NewsAndVideoPresenter(Context context, NewsAndVideoViewInterface addBallTeamViewInterface){
        super(context);
        mContext = context;
        mNewsAndVideoModel = new NewsAndVideoModel(context);
        mNewsAndVideoViewInterface = addBallTeamViewInterface;
    }

    /**
     * 初始化优酷视频列表
     * @param page
     */
    public void initYoukuVideoList(final int page){

        // page goes to getYoukuList unchanged; no range check happens here, so numbering follows
        // whatever the model accepts.
        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    List<Youku> youkuList = mNewsAndVideoModel.getYoukuList(page);

                    // A null context skips delivery, but a null list from the model is still
                    // passed on.
                    if (mContext != null) {
                        mNewsAndVideoViewInterface.setYoukuVideoList(youkuList);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mNewsAndVideoViewInterface.setErrorMessage("网络异常获取数据失败");
                }

                return null;
            }

        };

        asyncTask.execute();
    }

    /**
     * 获取新闻列表
     * @param page 当前页
     */
    public void initNewsList(final int page){

        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    // Same paging contract as the video list: the page number is forwarded without
                    // checks.
                    List<News> newsList = mNewsAndVideoModel.getNewsList(page);

                    if (mContext != null) {
                        mNewsAndVideoViewInterface.setNewsList(newsList);
                    }
                } catch (NetworkErrorException e) {
                    // The error message is sent before the stack trace is printed; the view gets
                    // the same text as the other loaders.
                    mNewsAndVideoViewInterface.setErrorMessage("网络异常获取数据失败");
                    e.printStackTrace();
                }

                return null;
            }

        };

        asyncTask.execute();
    }

    /**
     * 获取球队新闻列表
     */
    public void initHotTeamNewsList(){

        // The request takes no inputs, and the result is a single HotTeamNews object rather than a
        // list.
        AsyncTask<Object, Void, Void> asyncTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    HotTeamNews hotTeamNews = mNewsAndVideoModel.getHotTeamNewsList();

                    if (mContext != null) {
                        mNewsAndVideoViewInterface.setHotTeamNewsList(hotTeamNews);
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mNewsAndVideoViewInterface.setErrorMessage("网络异常获取数据失败");
                }

                return null;
            }

        };

        asyncTask.execute();
    }

}
