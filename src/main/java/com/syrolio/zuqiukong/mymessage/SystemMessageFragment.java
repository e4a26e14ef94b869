/*
 * Shows the signed-in user's system messages in a paged list, with pull-to-refresh at the top and
 * load-more at the bottom. Each fetch runs GuessModel.getSystemMessage on a background
 * GetDataThread and hands the list to the main-thread handler, which appends it and moves the
 * mLastId cursor forward. Refresh clears the adapter and resets the cursor to "0", while load-more
 * reuses the current cursor. The thread and the handler share mRequestSeq, so only the newest
 * request's result is applied.
 */
package com.syrolio.zuqiukong.mymessage;

import android.accounts.NetworkErrorException;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.avos.avoscloud.AVUser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.model.GuessModel;
import com.syrolio.zuqiukong.guess.view.widget.LoadListView;
import com.syrolio.zuqiukong.mymessage.adapter.SystemMessageAdapter;
import com.syrolio.zuqiukong.newguess.model.entity.SystemMessage;

import java.util.List;

@Deprecated
public class SystemMessageFragment extends Fragment implements
        SwipyRefreshLayout.OnRefreshListener, LoadListView.LoadListerer {

    private final static String LOG_TAG = "SystemMessageFragment";

    private LoadListView lv;
    private RelativeLayout noDataRl;
    private ProgressWheel mProgressBar;
    private View mRootView;

    private SystemMessageAdapter mAdapter;
    private List<SystemMessage> mSystemMessage;
    /**
     * Paging cursor holding the _id of the last message shown; "0" is sent for the first page and
     * again after a refresh.
     */
    private String mLastId = "0";
    /**
     * Incremented once per started GetDataThread; the handler ignores any reply tagged with an
     * older value.
     */
    private int mRequestSeq = 0;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.m_system_message, container,
                false);
        lv = (LoadListView) mRootView.findViewById(R.id.lv_system_message);
        noDataRl = (RelativeLayout) mRootView
                .findViewById(R.id.no_data_rl);
        mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.review_comment_swipyrefreshlayout);
        initSwipyRefresh();
        // The list calls load() back when it needs the next page.
        lv.setInterface(this);
        mProgressBar = (ProgressWheel) mRootView
                .findViewById(R.id.review_comment_progressbar);
        mAdapter = new SystemMessageAdapter(getActivity());

        lv.setAdapter(mAdapter);
        return mRootView;
    }

    private void initSwipyRefresh() {
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The spinner stays up until the handler or the error path hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        getDate(mLastId);
    }

    private void getDate(String lastId) {
        AVUser currentUser = AVUser.getCurrentUser();
        // Without a logged-in user no request is made; the indicators are stopped so a
        // pull-to-refresh does not keep spinning.
        if (currentUser != null) {
            GetDataThread getDataThread = new GetDataThread(lastId);
            getDataThread.start();
        } else {
            mProgressBar.setVisibility(View.GONE);
            mSwipyRefreshLayout.setRefreshing(false);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops stale replies. For example, a load-more starts as request 1 and a refresh then
            // starts request 2; when request 1's list arrives, arg1 is 1 but mRequestSeq is 2, so
            // the old page is not appended to the refreshed list.
            if (msg.arg1 != mRequestSeq) {
                return;
            }
            mSystemMessage = (List<SystemMessage>) msg.obj;
            if (ValidateUtil.isNotEmpty(mSystemMessage)) {
                // The last item's _id becomes the cursor for the next load().
                mLastId = mSystemMessage.get(mSystemMessage.size() - 1)._id;
                noDataRl.setVisibility(View.GONE);
                mAdapter.addData(mSystemMessage);
                mAdapter.notifyDataSetChanged();
            } else if (mAdapter.getCount() == 0) {
                //检测到是第一次 而且数据为空
                noDataRl.setVisibility(View.VISIBLE);
            } else {
                // An empty page after earlier pages means the end was reached, so the list stops
                // asking for more.
                noDataRl.setVisibility(View.GONE);
                lv.noMoreData();
            }

            mProgressBar.setVisibility(View.GONE);
            mSwipyRefreshLayout.setRefreshing(false);
        }
    };


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The adapter is emptied before the fetch, so the new first page lands in an empty list
        // and an empty reply shows the no-data view.
        mAdapter.cleanData();
        mAdapter.notifyDataSetChanged();
        mLastId = "0";
        getDate(mLastId);
    }

    @Override
    public void load() {
        getDate(mLastId);
        LogUtil.d("SystemMessageFragment", "inload");
    }


    private class GetDataThread extends Thread {

        private String lastId;
        private String userId;
        private int seq;

        GetDataThread(String lastId) {
            AVUser currentUser = AVUser.getCurrentUser();
            this.lastId = lastId;
            // Runs on the caller's thread during construction, so the sequence is bumped before
            // the thread starts.
            this.seq = ++mRequestSeq;
            if (currentUser != null) {
                userId = currentUser.getObjectId();
            }
        }

        @Override
        public void run() {
            try {
                List<SystemMessage> result = GuessModel.getSystemMessage(userId, lastId);
                // arg1 carries this request's sequence so the handler can tell whether it is still
                // the newest.
                Message msg = mHandler.obtainMessage(0, seq, 0, result);
                mHandler.sendMessage(msg);

            } catch (NetworkErrorException e) {
                e.printStackTrace();
                // The error path only hides the indicators: it does not check the sequence, and it
                // leaves the list and the cursor unchanged.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }
}
