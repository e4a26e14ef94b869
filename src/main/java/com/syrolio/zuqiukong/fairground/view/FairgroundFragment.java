/*
 * Loads the fairground items for the host activity's team and shows them in a swipe-to-refresh
 * list. A load starts when the view is created and again from either refresh listener. Each load
 * is a background task: it fetches data for the team and the current user, merges the three item
 * kinds into one list sorted by level, and hands that list to the UI wrapper in a new adapter. mUI
 * and mTeamId are shared by the lifecycle callbacks and the task, so the view must exist before
 * any load. While started, the fragment listens on the event bus for toolbar offset changes, which
 * switch pull-to-refresh on or off.
 */
package com.syrolio.zuqiukong.fairground.view;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.fragment.BaseFragment;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.FairgroundModel;
import com.syrolio.zuqiukong.fairground.model.entity.FairgroundList;
import com.syrolio.zuqiukong.fairground.view.ui.FairgroundUI;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.news.event.ToolBarOffsetChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FairgroundFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String KEY_TEAMID = "KEY_TEAMID";

    private FairgroundUI mUI;
    private String mTeamId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m_newhometeam_park, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUI = new FairgroundUI(view);
        mUI.setSwipeRefreshListener(this);
        // The host activity must be a NewHomeTeamMainActivity or this cast throws, and the team id
        // is read before the first load so doWork has it.
        mTeamId = ((NewHomeTeamMainActivity) getActivity()).getTeamId();
        doWork();
        // This second listener, on the recycler view, reloads with the team id already held,
        // whereas onRefresh reads the id from the activity again first.
        mUI.setRecyclerViewOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doWork();
            }
        });
    }

    private void doWork() {
        new AsyncTask<Object, Object, List<FairgroundList.MyFairgroundList>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mUI.beforeLoading();
            }

            @Override
            protected void onPostExecute(List<FairgroundList.MyFairgroundList> datas) {
                super.onPostExecute(datas);
                mUI.afterLoading();
                // A null or empty result comes from an error, a stopped fragment or a state other
                // than 1. It still replaces the adapter, with null data so that getItemCount gives
                // 0, and the no-data view is shown.
                if (ValidateUtil.isNotEmpty(datas)) {
                    mUI.setAdapter(new FairgroundRecyclerAdapter(datas, mTeamId));
                } else {
                    mUI.setAdapter(new FairgroundRecyclerAdapter(null, mTeamId));
                    mUI.setNoData();
                }

            }

            @Override
            protected List<FairgroundList.MyFairgroundList> doInBackground(Object[] params) {
                // userId stays null when no user is logged in, and the fetch is then made with a
                // null user id.
                String userId = null;
                FairgroundList list = null;
                List<FairgroundList.MyFairgroundList> returnList = null;
                try {
                    if (AVUser.getCurrentUser() != null) {
                        userId = AVUser.getCurrentUser().getObjectId();
                    }
                    list = FairgroundModel.getFairgroundList(mTeamId, userId);
                    // Items are converted only when the fragment has not stopped and the response
                    // state is 1; otherwise null is returned.
                    if (FairgroundFragment.this != null && !FairgroundFragment.this.isStop() && 1 == list.state) {
                        returnList = FairgroundFragment.dataConversion(list);
                    }
                } catch (NetworkErrorException e) {
                    toastMessageOnUiThread(e);
                } catch (Exception e) {
                    toastMessageOnUiThread("数据异常");
                }
                return returnList;
            }
        }.execute();
    }

    /**
     * Flattens the guesses, tricks and home goods of a response into one list, in that order, and
     * then sorts it by level from high to low. Collections.sort is stable, so items of equal level
     * keep that kind order; levels 1, 3, 2 come out as 3, 2, 1. A response with no data gives an
     * empty list.
     */
    public static List<FairgroundList.MyFairgroundList> dataConversion(FairgroundList list) {
        List<FairgroundList.MyFairgroundList> datas = new ArrayList<>(20);
        if (ValidateUtil.isNotEmpty(list.data)) {
            if (ValidateUtil.isNotEmpty(list.data.funguess)) {
                for (FairgroundList.FunGuess item : list.data.funguess) {
                    datas.add(new FairgroundList.MyFairgroundList(item));
                }
            }
            if (ValidateUtil.isNotEmpty(list.data.trick)) {
                for (FairgroundList.Trick item : list.data.trick) {
                    datas.add(new FairgroundList.MyFairgroundList(item));
                }
            }
            if (ValidateUtil.isNotEmpty(list.data.homegoods)) {
                for (FairgroundList.HomeGoods item : list.data.homegoods) {
                    datas.add(new FairgroundList.MyFairgroundList(item));
                }
            }
        }
        //排序
        Collections.sort(datas, Collections.reverseOrder(new Comparator<FairgroundList.MyFairgroundList>() {
            @Override
            public int compare(FairgroundList.MyFairgroundList item1, FairgroundList.MyFairgroundList item2) {
                // Plain ascending order by level, which the reverseOrder wrapper turns into
                // descending order.
                return item1.level < item2.level ? -1 : item1.level > item2.level ? 1 : 0;
            }
        }));
        return datas;
    }

    @Override
    public void onRefresh() {
        // Re-reads the team id so that a pull-to-refresh picks up any change in the activity
        // before it reloads.
        mTeamId = ((NewHomeTeamMainActivity) getActivity()).getTeamId();
        doWork();
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop limits onEvent calls to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Enables or disables pull-to-refresh from the flag carried by each toolbar offset event.
     */
    public void onEvent(ToolBarOffsetChangedEvent event) {
        mUI.setSwipeRefreshEnabled(event.openRefresh);
    }
}
