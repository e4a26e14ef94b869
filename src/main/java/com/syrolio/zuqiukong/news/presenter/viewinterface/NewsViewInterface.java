/*
 * Callbacks through which NewsPresenter delivers each kind of fetched list, or an error message,
 * to the screen that displays them.
 */
package com.syrolio.zuqiukong.news.presenter.viewinterface;

import com.syrolio.zuqiukong.news.model.entity.HotNew;
import com.syrolio.zuqiukong.news.model.entity.NewVideo;
import com.syrolio.zuqiukong.news.model.entity.ZuqiukongNew;

import java.util.List;

public interface NewsViewInterface {
    public void setZuqiukongNews(List<ZuqiukongNew> zuqiukongNews);
    public void setErrorMessage(String msg);
    public void setVideos(List<NewVideo> data);
    public void setNextPageVideos(List<NewVideo> data);
    public void setZuqiukongNewsInfo(List<ZuqiukongNew> data);
    public void setHotNews(List<HotNew> data);
}
