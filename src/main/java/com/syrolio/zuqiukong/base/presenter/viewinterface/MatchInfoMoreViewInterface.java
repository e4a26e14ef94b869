/*
 * Callbacks that hand each separately loaded part of a match detail screen to the view, one method
 * per kind of data. Errors arrive as plain text with no type code, unlike the interfaces here
 * whose errorMessage takes an errorType.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.MatchFormations;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.entity.PersonTransfer;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;

import java.util.List;

public interface MatchInfoMoreViewInterface {

    void setMatchInfoMore(MatchInfo matchInfo);
    void setMatchFormations(MatchFormations matchFormations);//阵型
    void setMatchStatistics(MatchStatistics matchStatistics);//技术统计
    void setMatchTeamToTeam(List<MatchInfo> matchTeamToTeamInfo);//球队交锋信息
    /**
     * The only callback in this interface that also receives a cache key, alongside the matches
     * for a date.
     */
    void setMatchByDate(List<MatchInfo> matchListsByDate,String zuqiukong_cache_key);
    /**
     * This and setSeasonPersonIntegration share the MatchStatistics type, so which method is
     * called, not the object type, tells team season data from personal season data.
     */
    void setSeasonIntegration(MatchStatistics matchStatistics);//赛季数据
    void setSeasonPersonIntegration(MatchStatistics matchStatistics);//赛季个人数据
    void setPersonTransfer(List<PersonTransfer> TransferList);//球员转会
    void setCompetitionTrophies(PersonTrophies.Competition competition);//球员荣誉

   /**
     * @param error 错误信息
     */
    void setErrorMessage(String error);
}
