/*
 * List screen showing a feed of match guesses, built on BaseListActivity with a non-selectable
 * header view. Each data request runs a GetDataTask that fetches FairgroundMatchGuess items for
 * the current user, passing the paging cursor mLastId. A non-empty result is passed to
 * loadDataSuccess and the cursor moves to the last item's objectId. An empty or failed result goes
 * to loadDataCompleteNoData. A refresh resets the cursor to "0" before reloading.
 */
package com.syrolio.zuqiukong.newguess.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseListActivity;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.adapter.GuessDynamicAdapter;
import com.syrolio.zuqiukong.guess.view.model.entity.FairgroundMatchGuess;
import com.syrolio.zuqiukong.matchinfomore.model.MatchGuessModel;

import java.util.List;

/**
 * 竞猜动态
 */
public class GuessDynamicActivity extends BaseListActivity<FairgroundMatchGuess> {

    /**
     * Paging cursor sent with each request; "0" marks the first page, and it is replaced by the
     * objectId of the last item loaded.
     */
    private String mLastId="0";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GuessDynamicActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        View headView= LayoutInflater.from(this).inflate(R.layout.m_layout_guess_dynamic_headview,null,false);
        // The null data and false isSelectable arguments make the header non-clickable.
        mListView.addHeaderView(headView, null, false);

    }

    @Override
    protected void sendRequestData() {
        // A new task is created for each request because an AsyncTask instance can be executed
        // only once.
        new GetDataTask().execute();
    }

    @Override
    protected String getToolBarTitle() {
        return "竞猜动态";
    }

    @Override
    protected GuessDynamicAdapter getAdapter() {
        return new GuessDynamicAdapter(this);
    }


    @Override
    public void onRefresh() {
        // The cursor must be reset before refreshing() so the reload starts from the first page.
        mLastId="0";
        refreshing();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<FairgroundMatchGuess>> {

        private String mUserId;

        /**
         * The user id is read on the calling thread when the task is built; with no signed-in user
         * it stays null and is sent as null.
         */
        private GetDataTask() {
            AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                mUserId = user.getObjectId();
            }
        }

        @Override
        protected List<FairgroundMatchGuess> doInBackground(Void... params) {
            // Stays null on a network error, so onPostExecute takes the no-data branch after
            // netWorkError has been called.
            List<FairgroundMatchGuess> matchguessList = null;
            try {
                // mLastId is read from the activity at run time, so it is whatever value the field
                // holds when the background work starts.
                matchguessList = MatchGuessModel.getMatchguessList(mUserId, mLastId);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                netWorkError();
            }
            return matchguessList;
        }

        @Override
        protected void onPostExecute(List<FairgroundMatchGuess> list) {
            super.onPostExecute(list);
            if (ValidateUtil.isNotEmpty(list)) {
                loadDataSuccess(list);
                // The cursor moves only after a non-empty page, so an empty page leaves it
                // unchanged for the next request.
                mLastId=list.get(list.size()-1).objectId;
            } else {
                loadDataCompleteNoData();
            }
        }
    }


}
