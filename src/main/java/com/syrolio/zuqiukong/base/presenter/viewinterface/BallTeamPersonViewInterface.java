/*
 * Callbacks through which a team's player lists, or a plain error text, are handed to the
 * implementing view.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;

import java.util.List;

/**
 * 球队（球员数据）
 */
public interface BallTeamPersonViewInterface {

    int ERROR_TYPE_INIT = 0;


    /**
     * @param error 错误信息
     */
    void setErrorMessage(String error);

    void setBallTeamPersonList(List<BallTeamPersonList> TeamList);



}
