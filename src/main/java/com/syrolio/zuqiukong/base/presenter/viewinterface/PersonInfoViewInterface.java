/*
 * Callbacks for a player detail screen: profile, match entries, honours and injuries each arrive
 * through their own method, and failures come with a type code.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.base.entity.PersonInfo;
import com.syrolio.zuqiukong.base.entity.PersonInjuries;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;

/**
 *
 * 查询球员信息
 *
 */
public interface PersonInfoViewInterface {

    /**
     * The only errorType value declared here; implementations receive it in errorMessage.
     */
    int ERROR_TYPE_INIT = 0;


    /**
     *
     * @param error 错误信息
     */
    void errorMessage(int errorType, String error);

    /**
     * 获取球员信息
     */
    void setPersonInfo(PersonInfo personInfo);

    /**
     * 获取对阵信息
     */
    void setPersonMatchInfo(BallTeamPersonList ballTeamPersonList);

    /**
     * 获取球员荣誉
     */
    void setPersonTrophies(PersonTrophies personTrophies);

    /**
     * 获取球员伤病信息
     */
    void setPersonInjuries(PersonInjuries personInjuries);
}
