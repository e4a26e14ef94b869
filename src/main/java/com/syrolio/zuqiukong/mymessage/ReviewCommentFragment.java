/*
 * Shows a paged list of comment mentions for the current user, loaded with
 * GuessModel.getCommentMention on a background AsyncTask. mLastId is the paging cursor: "0" for
 * the first page, then the objectId of the last item in each non-empty page. onRefresh resets it
 * before reloading.
 */
package com.syrolio.zuqiukong.mymessage;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.fragment.BaseListFragment;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.model.GuessModel;
import com.syrolio.zuqiukong.guess.view.model.entity.CommentMention;
import com.syrolio.zuqiukong.mymessage.adapter.ReviewCommentAdapter;

import java.util.List;

public class ReviewCommentFragment extends BaseListFragment<CommentMention> {

    private static final String LOG_TAG = "ReviewCommentFragment";

    /**
     * "0" requests the first page.
     */
    private String mLastId = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview_divider ;
    }

    @Override
    protected void sendRequestData() {
        (new GetDataTask()).execute();
    }

    @Override
    protected ReviewCommentAdapter getAdapter() {
        return new ReviewCommentAdapter(getActivity());
    }

    @Override
    public void onRefresh() {
        // Reset so that the refresh reloads from the first page.
        mLastId = "0";
        refreshing();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<CommentMention>> {
        private String mUserId;

        private GetDataTask() {
            AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                // Without a logged-in user the request is sent with a null user id.
                mUserId = user.getObjectId();
            }
        }

        @Override
        protected List<CommentMention> doInBackground(Void... params) {
            try {
                // mLastId is read on the worker thread when the task runs, not when the task was
                // created.
                return GuessModel.getCommentMention(mUserId, mLastId);
            } catch (NetworkErrorException httpException) {
                httpException.printStackTrace();
                // The task then returns null, and onPostExecute reports no data.
                netWorkError();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<CommentMention> result) {
            super.onPostExecute(result);
            if (ValidateUtil.isNotEmpty(result)) {
                // The cursor moves forward only after a non-empty page.
                mLastId = result.get(result.size() - 1).objectId;
                loadDataSuccess(result);
            } else {
                loadDataCompleteNoData();
            }
        }
    }
}
