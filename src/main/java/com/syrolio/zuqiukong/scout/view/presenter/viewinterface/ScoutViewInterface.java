/*
 * Callbacks the presenter uses to push a scout list, round results or an error text to the view;
 * all of them are called from background threads.
 */
package com.syrolio.zuqiukong.scout.view.presenter.viewinterface;

import com.syrolio.zuqiukong.base.entity.ScoutResult;
import com.syrolio.zuqiukong.scout.view.model.entity.Scout;

import java.util.List;

public interface ScoutViewInterface {
    public void setScout(Scout scout);

    public void setScoutResult(List<ScoutResult> scoutResults);

    public void setErrorMessage(String msg);
}
