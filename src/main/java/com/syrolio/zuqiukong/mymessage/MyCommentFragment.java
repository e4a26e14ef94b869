/*
 * Shows a paged list of the current user's comment mentions, loaded through
 * GuessModel.getMyComment on a background AsyncTask. mLastId is the paging cursor: "0" asks for
 * the first page, and after each non-empty page it becomes that page's last objectId. onRefresh
 * resets the cursor before reloading. Results go to BaseListFragment through loadDataSuccess, and
 * an empty or failed load goes through loadDataCompleteNoData.
 */
package com.syrolio.zuqiukong.mymessage;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.util.Log;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.fragment.BaseListFragment;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.model.GuessModel;
import com.syrolio.zuqiukong.guess.view.model.entity.CommentMention;
import com.syrolio.zuqiukong.mymessage.adapter.MyCommentAdapter;

import java.util.List;

public class MyCommentFragment extends BaseListFragment<CommentMention> {

    private static final String LOG = "MyCommentFragment";

    /**
     * Cursor sent with each request; "0" means the first page.
     */
    private String mLastId = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview_divider ;
    }

    @Override
    protected void sendRequestData() {
        new GetDataTask().execute();
    }

    @Override
    protected MyCommentAdapter getAdapter() {
        return new MyCommentAdapter(getActivity());
    }

    @Override
    public void onRefresh() {
        // Reset before refreshing, so the reload starts from the first page instead of continuing
        // after the last loaded item.
        mLastId = "0";
        refreshing();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<CommentMention>> {
        private String mUserId;

        private GetDataTask() {
            // With no logged-in user, mUserId stays null and is passed to the request as is.
            AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                mUserId = user.getObjectId();
            }
        }

        @Override
        protected List<CommentMention> doInBackground(Void... params) {
            // Stays null when any exception is thrown, so onPostExecute then reports no data.
            List<CommentMention> result = null;
            try {
                result = GuessModel.getMyComment(mUserId, mLastId);
            } catch (NetworkErrorException httpException) {
                httpException.printStackTrace();
                // Called on the worker thread; onPostExecute still runs afterwards with a null
                // result.
                netWorkError();
            } catch (Exception e) {
                Log.e(LOG, "getMyComment failed", e);
                netWorkError();
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<CommentMention> result) {
            super.onPostExecute(result);
            if (ValidateUtil.isNotEmpty(result)) {
                // If the page's last item has objectId "abc", the next request sends "abc" as its
                // cursor.
                mLastId = result.get(result.size() - 1).objectId;
                loadDataSuccess(result);
            } else {
                loadDataCompleteNoData();
            }
        }
    }
}
