/*
 * Callbacks for a team's schedule and results screen: recent form, live matches and the match list
 * arrive separately, the cached ones with a cache key, and each failure is tagged with one of the
 * codes below.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import android.graphics.Bitmap;

import com.syrolio.zuqiukong.base.entity.BallGameLive;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.entity.VictoryOrDefeat;

import java.util.List;

/**
 * 球队（赛程赛果等数据）
 */
public interface TeamInfoViewInterface {

    /**
     * Codes 0 to 3 tell which request failed; code 0 belongs to the deprecated background image
     * callback.
     */
    int ERROR_TYPE_INIT_BACKGROUND_IMAGE = 0;
    int ERROR_TYPE_INIT_LAST5 = 1;
    int ERROR_TYPE_INIT_BALLGAMELIVE_LIST = 2;
    int ERROR_TYPE_INIT_BALLTEAM_MATCH_LIST = 3;


    /**
     *
     * @param error 错误信息
     */
    void errorMessage(int errorType, String error);

    /**
     * The parameter is named exactly like its type, VictoryOrDefeat, and the cache key travels
     * with it.
     */
    void setTeamLast5Info(VictoryOrDefeat VictoryOrDefeat, String zuqiukong_cache_key);


    /**
     * 直播比赛列表
     */
    void setBallGameLiveList(List<BallGameLive> ballGameLive);

    /**
     * 获取比赛信息列表
     */
    void setBallTeamMatchInfoList(BallTeamMatchInfo ballTeamMatchInfo,String zuqiukong_cache_key);

    /**
     * 背景图
     * @param bgImage 背景图
     */
    @Deprecated
    void setTeamBackgroundImage(Bitmap bgImage);



}
