/*
 * Renders a match list grouped by day. Each list item is one map entry whose String key is a date
 * heading and whose value is that day's list of HotMatch. getView reuses a row holder for the
 * heading, clears the row's container and inflates one child view per match, filling in team
 * names, logos, score and competition, with styling that depends on match status. A remind flag
 * for each match is read from ZqkongDB when drawing and written back when the remind icon is
 * tapped. Tapping a match opens MatchInfoMoreMainActivity.
 */
package com.syrolio.zuqiukong.newhometeam.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.ListBaseAdapter;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.matchinfomore.view.MatchInfoMoreMainActivity;

import java.util.List;
import java.util.Map;

/**
 * 球队更多比赛列表的适配器（按日期分组）
 * 
 */
public class HomeTeamMoreMatchAdapter extends ListBaseAdapter<Map.Entry> {

	/**
	 * Holds the remind flag for each match. loadMatchChecked returning 1 means reminders are on.
	 */
	private ZqkongDB zqkongDB;
	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * With a null context every field stays null, so getView needs an adapter built with a real
	 * context.
	 */
	public HomeTeamMoreMatchAdapter(Context cxt) {
		if (cxt != null) {
			this.zqkongDB = ZqkongDB.getInstance(cxt);
			this.mContext = cxt;
			this.mInflater = LayoutInflater.from(mContext);
			JpushUtil.setPushTag(null, mContext);
		}
	}

	/**
	 * Caches only the heading views. The match child views are inflated fresh on every getView
	 * call.
	 */
	private final class ViewHolder {
		LinearLayout content;
		TextView time;
		ImageView matchIcon;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.m_item_match, parent, false);

