/*
 * Loads a player's injury records on a background AsyncTask and adds them to PlayerInjuredUI on
 * the main thread through mHandler. The fetch is skipped when the fragment has stopped or lost its
 * activity. reloadWhenStarted then either retries or sets mNeedReload so that onStart reruns
 * doWork. The injury value may be a list of records or a single record, and both lead to one
 * addPlayerInjureInfo call per record. Empty data shows the empty view, and failures show an error
 * message.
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
import com.syrolio.zuqiukong.base.entity.PersonInjuries;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.model.PlayerModel;
import com.syrolio.zuqiukong.player.view.ui.PlayerInjuredUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerInjuredFragment extends Fragment{
	private String mPersonId;
	
	private PlayerInjuredUI mUI;
	
	/**
	 * True between onStop and onStart; read by the background task before and after the fetch.
	 */
	private boolean mIsStop = false;
	
	/**
	 * Set on the main thread when a skipped load has to wait for the next onStart.
	 */
	private boolean mNeedReload = false;
	
	// 刷新主线程
    private Handler mHandler;
	
	@Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_player_detail_injured, container, false);
        return  contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler = new Handler();
        mUI = new PlayerInjuredUI(view);
        // A missing "PersonId" extra leaves the id null, and it is still passed to
        // PlayerModel.getPersonInjure.
        mPersonId = getActivity().getIntent().getStringExtra("PersonId");
        // Cleared because a fresh load starts on the next line; a flag left set would make the
        // following onStart start a second load.
        mNeedReload = false;
        doWork();
    }



    private void doWork() {
        new AsyncTask() {
        	
            @Override
            protected Object doInBackground(Object[] params) {
            	try {
            		// Checked before the fetch so no request is made while stopped or detached.
            		if(getActivity() == null || mIsStop) {
            			reloadWhenStarted();
            			return null;
            		}
            		
                    final PersonInjuries ijuries = PlayerModel.getPersonInjure(mPersonId);
                    
                    // Checked again because the fragment may stop while the request is in flight.
                    if(getActivity() == null || mIsStop) {
            			reloadWhenStarted();
            			return null;
            		}
                    new ArrayList<Object>();

                    if (ValidateUtil.isNotEmpty(ijuries) && ValidateUtil.isNotEmpty(ijuries.injury)) {
                        // An ArrayList is taken as several records, each a Map; any other
                        // non-empty value is cast to a single Map record.
                        if (ijuries.injury instanceof ArrayList<?>) {
                        	final List<Map> injuryList = (List<Map>) ijuries.injury;
                            // 在主线程更新UI
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                	// This runnable does not recheck mIsStop, so the rows are
                                	// added even if the fragment stopped after the second check.
                                	int max = injuryList.size();
                                	for (int i = 0; i < max; i++) {
                               		 	Map teamInjury = injuryList.get(i);
                               		 	String type = (String)teamInjury.get("type");
                                        String startDate = (String)teamInjury.get("start_date");
                                        String expectedEndDate = (String)teamInjury.get("expected_end_date");
                                        String endDate = (String)teamInjury.get("end_date");

                                        // Arguments go in the order end date, start date, type,
                                        // expected end date; a record lacking a key passes null
                                        // for that field.
                                        mUI.addPlayerInjureInfo(endDate, startDate, type, expectedEndDate);
                                        
                               	   	}
                                }
                            });
                            
                            
                        }
                        else {
                        	// A single record is read with the same keys and passed in the same
                        	// argument order as the list branch.
                        	final Map injury = (Map)ijuries.injury;
                            // 在主线程更新UI
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                	String type = (String)injury.get("type");
                                    String startDate = (String)injury.get("start_date");
                                    String expectedEndDate = (String)injury.get("expected_end_date");
                                    String endDate = (String)injury.get("end_date");
                                    
                                    mUI.addPlayerInjureInfo(endDate, startDate, type, expectedEndDate);
                                }
                            });
                        }
                    }
                    else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            	mUI.setEmptyView();
                            }
                        });
                    }
                    
                }catch (NetworkErrorException e) {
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

    /**
     * On the main thread: if still stopped, the load waits for onStart through mNeedReload; if
     * running with an activity, doWork retries at once; if the activity is gone, nothing happens.
     */
    private void reloadWhenStarted() {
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
    
    @Override
	public void onStart() {
		super.onStart();
		mIsStop = false;
		LogUtil.d("life", "onStart");
		if (mNeedReload) {
			mNeedReload = false;
			doWork();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.d("life", "onStop");
		// Only raises the flag; a running task is not cancelled and sees it at its next check.
		mIsStop = true;
	}
    
}
