/*
 * Feeds a ListView of task cards from a list of MyTask.TasksList rows that grows as pages arrive.
 * Callers append rows with addData and drop them with cleanData, and getCount reports zero while
 * no list is held. getView inflates a card or reuses a recycled one, caches its text views in a
 * ViewHolder, and binds the row's fields. The row's state text decides two things: the button's
 * click action (share an invite link for the signed-in user, open the shop page, or nothing) and
 * the card and button backgrounds.
 */
package com.syrolio.zuqiukong.newguess.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newguess.model.entity.MyTask;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;

import java.util.List;

public class MyTaskAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyTask.TasksList> mData;
	private LayoutInflater mInflater;

	/**
	 * A null context leaves both mContext and mInflater unset.
	 */
	public MyTaskAdapter(Context context) {
		if (context != null) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}
	}

	/**
	 * Null or empty input is ignored. When the held list is null or empty, the given list itself
	 * is adopted by reference, so later calls append into the caller's list. Otherwise the new
	 * rows are appended to the held list.
	 */
	public void addData(List<MyTask.TasksList> data) {
		if (ValidateUtil.isNotEmpty(data)) {
			if (ValidateUtil.isNotEmpty(mData)) {
				mData.addAll(data);
			} else {
				mData = data;
			}
		}
	}

	/**
	 * Only drops the list so getCount returns 0; no change notification is sent from here.
	 */
	public void cleanData() {
		mData = null;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only on a fresh inflation; a recycled row reuses the ViewHolder
		// stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.m_my_task_item, parent,
					false);
			holder.daily = (TextView) convertView.findViewById(R.id.tv_daily);
			holder.taskName = (TextView) convertView
					.findViewById(R.id.tv_task_name);
			holder.taskContent = (TextView) convertView
					.findViewById(R.id.task_content);
			holder.startTask = (TextView) convertView
					.findViewById(R.id.start_task);
			holder.valuecontent = (TextView) convertView
					.findViewById(R.id.tv_task_valuecontent);
			holder.taskSubtitle = (TextView) convertView
					.findViewById(R.id.task_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyTask.TasksList tempMyTask = mData.get(position);
		// A daily value of 1 shows the daily badge and any other value hides it, which also resets
		// a badge left visible on a recycled row.
		if (tempMyTask.daily == 1) {
			holder.daily.setVisibility(View.VISIBLE);
		} else {
			holder.daily.setVisibility(View.GONE);
		}

		holder.startTask.setText(tempMyTask.state);
		// The state text is matched against fixed labels. Every branch sets a listener, null
		// included, so a recycled row never keeps the previous row's action. A null state throws
		// here.
		if (tempMyTask.state.equals("马上邀请")) {
			holder.startTask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing happens when no user is signed in; otherwise the shared link carries
					// the user's object id as uid.
					AVUser user = AVUser.getCurrentUser();
					if (user != null) {
						String api = "http://store.web.football-app.example:8081/invite?uid="
								+ user.getObjectId();
						Share.shareByUrl(
								mContext,
								"使用邀请码注册足球控立送500金币兑换10M流量",
								api,
								null,
								"赛事比分、转会动态即时推送，详尽数据、新闻一网打尽，让你随时随地回到赛场",
								null);
					}
				}
			});
		} else if (tempMyTask.state.equals("马上去兑换")) {
			holder.startTask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShopWebViewActivity.actionStart(mContext);
				}
			});
		} else {
			holder.startTask.setOnClickListener(null);
		}

		// The root view is cast to CardView, so the item layout's root must be one. Each branch
		// sets both the card colour and the button drawable, so recycled cards are fully reset;
		// the completed state gets its own card colour and finish-style button.
		if (tempMyTask.state.equals("已完成")) {
			((CardView) convertView).setCardBackgroundColor(Color
					.parseColor("#DCDCDC"));
			holder.startTask.setBackgroundResource(R.drawable.round_button_finish);
		} else if (tempMyTask.state.equals("未完成")) {
			holder.startTask
					.setBackgroundResource(R.drawable.round_button_unfinish);
			((CardView) convertView).setCardBackgroundColor(Color
					.parseColor("#FFFFFF"));
		} else {
			holder.startTask.setBackgroundResource(R.drawable.round_button);
			((CardView) convertView).setCardBackgroundColor(Color
					.parseColor("#FFFFFF"));
		}

		holder.valuecontent.setText(tempMyTask.valuecontent);
		holder.taskName.setText(tempMyTask.title);
		holder.taskContent.setText(tempMyTask.content);
		// An empty subtitle hides the view and clears its text; otherwise it is shown in
		// parentheses, so subtitle x displays (x).
		if (ValidateUtil.isNotEmpty(tempMyTask.subtitle)) {
			holder.taskSubtitle.setVisibility(View.VISIBLE);
			holder.taskSubtitle.setText("(" + tempMyTask.subtitle + ")");
		} else {
			holder.taskSubtitle.setText("");
			holder.taskSubtitle.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the six text views of one row so findViewById runs once per inflated view.
	 */
	static private class ViewHolder {
		TextView taskName;
		TextView taskSubtitle;
		TextView taskContent;
		TextView startTask;
		TextView valuecontent;
		TextView daily;
	}
}
