/*
 * Shows a paged list of system messages for the current user, fetched with
 * GuessModel.getSystemMessage on a background AsyncTask. Each task copies the cursor mLastId when
 * it is created, sends that copy, and records the last item's _id as the next cursor.
 * onPostExecute moves mLastId forward only if it still equals the copy. This way a refresh that
 * reset the cursor while a load was running is not overwritten by the older task. Lists go to
 * BaseListFragment through loadDataSuccess, and empty or failed loads go through
 * loadDataCompleteNoData.
 */
package com.syrolio.zuqiukong.mymessage;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.os.Bundle;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.fragment.BaseListFragment;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.model.GuessModel;
import com.syrolio.zuqiukong.mymessage.adapter.SystemMessageAdapter;
import com.syrolio.zuqiukong.newguess.model.entity.SystemMessage;

import java.util.List;

public class NewSystemMessageFragment extends BaseListFragment<SystemMessage> {

    /**
     * "0" requests the first page; the value is changed only on the main thread.
     */
    private String mLastId = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview_divider;
    }

    @Override
    protected void sendRequestData() {
        getDataTask();
    }

    /**
     * Written from the worker thread by each task.
     */
    private List<SystemMessage> mSystemMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getDataTask() {
        new GetDataTask().execute();
    }

    @Override
    protected SystemMessageAdapter getAdapter() {
        return new SystemMessageAdapter(getActivity());
    }

    @Override
    public void onRefresh() {
        mLastId = "0";
        refreshing();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<SystemMessage>> {
        private String mUserId;
        /**
         * Copy of mLastId taken when the task is built; the request uses this copy, not the live
         * field.
         */
        private String mCursor;
        /**
         * Stays null for an empty page or a failed request, which leaves the cursor unchanged.
         */
        private String mNextId;

        private GetDataTask() {
            mCursor = mLastId;
            AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                mUserId = user.getObjectId();
            }
        }

        @Override
        protected List<SystemMessage> doInBackground(Void... params) {
            try {
                // The page is also kept in mSystemMessage. The cursor advances on the main
                // thread in onPostExecute.
                mSystemMessage = GuessModel.getSystemMessage(mUserId, mCursor);
                if (ValidateUtil.isNotEmpty(mSystemMessage)) {
                    mNextId = mSystemMessage.get(mSystemMessage.size() - 1)._id;
                }
                return mSystemMessage;
            } catch (NetworkErrorException httpException) {
                httpException.printStackTrace();
                netWorkError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<SystemMessage> result) {
            super.onPostExecute(result);
            // Example: a task is built with cursor "a", then the user refreshes and mLastId
            // becomes "0"; when the old task finishes, "a" differs from "0", so its mNextId is
            // dropped.
            if (mNextId != null && mCursor.equals(mLastId)) {
                mLastId = mNextId;
            }
            // Only a non-empty list is handed on; otherwise the base class is told no data came
            // back.
            if (ValidateUtil.isNotEmpty(result)) {
                loadDataSuccess(result);
            } else {
                loadDataCompleteNoData();
            }
        }
    }
}
