/*
 * Fetches football videos, news, news info of a given type and hot news on background AsyncTasks
 * through NewsModel, and passes each result list to a NewsViewInterface. Videos, news info and hot
 * news are paged. Each first-page method stores a cursor (the last item's id, or a page counter
 * with team ids) that the matching next-page method reads, so a next-page call only continues a
 * list after its first-page call has returned data. A NetworkErrorException in any task becomes a
 * network-error message through setErrorMessage. All view callbacks are made from inside
 * doInBackground, so they run on the AsyncTask worker thread.
 */
package com.syrolio.zuqiukong.news.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.presenter.BasePresenter;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.NewsModel;
import com.syrolio.zuqiukong.news.model.entity.HotNew;
import com.syrolio.zuqiukong.news.model.entity.NewVideo;
import com.syrolio.zuqiukong.news.model.entity.ZuqiukongNew;
import com.syrolio.zuqiukong.news.presenter.viewinterface.NewsViewInterface;

import java.util.List;

public class NewsPresenter extends BasePresenter{
    // zuqiukong news infomation 最新资讯  分类： 流言 官宣
    public static final String INFO_TYPE_OFFICIAL = "guanxuan";
    public static final String INFO_TYPE_UNOFFICIAL = "liuyan";

    private Context mContext;
    private NewsModel mNewsModel;
    /**
     * Video paging cursor: the id of the last video in the most recent non-empty page. It stays
     * null until a page with data has loaded.
     */
    private String mLastId;
    private NewsViewInterface mNewsViewInterface;
    private int mNewInfoPage = 1;
    /**
     * Category passed to the most recent initZuqiukongNewsInfo call that did not throw;
     * initZuqiukongNewsInfoNextPage reuses it.
     */
    private String mNewInfoType;
    /**
     * News-info paging cursor: the _id of the last item of the most recent non-empty page. A null
     * value asks the model for the first page.
     */
    private String mNewInfoLastId;
    /**
     * Number of hot-news pages loaded so far. It is 0 until initHotNews gets a non-empty list,
     * then rises by one per non-empty next page.
     */
    private int mNowHotNewsPage;
    /**
     * Team ids of the last initHotNews call that returned data; the next-page request reuses them.
     */
    private String mHotTeamId;


    /**
     * The same context is passed to BasePresenter and to a new NewsModel, and it is kept so each
     * task can check it before calling the view.
     */
    public NewsPresenter(Context context,NewsViewInterface newsViewInterface){
        super(context);
        mContext = context;
        mNewsModel = new NewsModel(context);
        mNewsViewInterface = newsViewInterface;
    }

    /**
     * Loads the first video page by asking for videos after id "0". On success the last video's id
     * becomes the cursor. An empty list leaves the cursor unchanged but is still handed to
     * setVideos.
     */
    public void initFirstPageViedosList(){
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    List<NewVideo> data = NewsModel.getVideos("0");
                    if(ValidateUtil.isNotEmpty(data))
                        mLastId = data.get(data.size()-1).id;
                    if(mContext!=null)
                        mNewsViewInterface.setVideos(data);
                } catch (NetworkErrorException e) {
                     e.printStackTrace();
                    mNewsViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        }.execute();
    }
    /**
     * Continues the video list from mLastId. An empty result sends a "no more data" message and
     * leaves the cursor as it was, so a repeated call asks for the same page again. The list,
     * empty or not, still goes to setVideos.
     */
    public void initVideoNextPage(){
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    List<NewVideo> data;
                        data = mNewsModel.getVideos(mLastId);
                    if(ValidateUtil.isNotEmpty(data))
                        mLastId = data.get(data.size()-1).id;
                    else
                        mNewsViewInterface.setErrorMessage("没有更多数据");
                    if(mContext!=null)
                        mNewsViewInterface.setVideos(data);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mNewsViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        }.execute();
    }
    /**
     * Fetches the news list in one request, with no cursor kept.
     */
    public void initZuqiukongNews(){
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    List<ZuqiukongNew> zuqiukongNews = mNewsModel.getZuqiukongNews();
                    if(mContext!=null)
                        mNewsViewInterface.setZuqiukongNews(zuqiukongNews);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mNewsViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        }.execute();
    }
    /**
     * Starts a news-info list for the given type by passing a null cursor. The type is stored only
     * after the fetch returns, so a network failure keeps the previous type for later next-page
     * calls.
     */
    public void initZuqiukongNewsInfo(final String type){
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    List<ZuqiukongNew> data = mNewsModel.getZuqiukongNewsInfo(type,null);
                    mNewInfoType = type;
                    if(ValidateUtil.isNotEmpty(data)) {
                        mNewInfoLastId = data.get(data.size() - 1)._id;
                    }
                    if(mContext!=null)
                        mNewsViewInterface.setZuqiukongNewsInfo(data);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mNewsViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        }.execute();
    }
    /**
     * Continues with the stored type and cursor. If initZuqiukongNewsInfo has not yet finished
     * successfully, both are null.
     */
    public void initZuqiukongNewsInfoNextPage(){
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    List<ZuqiukongNew> data;
                    data = mNewsModel.getZuqiukongNewsInfo(mNewInfoType,mNewInfoLastId);
                    if(ValidateUtil.isNotEmpty(data))
                        mNewInfoLastId = data.get(data.size()-1)._id;
                    if(mContext!=null)
                        mNewsViewInterface.setZuqiukongNewsInfo(data);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mNewsViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        }.execute();
    }
    public void initHotNews(final String hotTeamIds){
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // hot news come in pages of 20 items
                    List<HotNew> data = mNewsModel.getHotNews(hotTeamIds, 20);
                    // The page counter and team ids are reset only when data arrives. An empty
                    // result keeps the earlier team ids and page, so next-page calls keep
                    // following the previous list.
                    if(ValidateUtil.isNotEmpty(data)) {
                        mNowHotNewsPage = 1;
                        mHotTeamId = hotTeamIds;
                    }
                    if(mContext!=null)
                        mNewsViewInterface.setHotNews(data);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mNewsViewInterface.setErrorMessage("网络异常获取数据失败");
                } catch (NullPointerException e){
                    mNewsViewInterface.setErrorMessage("没有新的数据");
                }
                return null;
            }
        }.execute();
    }
    public void initHotNewsNextPage(){
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // The second argument grows by 20 for each loaded page. After initHotNews
                    // succeeds (page 1), this asks for 40; once that returns data, the next call
                    // asks for 60. If initHotNews never returned data, the team id is null and the
                    // request is for 20.
                    List<HotNew> data = mNewsModel.getHotNews(mHotTeamId, (mNowHotNewsPage+1) * 20);
                    if(ValidateUtil.isNotEmpty(data)) {
                        mNowHotNewsPage = mNowHotNewsPage + 1;
                    }
                    if(mContext!=null)
                        mNewsViewInterface.setHotNews(data);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mNewsViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        }.execute();
    }
}
