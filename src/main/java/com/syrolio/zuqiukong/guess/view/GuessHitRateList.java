/*
 * Shows a ranked user list loaded from MatchGuessModel.getUserTotalGuessList("1"). onCreateView
 * builds the ListView and its adapter, then starts GetDataThread. The thread stores the result in
 * mUserTotalGuessList and messages mHandler. The handler runs on the thread that created the
 * fragment, where it refills the adapter or shows the empty layout. The list field is written on
 * the worker thread and read in the handler, and the message is the only hand-off between them.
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
import com.syrolio.zuqiukong.guess.view.adapter.GuessHitRateListAdapter;
import com.syrolio.zuqiukong.guess.view.model.UserTotalGuess;
import com.syrolio.zuqiukong.matchinfomore.model.MatchGuessModel;

import java.util.List;

public class GuessHitRateList extends Fragment {
    private final static String LOG_TAG = GuessHitRateList.class.getSimpleName();
    private View mRootView;
    private ListView lv;
    private RelativeLayout noneDataLayout;
    private GuessHitRateListAdapter mAdapter;
    private List<UserTotalGuess> mUserTotalGuessList;
    /**
     * Built without a Looper argument, so the handler binds to the creating thread's looper and
     * handleMessage may touch views. The message content is ignored; only mUserTotalGuessList is
     * read.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (ValidateUtil.isNotEmpty(mUserTotalGuessList)) {
                // cleanData comes first because addData appends when the adapter already holds
                // items. Clearing makes the adapter take the new list rather than grow the old
                // one.
                mAdapter.cleanData();
                mAdapter.addData(mUserTotalGuessList);
                mAdapter.notifyDataSetChanged();
            } else {
                // Once set, the ListView shows this layout whenever the adapter reports a count of
                // zero.
                lv.setEmptyView(noneDataLayout);
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.m_guess_hit_rate_listfragment,container,false);
        lv = (ListView) mRootView.findViewById(R.id.guess_hit_rate_lv);
         noneDataLayout = (RelativeLayout) mRootView.findViewById(R.id.none_data_layout);
        // The adapter is attached before getData starts the thread, so the handler always has
        // mAdapter and lv to work with.
        mAdapter = new GuessHitRateListAdapter(getActivity());
        lv.setAdapter(mAdapter);
        getData();
        return mRootView;
    }


    public void getData() {
        GetDataThread getDataThread = new GetDataThread();
        getDataThread.start();
    }

    /**
     * Fetched off the main thread. On NetworkErrorException the handler is still messaged, so the
     * list keeps whatever it showed, or shows the none-data layout if nothing was loaded.
     */
    private class GetDataThread extends Thread {
        @Override
        public void run() {
            try {
                // The argument "1" selects this list; GuessTotalListFragment passes "0" to the
                // same call.
                mUserTotalGuessList = MatchGuessModel.getUserTotalGuessList("1");
                Message msg = mHandler.obtainMessage();
                mHandler.sendMessage(msg);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }
    }
}
