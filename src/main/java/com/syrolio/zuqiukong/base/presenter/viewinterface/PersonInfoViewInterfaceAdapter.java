/*
 * Empty implementations of every player detail callback, the error callback included, so a
 * subclass overrides only what it uses; the class is abstract although none of its methods are.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.base.entity.PersonInfo;
import com.syrolio.zuqiukong.base.entity.PersonInjuries;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;

public abstract class PersonInfoViewInterfaceAdapter implements PersonInfoViewInterface {

    /**
     * Errors are ignored unless overridden, unlike the match adapter, where error handling is
     * abstract.
     */
    @Override
    public void errorMessage(int errorType, String error) {

    }

    @Override
    public void setPersonInfo(PersonInfo data) {

    }

    @Override
    public void setPersonMatchInfo(BallTeamPersonList data) {

    }

    @Override
    public void setPersonTrophies(PersonTrophies data) {

    }

    @Override
    public void setPersonInjuries(PersonInjuries data) {

    }

}
