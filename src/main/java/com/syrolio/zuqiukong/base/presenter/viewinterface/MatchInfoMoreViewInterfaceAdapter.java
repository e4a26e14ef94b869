/*
 * Gives every data callback of the match detail interface an empty body, so a subclass overrides
 * only the callbacks it needs. setErrorMessage stays abstract, so every concrete subclass must
 * still handle errors.
 */
package com.syrolio.zuqiukong.base.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.MatchFormations;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.entity.PersonTransfer;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;

import java.util.List;

public abstract class MatchInfoMoreViewInterfaceAdapter implements MatchInfoMoreViewInterface{

    /**
     * Empty default: unless a subclass overrides it, the data delivered here is dropped without
     * effect.
     */
    @Override
    public void setMatchInfoMore(MatchInfo data) {

    }

    @Override
    public void setMatchFormations(MatchFormations data) {

    }

    @Override
    public void setMatchStatistics(MatchStatistics data) {

    }

    @Override
    public void setMatchTeamToTeam(List<MatchInfo> data) {

    }

    @Override
    public void setMatchByDate(List<MatchInfo> data, String zuqiukong_cache_key) {

    }

    @Override
    public void setSeasonIntegration(MatchStatistics data) {

    }

    @Override
    public void setSeasonPersonIntegration(MatchStatistics data) {

    }

    @Override
    public void setPersonTransfer(List<PersonTransfer> data) {

    }

    @Override
    public void setCompetitionTrophies(PersonTrophies.Competition data) {

    }

    /**
     * Redeclared abstract so that no concrete or anonymous subclass can leave error handling out.
     */
    @Override
    public abstract void setErrorMessage(String error);
}
