package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;

import java.util.List;

/**
 * 热门比赛
 */
public interface HotMatchViewInterface {

    /**
     *
     * 获取热门比赛数据
     */
    void setHotMatchList(BallTeamMatchInfo hotMatchs,String zuqiukong_cache_key);

    /**
     *
     * 获取所有比赛信息
     */
    void setAllMatchList(List<AllMatchInfo> allMatchs);

    /**
     *
     * 根据赛事id获取赛季id
     */
    void setSeasonIdByCompertitionId(String competitionId, String seasonId,String zuqiukong_cache_key);

}
