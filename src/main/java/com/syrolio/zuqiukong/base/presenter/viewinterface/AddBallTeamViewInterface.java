package com.syrolio.zuqiukong.base.presenter.viewinterface;

import android.view.View;

import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.CountryArea;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;

import java.util.List;

/**
 * 关注球队
 */
public interface AddBallTeamViewInterface {

    /**
     * 获取国内和欧洲联赛的球队
     */
    void setMatchALLBallTeam(List<CountryTeam> allBallTeam);

    /**
     * 获取当前赛季所有比赛信息
     */
    void setCountryALLMatch(List<AllMatchInfo> allMatchs, String areaid, View v);

    /**
     * 获取所有国家
     */
    void setAllCountry(CountryArea allCountry);

    /**
     * 获取所有子菜单热门球队
     */
    void setHotTeamList(List<Team> hotTeams);

    /**
     * 获取所有国内和欧洲五大联赛球队
     */
    void setCountryTeamList(List<Team> countryTeams);

    /**
     * @param error 错误信息
     */
    void errorMessage(String error);

}
