/*
 * Loads a player's trophy history on a background AsyncTask and adds one honor row per competition
 * to PlayerHonorUI on the main thread through mHandler. The player id comes from the host
 * activity's intent, and onViewCreated starts the first load. Each load checks mIsStop and
 * getActivity() before and after the network call, and again when the rows are posted. A load
 * dropped while stopped sets mNeedReload, and onStart then runs doWork again. Empty data shows the
 * empty view, and failures show a network or data error message.
 */
package com.syrolio.zuqiukong.player.view;

import android.accounts.NetworkErrorException;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.model.PlayerModel;
import com.syrolio.zuqiukong.player.view.ui.PlayerHonorUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerHonorFragment extends Fragment {
    private PlayerHonorUI mUI;

    private String mPersonId;

    /**
     * Set true in onStop and false in onStart; the background task and the posted runnables read
     * it to decide whether a load result may still be used.
     */
    private boolean mIsStop = false;

    /**
     * Created in onViewCreated without a Looper, so it posts to the main thread that built it; it
     * must exist before doWork runs, since every background branch posts through it.
     */
    private Handler mHandler;

    /** Set on the main thread when a load was dropped because the fragment had stopped. */
    private boolean mNeedReload = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_player_detail_honor, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler = new Handler();
        mUI = new PlayerHonorUI(view);
        // Read from the activity's "PersonId" extra; a missing extra leaves it null, and it is
        // still passed to PlayerModel.getPersonHonor.
        mPersonId = getActivity().getIntent().getStringExtra("PersonId");
        doWork();
    }

    private void doWork() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // Checked before the blocking fetch so no request is made once the fragment
                    // has stopped or lost its activity.
                    if (getActivity() == null || mIsStop) {
                        onLoadSkipped();
                        return null;
                    }
                    PersonTrophies data = PlayerModel.getPersonHonor(mPersonId);
                    // Checked again after the fetch, because the fragment may have stopped while
                    // the request was in flight.
                    if (getActivity() == null || mIsStop) {
                        onLoadSkipped();
                        return null;
                    }
                    if (ValidateUtil.isNotEmpty(data)
                            && ValidateUtil.isNotEmpty(data.list)) {
                        List<PersonTrophies.Competition> competitions = data.list;
                        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < competitions.size(); i++) {
                            PersonTrophies.Competition competition = competitions
                                    .get(i);
                            // Competitions with no seasons are skipped, and only the first season
                            // of each is used, so a competition listing three seasons yields one
                            // row.
                            if (ValidateUtil.isNotEmpty(competition.season)) {
                                PersonTrophies.CompetitionSeason season = competition.season
                                        .get(0);

                                Map<String, Object> hashmap = new HashMap<String, Object>();
                                hashmap.put("clubName", season.getClub_name());
                                hashmap.put("sesson", season.getName());
                                hashmap.put("sessonId", season.getSeason_id());
                                hashmap.put("name", competition.name);
                                // Only the exact result "winner" gets the champion label; any
                                // other value, including null, gets the runner-up label.
                                if ("winner".equals(season.getResult())) {
                                    hashmap.put("result", "冠军");
                                } else {
                                    hashmap.put("result", "亚军");
                                }

                                list.add(hashmap);
                            }
                        }
                        // The list is passed to MatchUtil.comparatorPlayerHonorList before
                        // posting, and its return value is not read, so rows are added in whatever
                        // order the list holds afterwards.
                        MatchUtil.comparatorPlayerHonorList(list);
                        // 在主线程更新UI
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked on the main thread; if the fragment has stopped, the
                                // built rows are dropped and mNeedReload makes onStart fetch them
                                // again.
                                if (getActivity() == null || mIsStop) {
                                    mNeedReload = true;
                                    return;
                                }
                                for (Map<String, Object> map : list) {
                                    String name = (String) map.get("name");
                                    String sesson = (String) map.get("sesson");
                                    String clubName = (String) map.get("clubName");
                                    String result = (String) map.get("result");
                                    mUI.addHonorInfo(name, sesson, clubName, result);
                                }
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUI.setEmptyView();
                            }
                        });
                    }
                } catch (NetworkErrorException e) {
                    // Errors are reported through mHandler because UI calls must run on the main
                    // thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUI.errorMessage(0, "网络异常");
                        }
                    });
                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUI.errorMessage(0, "数据异常");
                        }
                    });
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStop = false;
        LogUtil.d("life", "onStart");
        // Reruns a load that was dropped while stopped; the flag is cleared first so a later
        // onStart does not start another load.
        if (mNeedReload) {
            mNeedReload = false;
            doWork();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("life", "onStop");
        // Only raises the flag; a running task is not cancelled and sees the flag at its next
        // check.
        mIsStop = true;
    }

    /**
     * Posts to the main thread, where mIsStop and getActivity() are read again: if still stopped,
     * the reload waits for onStart; if running with an activity, doWork retries at once; if the
     * activity is gone, nothing happens.
     */
    private void onLoadSkipped() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsStop) {
                    mNeedReload = true;
                } else if (getActivity() != null) {
                    doWork();
                }
            }
        });
    }

}
