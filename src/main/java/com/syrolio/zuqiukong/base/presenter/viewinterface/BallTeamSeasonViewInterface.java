/*
 * Callbacks for a season standings screen: header data, table rows and win data each arrive
 * separately, the cached ones together with a cache key, and failures are reported with a type
 * code.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.BallTeamSeasonInfo;

import java.util.List;

/**
 * 查询赛季积分榜
 */
public interface BallTeamSeasonViewInterface {



    /**
     * Type codes passed as errorType in errorMessage; the values declared here are 0, 1 and 3.
     */
    int ERROR_TYPE_INIT_BALLTEAMSEASON_LIST = 0;
    int ERROR_TYPE_INIT_BALLTEAMSEASON_INFO = 1;
    int ERROR_TYPE_INIT_BALLTEAMSEASON_WIN = 3;


    /**
     *
     * @param error 错误信息
     */
    void errorMessage(int errorType, String error);

    /**
     * 获取积分榜顶部数据
     */
    void setBallTeamSeasonInfo(BallTeamSeasonInfo.LastSeason lastSeason, String zuqiukong_cache_key);



    /**
     * 积分榜具体数据
     */
    void setBallTeamSeasonList(List<BallTeamSeasonInfo> ballTeamSeasonInfo);

    /**
     * 赔率具体信息
     */
    void setBallTeamSeasonWINList(List<BallTeamSeasonInfo.BallTeamSeasonWINInfo> ballTeamSeasonWIN, String zuqiukong_cache_key);


}
