/*
 * Loads a person's injuries, trophies and full profile off the main thread and hands each result
 * to a PlayerViewInterface. Each init method starts its own AsyncTask: doInBackground calls the
 * matching PlayerModel fetch, and onPostExecute, on the main thread, passes the outcome to the
 * view. The three requests are independent of one another, so their results can reach the view in
 * any order.
 */
package com.syrolio.zuqiukong.player.view.presenter;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.base.entity.PersonInjuries;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;
import com.syrolio.zuqiukong.base.presenter.BasePresenter;
import com.syrolio.zuqiukong.player.view.model.PlayerModel;
import com.syrolio.zuqiukong.player.view.model.entity.NewPlayerInfo;
import com.syrolio.zuqiukong.player.view.presenter.viewinterface.PlayerViewInterface;

public class PlayerPresenter extends BasePresenter {

    private PlayerViewInterface mPlayerViewInterface;
    private Context mContext;

    /**
     * The context is kept for the null check in each background task; the view receives every
     * result, including null ones.
     */
    public PlayerPresenter(Context context, PlayerViewInterface playerViewInterface) {
        super(context);
        mContext = context;
        mPlayerViewInterface = playerViewInterface;
    }

    /**
     * 初始化请求最近受伤情况的数据
     */
    public void initPlayerInjureList(final String personId) {
        // AsyncTask requires this to be started from the main thread; personId is captured by the
        // anonymous task.
        new AsyncTask<Void, Void, PersonInjuries>() {
            @Override
            protected PersonInjuries doInBackground(Void... params) {
                PersonInjuries personInjuries = null;
                try {
                    personInjuries = PlayerModel.getPersonInjure(personId);
                    // If the context is null, the fetched data is discarded and the task delivers
                    // null.
                    if (mContext == null) {
                        return null;
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    // On a NetworkErrorException the failure is reported through the base
                    // presenter with code 0 and a network-failure message, and personInjuries
                    // stays null.
                    sendMessageRunOnUiThread(0, "网络异常获取数据失败");
                }
                return personInjuries;
            }
            @Override
            protected void onPostExecute(PersonInjuries personInjuries) {
                super.onPostExecute(personInjuries);
                // Runs even when the fetch failed, so setPlayerInjured must cope with null.
                mPlayerViewInterface.setPlayerInjured(personInjuries);
            }
        }.execute();
    }

    /**
     * 初始化请求球员个人荣誉
     */
    public void initPlayerHonorList(final String personId) {
        new AsyncTask<Void, Void, PersonTrophies>() {
            @Override
            protected PersonTrophies doInBackground(Void... params) {
                PersonTrophies data = null;
                try {
                    // Same flow as the injury request: a network failure or a null context leaves
                    // the delivered value null.
                    data = PlayerModel.getPersonHonor(personId);
                    if (mContext == null) {
                        return null;
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    sendMessageRunOnUiThread(0, "网络异常获取数据失败");
                }
                return data;
            }
            @Override
            protected void onPostExecute(PersonTrophies personTrophies) {
                super.onPostExecute(personTrophies);
                mPlayerViewInterface.setPlayerHonor(personTrophies);
            }
        }.execute();
    }


    /**
     * 初始化请求球员详细数据。
     */
    public void initPlayerDataList(final String personId) {
        new AsyncTask<Void, Void, NewPlayerInfo>() {
            @Override
            protected NewPlayerInfo doInBackground(Void... params) {
                NewPlayerInfo data = null;
                try {
                    data = PlayerModel.getPersonInfo(personId);
                    if (mContext == null) {
                        return null;
                    }
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                    sendMessageRunOnUiThread(0, "网络异常获取数据失败");
                }
                return data;
            }
            @Override
            protected void onPostExecute(NewPlayerInfo newPlayerInfo) {
                super.onPostExecute(newPlayerInfo);
                // newPlayerInfo is null after a network error or when the context is null.
                mPlayerViewInterface.setPlayerInfo(newPlayerInfo);
            }
        }.execute();
    }
}
