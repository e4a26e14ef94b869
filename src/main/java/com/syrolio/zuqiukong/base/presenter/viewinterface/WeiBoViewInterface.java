package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.WeiBoPage;

/**
 * 微博
 */
public interface WeiBoViewInterface {

    /**
     * Passed as errorType to tell a first-page failure apart from a next-page failure.
     */
    int ERROR_TYPE_INIT_WEIBO_FIRST_PAGE = 0;

    int ERROR_TYPE_INIT_WEIBO_NEXT_PAGE = 1;

    /**
     * @param hostTeamWeiBoPage 微博信息第一页
     */
    void setFirstPager(WeiBoPage hostTeamWeiBoPage);

    /**
     * @param hostTeamWeiBoNextPage 微薄信息下一页
     */
    void setNextPager(WeiBoPage hostTeamWeiBoNextPage);

    /**
     * @param errorType 错误编号，通过该编号，显示不同的错误
     * @param error     错误信息
     */
    void errorMessage(int errorType, String error);
}
