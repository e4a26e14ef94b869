/*
 * Callbacks for a team's transfer view: incoming and outgoing transfers arrive through separate
 * methods, and failures come with a type code.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.BallTeamTransfer;

/**
 *
 * 查询转会
 *
 */
public interface BallTeamTransfersViewInterface {

    /**
     * The only errorType value declared in this interface.
     */
    int ERROR_TYPE_INIT = 0;


    /**
     *
     * @param error 错误信息
     */
    void errorMessage(int errorType, String error);

    /**
     * 获取转入
     */
    void setTeamTransfersIn(BallTeamTransfer ballTeamTransfersTransferenInInfo);


    /**
     * 获取转出
     */
    void setTeamTransfersOut(BallTeamTransfer ballTeamTransfersTransferenOutInfo);

}
