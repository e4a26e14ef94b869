/*
 * Fills the player data page from the NewPlayerInfo already held by the host PlayerDetailActivity,
 * with no network call and no background thread. The chart is hidden first. Age, height, weight
 * and team id, then the personal details, are formatted with "-" placeholders for missing values
 * and passed to PlayerDataUI.
 */
package com.syrolio.zuqiukong.player.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.model.entity.NewPlayerInfo;
import com.syrolio.zuqiukong.player.view.ui.PlayerDataUI;

public class PlayerOtherFragment extends Fragment {
	private PlayerDataUI mUI;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_player_detail_data,
				container, false);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mUI = new PlayerDataUI(view);
		mUI.hideChart();
		doWork();
	}

	private void doWork() {
		
    	// The cast requires the host to be a PlayerDetailActivity; when it has no data yet, the
    	// view keeps its layout defaults.
    	NewPlayerInfo mNewPlayerInfo = ((PlayerDetailActivity)getActivity()).getData();
    	
    	if(mNewPlayerInfo != null) {
	    	int age = 0;
	    	String height = "-", bodyWeight = "-", team_id = ""; 
	    	String foot = "-";
	    	
	    	// Age stays 0 when the birth date is empty or DateUtil.getPlayerAge throws, and is
	    	// then shown as "0".
	    	try {
	    		if(ValidateUtil.isNotEmpty(mNewPlayerInfo.date_of_birth))
	    			age = DateUtil.getPlayerAge(mNewPlayerInfo.date_of_birth); // 年龄
			} catch (Exception e) {
				age = 0;
			}
	    	
	    	// A height of "180" becomes "180cm", and a weight of "75" becomes "75kg".
	    	if(ValidateUtil.isNotEmpty(mNewPlayerInfo.height))
	    		height = mNewPlayerInfo.height + "cm"; // 身高
	    	if(ValidateUtil.isNotEmpty(mNewPlayerInfo.weight))
	    		bodyWeight = mNewPlayerInfo.weight + "kg"; // 体重
	    	
	    	// Only the first membership supplies the team id; otherwise an empty string is passed.
	    	if(ValidateUtil.isNotEmpty(mNewPlayerInfo.membership) && ValidateUtil.isNotEmpty(mNewPlayerInfo.membership.get(0).team_id))
	    		team_id = mNewPlayerInfo.membership.get(0).team_id; // 所效力球队id
	    	
	    	// Only the exact lowercase values "right", "left" and "both" are mapped; anything
	    	// else, including null, keeps "-".
	    	if("right".equals(mNewPlayerInfo.foot)) { // 惯用脚
	    		foot = "右脚";
	    	}
	    	else if("left".equals(mNewPlayerInfo.foot)){
	    		foot = "左脚";
	    	}
	    	else if("both".equals(mNewPlayerInfo.foot)){
	    		foot = "双脚";
	    	}
	    	
	    	// 设置球员参数
	    	mUI.setThreeSize("" + age, height, bodyWeight, team_id);
	    	// 设置球员资料
	    	String birthday = ValidateUtil.judgeValue(mNewPlayerInfo.date_of_birth);
	    	mUI.setPlayerInfo(birthday, mNewPlayerInfo.first_name, mNewPlayerInfo.last_name, foot,
	    			mNewPlayerInfo.place_of_birth, mNewPlayerInfo.nationality);
    	}
	}

}
