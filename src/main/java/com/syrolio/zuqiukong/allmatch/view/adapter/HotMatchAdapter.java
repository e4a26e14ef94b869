/*
 * Binds a list of HotMatch entries to rows of item_hot_match, showing competition and round, team
 * names, logos, kickoff time, score, and live, recommend and remind markers. Each row reads its
 * match's remind flag from ZqkongDB. Tapping the remind icon flips that flag, swaps the icon and
 * calls JpushUtil.setPushTag again, which the constructor also calls once. Rows are recycled
 * through a ViewHolder, so getView first resets every status-driven widget to its default and then
 * applies the rules for the current match's status.
 */
package com.syrolio.zuqiukong.allmatch.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;

public class HotMatchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<HotMatch> data;
	/**
	 * Store for the per-match remind flag; 1 means a reminder is set, and any other value is
	 * treated as unset.
	 */
	private ZqkongDB zqkongDB;



	public HotMatchAdapter(Context context, List<HotMatch> data) {
		// With a null context the constructor returns before setting any field, so inflater, data
		// and zqkongDB stay null.
		if (context == null) {
			return;
		}
		this.zqkongDB = ZqkongDB.getInstance(context);
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		JpushUtil.setPushTag(null,mContext);
	}


	@Override
	public int getCount() {
		return ValidateUtil.isNotEmpty(data) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 	将比分int转换为String
	 */
	private String getScore(int score){
		// -1 shows as a dash; any other value is printed as is, e.g. 2 becomes "2".
		return score==-1? "-":score+"";
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once, then kept in the tag; a
		// recycled row reuses the holder stored there.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hot_match, null);
			holder.hotMatchTitile = (TextView) convertView.findViewById(R.id.hot_match_titile);
			holder.hotMatchTeamAname = (TextView) convertView.findViewById(R.id.hot_match_team_a_name);
			holder.hotMatchTeamBname = (TextView) convertView.findViewById(R.id.hot_match_team_b_name);
			holder.time = (TextView) convertView.findViewById(R.id.hot_match_team_time);
			holder.scoreA = (TextView) convertView.findViewById(R.id.hot_match_score1);
			holder.scoreB = (TextView) convertView.findViewById(R.id.hot_match_score2);
			holder.teamIconA = (ImageView) convertView.findViewById(R.id.hot_match_team_A_icon);
			holder.teamIconB = (ImageView) convertView.findViewById(R.id.hot_match_team_B_icon);
			holder.itemBg = (LinearLayout) convertView.findViewById(R.id.item_hot_match_bg);
			holder.zhiBo = (TextView) convertView.findViewById(R.id.hot_match_zhibo);
			holder.recommendIcon = (ImageView) convertView.findViewById(R.id.hot_match_team_recommend_icon);
			holder.recommendText = (TextView) convertView.findViewById(R.id.hot_match_team_recommend_text);
			holder.remindIcon = (ImageView) convertView.findViewById(R.id.hot_match_team_remind_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HotMatch tempHotMatch = data.get(position); //本场热门赛事信息
		if (ValidateUtil.isNotEmpty(tempHotMatch.getGameweek()) && tempHotMatch.getGameweek() != null) {
			holder.hotMatchTitile.setText(tempHotMatch.getCompetionName() + "  第"+tempHotMatch.getGameweek()+"轮");
		}else{
			holder.hotMatchTitile.setText(tempHotMatch.getCompetionName());
		}

		holder.hotMatchTeamAname.setText(tempHotMatch.getTeamAname());
		holder.hotMatchTeamBname.setText(tempHotMatch.getTeamBname());
		holder.time.setText(tempHotMatch.getTime());
		holder.scoreA.setText(tempHotMatch.getScoreA());
		holder.scoreB.setText(tempHotMatch.getScoreB());
		// Scores come from MatchUtil reading the match's MatchInfo, with -1 turned into a dash by
		// getScore, and this is the score text the row ends up showing.
		holder.scoreA.setText(getScore(MatchUtil.getAScore(tempHotMatch.getMatchInfo())));
		holder.scoreB.setText(getScore(MatchUtil.getBScore(tempHotMatch.getMatchInfo())));
		ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(tempHotMatch.getTeamAid()), holder.teamIconA, R.mipmap.default_icon_team);
		ImageLoaderFactory.glideWith(mContext, Constants.mapTeamLogo(tempHotMatch.getTeamBid()), holder.teamIconB, R.mipmap.default_icon_team);

		//初始化控件
		holder.zhiBo.setVisibility(View.GONE);
		holder.recommendIcon.setVisibility(View.GONE);
		holder.remindIcon.setVisibility(View.VISIBLE);
		holder.itemBg.setBackgroundResource(R.drawable.dynamic_list_bg);
		holder.hotMatchTeamAname.setTextColor(Color.BLACK);
		holder.hotMatchTeamBname.setTextColor(Color.BLACK);
		holder.scoreA.setTextColor(Color.BLACK);
		holder.scoreB.setTextColor(Color.BLACK);

		// The anonymous listener needs a final reference to the holder to update this row's icon.
		final ViewHolder holder1 = holder;
		holder.remindIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read when the icon is tapped, not when the row is bound, so repeated
				// taps toggle it 1 to 0 to 1 and the icon follows the stored value.
				if (zqkongDB.loadMatchChecked(tempHotMatch.getMatchId()) == 1) { // 判断点击之前的状态是选中还是未选中
					zqkongDB.saveMatch(tempHotMatch.getMatchId(), 0);
					ToastUtil.showShort(mContext, "取消提醒");
					holder1.remindIcon.setImageResource(R.mipmap.match_icon_remind);
				} else {
					ToastUtil.showShort(mContext, "比赛提示");
					zqkongDB.saveMatch(tempHotMatch.getMatchId(), 1);
					holder1.remindIcon.setImageResource(R.mipmap.test_match_icon_remind);
				}
				JpushUtil.setPushTag(null,mContext);
			}
		});

		// With a video object the remind icon hides for Playing and Fixture and otherwise stays
		// visible from the reset. Without one it hides for Played and Playing and shows for
		// anything else. For example, Fixture with no video keeps the icon, while Fixture with a
		// video hides it. getStatus must not return null, since equals is called on it.
		if(ValidateUtil.isNotEmpty(tempHotMatch.getTempVideObject())){
			if(tempHotMatch.getStatus().equals("Playing")||tempHotMatch.getStatus().equals("Fixture")){
				holder.remindIcon.setVisibility(View.GONE);
			}
		}else if(tempHotMatch.getStatus().equals("Played")||tempHotMatch.getStatus().equals("Playing")){
				holder.remindIcon.setVisibility(View.GONE);
			}else{
				holder.remindIcon.setVisibility(View.VISIBLE);
			}
		// The live label and icon appear only when there is a video object and the match is
		// Playing or Fixture; only Playing also gets the selector background and white team names
		// and scores.
		if (ValidateUtil.isNotEmpty(tempHotMatch.getTempVideObject()) && (tempHotMatch.getStatus().equals("Playing") || tempHotMatch.getStatus().equals("Fixture"))) {
			holder.zhiBo.setVisibility(View.VISIBLE);
			holder.recommendIcon.setVisibility(View.VISIBLE);
			if (tempHotMatch.getStatus().equals("Playing")) {
				holder.itemBg.setBackgroundResource(R.drawable.hot_match_bg_selector);
				holder.hotMatchTeamAname.setTextColor(Color.WHITE);
				holder.hotMatchTeamBname.setTextColor(Color.WHITE);
				holder.scoreA.setTextColor(Color.WHITE);
				holder.scoreB.setTextColor(Color.WHITE);

			}
		}
			// The icon is set from the stored flag on every bind, so a recycled row shows this
			// match's state rather than the previous one's.
			if (zqkongDB.loadMatchChecked(tempHotMatch.getMatchId()) == 1) {
				holder.remindIcon.setImageResource(R.mipmap.test_match_icon_remind);
			} else {
				holder.remindIcon.setImageResource(R.mipmap.match_icon_remind);
			}
			// 根据推荐视频有无，设置右下角的推荐按钮是否显示
			if (tempHotMatch.getStatus().equals("Played") && ValidateUtil.isNotEmpty(tempHotMatch.getRecommendVideo())) {
				holder.recommendText.setVisibility(View.VISIBLE);
			} else {
				holder.recommendText.setVisibility(View.GONE);
			}

			return convertView;
	}


	/**
	 * Child views of one row, looked up once at inflation and kept in the row's tag.
	 */
	private final class ViewHolder {
		TextView hotMatchTitile;
		TextView hotMatchTeamAname;
		TextView hotMatchTeamBname;
		TextView time;
		TextView scoreA;
		TextView scoreB;
		ImageView teamIconA;
		ImageView teamIconB;
		LinearLayout itemBg;
		TextView zhiBo;
		ImageView recommendIcon;
		TextView recommendText;
		ImageView remindIcon;
	}

}
