/*
 * Callbacks that deliver news lists, video lists and team news to a view, with failures reported
 * as plain text.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.HotTeamNews;
import com.syrolio.zuqiukong.base.entity.News;
import com.syrolio.zuqiukong.base.entity.Youku;

import java.util.List;

/**
 * 新闻和视频
 */
public interface NewsAndVideoViewInterface {


    void setNewsList(List<News> news);



    void setYoukuVideoList(List<Youku> youkuVideo);

    /**
     * Team news comes as a single HotTeamNews object rather than as a list.
     */
    void setHotTeamNewsList(HotTeamNews hotTeamNews);

    /**
     * @param error 错误信息
     */
    void setErrorMessage(String error);

}
