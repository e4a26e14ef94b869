/*
 * Shows a ranked user list loaded from MatchGuessModel.getUserTotalGuessList("0") on a worker
 * thread. onCreateView inflates the layout, attaches GuessTotalListAdapter and starts the load.
 * The thread writes mUserTotalGuessList and posts to mHandler, and the handler rebinds the adapter
 * or sets the empty view on the creating thread. It runs the same flow as GuessHitRateList,
 * differing only in the layout, the adapter class and the query argument.
 */
package com.syrolio.zuqiukong.guess.view;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.adapter.GuessTotalListAdapter;
import com.syrolio.zuqiukong.guess.view.model.UserTotalGuess;
import com.syrolio.zuqiukong.matchinfomore.model.MatchGuessModel;

import java.util.List;

public class GuessTotalListFragment extends Fragment {
    private final static String LOG_TAG = GuessTotalListFragment.class.getSimpleName();
    private View mRootView;
    private ListView lv;
    private RelativeLayout noneDataLayout;
    private GuessTotalListAdapter mAdapter;
    private List<UserTotalGuess> mUserTotalGuessList;
    /**
     * Bound to the creating thread's looper. It ignores the message's what value and reads only
     * mUserTotalGuessList.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (ValidateUtil.isNotEmpty(mUserTotalGuessList)) {
                // Clearing first makes addData adopt the fetched list instead of appending it to
                // rows already shown.
                mAdapter.cleanData();
                mAdapter.addData(mUserTotalGuessList);
                mAdapter.notifyDataSetChanged();
            } else {
                // With an empty result the ListView switches to noneDataLayout, because the
                // adapter's count is zero.
                lv.setEmptyView(noneDataLayout);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.m_guess_total_listfragment, container, false);
        lv = (ListView) mRootView.findViewById(R.id.guess_total_lv);
        noneDataLayout = (RelativeLayout) mRootView.findViewById(R.id.none_data_layout);
        // Set on the ListView before getData runs, so the handler always finds an adapter to fill.
        mAdapter = new GuessTotalListAdapter(getActivity());
        lv.setAdapter(mAdapter);
        getData();
        return mRootView;
    }


    /**
     * Each call starts a new GetDataThread. The result reaches the list only through the handler
     * message.
     */
    public void getData() {
        GetDataThread getDataThread = new GetDataThread();
        getDataThread.start();
    }

    private class GetDataThread extends Thread {
        @Override
        public void run() {
            try {
                // The fetch can throw NetworkErrorException. A message is still posted then, so the
                // earlier list is rebound or the empty view is shown.
                mUserTotalGuessList = MatchGuessModel.getUserTotalGuessList("0");
                Message msg = mHandler.obtainMessage();
                mHandler.sendMessage(msg);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                // sendEmptyMessage(0) posts a message with what set to 0. That has the same effect
                // as the success path, since the handler does not look at what.
                mHandler.sendEmptyMessage(0);
            }
        }
    }
}
