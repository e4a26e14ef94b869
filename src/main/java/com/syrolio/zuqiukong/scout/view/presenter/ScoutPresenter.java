/*
 * Connects the scout view to ScoutModel. Each init method starts an AsyncTask whose doInBackground
 * calls the model and hands the result straight to the view. Because no onPostExecute is used,
 * every ScoutViewInterface callback runs on the worker thread, and the view must post any UI
 * change to the main thread itself.
 */
package com.syrolio.zuqiukong.scout.view.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.entity.ScoutResult;
import com.syrolio.zuqiukong.base.presenter.BasePresenter;
import com.syrolio.zuqiukong.scout.view.model.ScoutModel;
import com.syrolio.zuqiukong.scout.view.model.entity.Scout;
import com.syrolio.zuqiukong.scout.view.presenter.viewinterface.ScoutViewInterface;

import java.util.List;

public class ScoutPresenter extends BasePresenter {
    private Context mContext;
    private ScoutViewInterface mScoutViewInterface;
    private ScoutModel mScoutModel;

    public ScoutPresenter(Context con, ScoutViewInterface scoutViewInterface) {
        super(con);
        mContext = con;
        mScoutModel = new ScoutModel();
        mScoutViewInterface = scoutViewInterface;
    }

    public void initScoutList() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    Scout scout = mScoutModel.getScout();
                    // Reached only when getScout returns without throwing; on a network error the
                    // view gets setErrorMessage instead of setScout.
                    mScoutViewInterface.setScout(scout);
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    mScoutViewInterface.setErrorMessage("网络异常获取数据失败");
                }
                return null;
            }
        }.execute();
    }

    public void initScoutResult(final String roundId) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // This returns null on any failure, and the null is passed to the view unchanged,
                // so setScoutResult must handle it.
                List<ScoutResult> scoutResults = mScoutModel.getScoutResult(roundId);
                mScoutViewInterface.setScoutResult(scoutResults);
                return null;
            }
        }.execute();
    }
}
