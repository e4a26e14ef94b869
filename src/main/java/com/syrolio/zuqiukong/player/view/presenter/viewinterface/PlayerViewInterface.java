/*
 * Callbacks a player screen implements to receive the three results of PlayerPresenter; each one
 * may be passed null when loading failed.
 */
package com.syrolio.zuqiukong.player.view.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.PersonInjuries;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;
import com.syrolio.zuqiukong.base.presenter.viewinterface.BaseUiInterface;
import com.syrolio.zuqiukong.player.view.model.entity.NewPlayerInfo;

public interface PlayerViewInterface extends BaseUiInterface {


    void setPlayerInfo(NewPlayerInfo personInfo);

    void setPlayerHonor(PersonTrophies personTrophies);

    void setPlayerInjured(PersonInjuries personTrophies);
}
