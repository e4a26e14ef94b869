/*
 * Backs a ListView of per-user guess totals. Callers feed pages through addData or empty the list
 * with cleanData, and getView binds each UserTotalGuess to a recycled row built from
 * m_guess_total_list_item. getCount reports zero until a list has been supplied, so the adapter
 * can be attached before any data arrives. The rank shown in each row comes only from list
 * position, so list order sets the ranking.
 */
package com.syrolio.zuqiukong.guess.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.model.UserTotalGuess;
import com.syrolio.zuqiukong.login.util.UserUtil;

import java.util.List;

public class GuessTotalListAdapter extends BaseAdapter {

	private List<UserTotalGuess>  mData;
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * When ValidateUtil reports the current list as not empty, the page is appended to it.
	 * Otherwise the incoming list object itself becomes the backing list, so later appends and
	 * clears act on the caller's list. Nothing here notifies the list view of the change.
	 */
	public void addData(List<UserTotalGuess> data) {
		if (ValidateUtil.isNotEmpty(data)) {
			if (ValidateUtil.isNotEmpty(mData)) {
				mData.addAll(data);
			} else {
				mData = data;
			}
		}
	}

	public void cleanData() {
		if (ValidateUtil.isNotEmpty(mData)) {
			mData.clear();
		}
	}

	public GuessTotalListAdapter(Context context) {
		if (null != context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}
	}
	
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
		
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views are inflated and cached in a ViewHolder tag only when no recycled view is passed
	 * in. A reused row is rebound from its tag, so every field must be set again on each call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.m_guess_total_list_item,
					null);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.userIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.userTeam = (TextView) convertView
					.findViewById(R.id.user_team);
			holder.guessTotalNum = (TextView) convertView
					.findViewById(R.id.guess_num);
			holder.guessSuccessNum = (TextView) convertView
					.findViewById(R.id.guess_right_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		UserTotalGuess tempUserTotalGuess = mData.get(position);
		// Rank is position plus one, so position 0 shows 1. The nickname is preferred, with
		// username used when ValidateUtil reports the nickname as empty. The two number columns
		// show count and coins.
		holder.num.setText(""+(position+1));
		UserUtil.setUserDefaultTeamIcon(mContext, tempUserTotalGuess.headImageUrl,holder.userIcon, tempUserTotalGuess.MyTeamId);
		if(ValidateUtil.isNotEmpty(tempUserTotalGuess.nickname)){			
			holder.userName.setText(tempUserTotalGuess.nickname);
		}else{
			holder.userName.setText(tempUserTotalGuess.username);
		}
		holder.userTeam.setText(tempUserTotalGuess.MyTeamName);
		holder.guessTotalNum.setText(""+tempUserTotalGuess.count);
		holder.guessSuccessNum.setText(""+tempUserTotalGuess.coins);
		
		return convertView;
	}

	private static final class ViewHolder {
		TextView num;
		ImageView userIcon;
		TextView userName, userTeam;
		TextView guessTotalNum;
		TextView guessSuccessNum;
	}
	
}