			holder.content = (LinearLayout) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.match_time);
			holder.matchIcon = (ImageView) convertView.findViewById(R.id.match_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry is raw-typed. The key is cast to String and the value to a List of HotMatch
		// without checks.
		final Map.Entry entry = mData.get(position);

		String key = (String) entry.getKey();

		final List<HotMatch> hotMatchList = (List) entry.getValue();

		holder.time.setText(key);

		// The first ten characters of the key are taken as the date, so a key shorter than ten
		// characters throws here. A day result of "(今天)" gets the green icon.
		String data = DateUtil.getMatchDay(key.substring(0, 10));

		if (data.equals("(今天)")) {
			holder.matchIcon.setImageResource(R.mipmap.match_list_ic_date_green);
		} else {
			holder.matchIcon.setImageResource(R.mipmap.match_list_ic_date_default);
		}

		// A reused row still holds the previous group's match views. Without this clear, children
		// from earlier groups would pile up.
		holder.content.removeAllViews();

		for (int i = 0; i < hotMatchList.size(); i++) {

			final HotMatch hotMatch = hotMatchList.get(i);

			// The view is inflated unattached, then added explicitly at the end of the loop once
			// it is filled in.
			View itemMatchContent = mInflater.inflate(R.layout.m_item_match_content, holder.content, false);

			TextView hotMatchTeamAname = (TextView) itemMatchContent.findViewById(R.id.hot_match_team_a_name);
			TextView hotMatchTeamBname = (TextView) itemMatchContent.findViewById(R.id.hot_match_team_b_name);
			TextView matchHour = (TextView) itemMatchContent.findViewById(R.id.match_hour);

			matchHour.setText(hotMatch.hour);
			hotMatchTeamAname.setText(hotMatch.teamAname);
			hotMatchTeamBname.setText(hotMatch.teamBname);

			final RelativeLayout itemBg = (RelativeLayout) itemMatchContent.findViewById(R.id.item_hot_match_bg);
			ImageView team_AIcon = (ImageView) itemMatchContent.findViewById(R.id.hot_match_team_A_icon);
			ImageView team_BIcon = (ImageView) itemMatchContent.findViewById(R.id.hot_match_team_B_icon);

			ImageView teamLiveIcon = (ImageView) itemMatchContent.findViewById(R.id.hot_match_team_live_icon);
			final ImageView remindIcon = (ImageView) itemMatchContent.findViewById(R.id.hot_match_team_recommend_icon);

			TextView matchScore = (TextView) itemMatchContent.findViewById(R.id.hot_match_score);
			TextView hotMatchTitile = (TextView) itemMatchContent.findViewById(R.id.hot_match_titile);

			TextView recommendText = (TextView) itemMatchContent.findViewById(R.id.hot_match_team_recommend_text);

			ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(hotMatch.teamAid), team_AIcon,
					R.mipmap.match_list_team_logo_default, R.mipmap.match_list_team_logo_default);

			ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(hotMatch.teamBid), team_BIcon,
					R.mipmap.match_list_team_logo_default, R.mipmap.match_list_team_logo_default);

			String score = MatchUtil.getScore(hotMatch.matchInfo);

			// Both postponed spellings show "延期" at size 16. Other statuses use size 20 and show
			// the score, or "V.S" when the score is empty.
			if (hotMatch.status.equals("Postponed") || hotMatch.status.equals("Postpone")) {
				matchScore.setText("延期");
				matchScore.setTextSize(16);
			} else {
				matchScore.setTextSize(20);
				if (ValidateUtil.isNotEmpty(score)) {
					matchScore.setText(score);
				} else {
					matchScore.setText("V.S");
				}

			}

			if (ValidateUtil.isNotEmpty(hotMatch.competionName)) {
				hotMatchTitile.setText(hotMatch.competionName);
			} else {
				hotMatchTitile.setText(hotMatch.competionName);
			}

			/* 存取比赛是否提醒的状态及显示点亮同步 */
			if (this.zqkongDB.loadMatchChecked(hotMatch.matchId) == 1) {
				remindIcon.setImageResource(R.mipmap.test_match_icon_remind);
			} else {
				remindIcon.setImageResource(R.mipmap.match_icon_remind);
			}

			remindIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reads the database again at click time instead of using the value from draw
					// time, so repeated taps alternate between on and off.
					if (zqkongDB.loadMatchChecked(hotMatch.matchId) == 1) {
						zqkongDB.saveMatch(hotMatch.getMatchId(), 0);
						ToastUtil.showShort(mContext, "取消提醒");
						remindIcon.setImageResource(R.mipmap.match_icon_remind);
					} else {
						ToastUtil.showShort(mContext, "比赛提示");
						zqkongDB.saveMatch(hotMatch.matchId, 1);
						remindIcon.setImageResource(R.mipmap.test_match_icon_remind);
					}
					JpushUtil.setPushTag(null, mContext);
				}
			});

			// Hidden by default. The status checks below show the live icon for "Playing" and the
			// remind icon for any status other than "Played" or "Playing".
			remindIcon.setVisibility(View.GONE);
			teamLiveIcon.setVisibility(View.GONE);

			// The last match in the day's list gets item_selector and the others get
			// my_message_bg_selector. The "Playing" branch below replaces either one.
			if (hotMatchList.size() == i + 1) {
				itemBg.setBackgroundResource(R.drawable.item_selector);
			} else {
				itemBg.setBackgroundResource(R.drawable.my_message_bg_selector);
			}

			// These are the colours and alpha for non-live matches. The "Playing" branch overrides
			// them.
			hotMatchTeamAname.setTextColor(Color.BLACK);
			hotMatchTeamBname.setTextColor(Color.BLACK);
			matchScore.setTextColor(Color.BLACK);
			matchHour.setTextColor(Color.parseColor("#666666"));
			hotMatchTitile.setTextColor(Color.parseColor("#999999"));

			hotMatchTitile.setAlpha(1f);
			matchHour.setAlpha(1f);

			if (hotMatch.status.equals("Playing")) {
				teamLiveIcon.setVisibility(View.VISIBLE);
				itemBg.setBackgroundResource(R.drawable.hot_match_bg_selector);

				hotMatchTeamAname.setTextColor(Color.WHITE);
				hotMatchTeamBname.setTextColor(Color.WHITE);
				matchScore.setTextColor(Color.WHITE);
				hotMatchTitile.setTextColor(Color.parseColor("#ffffff"));
				hotMatchTitile.setAlpha(0.2f);
				matchHour.setTextColor(Color.parseColor("#ffffff"));
				matchHour.setAlpha(0.5f);
				recommendText.setVisibility(View.VISIBLE);

				// The phase label is chosen in this order: with no half-time score for team A it
				// shows "上半场"; otherwise a penalty score shows "点球", then an extra-time score
				// shows "加时", and otherwise it shows "下半场".
				if (ValidateUtil.isEmpty(hotMatch.hts_A)) {// 半场比分为空，显示上半场
					recommendText.setText("上半场");
				} else {// 有点球比分，显示点球
					if (ValidateUtil.isNotEmpty(hotMatch.ps_A)) {
						recommendText.setText("点球");
					} else {// 半场不为空
						if (ValidateUtil.isNotEmpty(hotMatch.ets_A)) {// 显示加时
							recommendText.setText("加时");
						} else {// 显示下半场
							recommendText.setText("下半场");
						}
					}
				}
			}

			// A finished match that has a recommended video shows "比赛集锦".
			if (hotMatch.status.equals("Played") && ValidateUtil.isNotEmpty(hotMatch.recommendVideo)) {
				recommendText.setVisibility(View.VISIBLE);
				recommendText.setText("比赛集锦");
			}

			if (hotMatch.status.equals("Played") || hotMatch.status.equals("Playing")) {
				remindIcon.setVisibility(View.GONE);
			} else {
				remindIcon.setVisibility(View.VISIBLE);
			}

			itemMatchContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A match with an empty matchId only shows an error toast. Otherwise the match
					// id and both video fields are passed to the detail screen.
					if (ValidateUtil.isEmpty(hotMatch.matchId)) {
						ToastUtil.showShort(mContext, "数据异常");
					} else {
						MatchInfoMoreMainActivity.actionStart(mContext, hotMatch.matchId, hotMatch.tempVideObject,
								hotMatch.recommendVideo);
					}
				}
			});

			holder.content.addView(itemMatchContent);
		}

		return convertView;
	}
}
