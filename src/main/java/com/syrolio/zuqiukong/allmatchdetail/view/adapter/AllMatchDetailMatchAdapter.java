/*
 * Binds MatchInfo entries to rows of item_detail_match, showing teams, logos, competition and
 * round, a time line, score, and recommend and live markers. getView reuses rows through a
 * ViewHolder and sets every status-dependent widget on each pass. The match status decides the
 * time text, the recommend label and the live highlighting.
 */
package com.syrolio.zuqiukong.allmatchdetail.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DateUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;

public class AllMatchDetailMatchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<MatchInfo> data;

	public AllMatchDetailMatchAdapter(Context context, List<MatchInfo> data) {
		// A null context or list leaves every field unset, and getCount then reports zero rows.
		if (context == null || data == null) {
			return;
		}
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its children are found once and stored in the tag; a recycled
		// row takes its holder from there.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_detail_match, null);
			holder.itemBg = (LinearLayout) convertView.findViewById(R.id.detail_match_bg);
			holder.zhibo = (TextView) convertView.findViewById(R.id.detail_match_zhibo);
			holder.matchTitile = (TextView) convertView.findViewById(R.id.detail_match_titile);
			holder.teamAname = (TextView) convertView.findViewById(R.id.detail_match_team_a_name);
			holder.teamBname = (TextView) convertView.findViewById(R.id.detail_match_team_b_name);
			holder.time = (TextView) convertView.findViewById(R.id.detail_match_team_time);
			holder.scoreA = (TextView) convertView.findViewById(R.id.detail_match_score1);
			holder.scoreB = (TextView) convertView.findViewById(R.id.hot_match_score2);
			holder.teamIconA = (ImageView) convertView.findViewById(R.id.detail_match_team_A_icon);
			holder.teamIconB = (ImageView) convertView.findViewById(R.id.detail_match_team_B_icon);
			holder.recommendIcon = (ImageView) convertView.findViewById(R.id.detail_match_team_recommend_icon);
			holder.recommendText = (TextView) convertView.findViewById(R.id.detail_match_team_recommend_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/********* 数据变换 ******************/
		//Fixture赛前,Played结束,Playing进行中
		MatchInfo tempMatchInfo = data.get(position);
		holder.teamAname.setText(tempMatchInfo.getTeam_A_name());
		holder.teamBname.setText(tempMatchInfo.getTeam_B_name());
		
		ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.teamIconA, Constants.mapTeamLogo(tempMatchInfo.getTeam_A_id()), R.mipmap.default_icon_team);
		ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(holder.teamIconB, Constants.mapTeamLogo(tempMatchInfo.getTeam_B_id()), R.mipmap.default_icon_team);
		String time;
		// A match in play shows the text MatchUtil.judgeTime builds from it instead of the kickoff
		// date.
		if (data.get(position).getStatus().equals("Playing")) {
			time = MatchUtil.judgeTime(tempMatchInfo);
			holder.time.setText(time);
		} else {    //如果不是进行中的话更新比赛列表中比赛时间
		    String date = tempMatchInfo.getDate_utc();
			try {
			    // Only the first five characters of the UTC time are kept, e.g. "19:45:00" becomes
			    // "19:45", before they are joined with the UTC date and converted to local time.
			    String time2 = tempMatchInfo.getTime_utc().substring(0, 5);
			    // The local result is split on spaces: a[0] is the date, which also gives the
			    // weekday, and a[1] is the time; they are rejoined as date, weekday and time.
			    String[] a = DateUtil.getLocalTimeFromUTC(date + " "+time2).split(" ");
	    		String dayforWeek = DateUtil.dayForWeek(a[0]);//获取星期
			    holder.time.setText(a[0]+ " "+ dayforWeek + " " + a[1]);
			} catch (Exception e) {
			      holder.time.setText("");
			      e.printStackTrace();
			}
		}
	    //设置标题名称
		if (ValidateUtil.isNotEmpty(tempMatchInfo.getGameweek())) {
			holder.matchTitile.setText(tempMatchInfo.getCompetition_name() + "  第"+data.get(position).getGameweek()+"轮");
		}else{
			holder.matchTitile.setText(tempMatchInfo.getCompetition_name());
		}

		/** ******** 设置推荐按钮 ***************** */
		if (tempMatchInfo.getStatus().equals("Played")) {
			if (ValidateUtil.isNotEmpty(tempMatchInfo.getRecommend_video())) { // 有数据源才显示盒子
				holder.recommendText.setVisibility(View.VISIBLE);
			} else {
				holder.recommendText.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.recommendText.setVisibility(View.INVISIBLE);		
		}

		/************ 判断是否显示直播信息 *************** */
		if (ValidateUtil.isNotEmpty(tempMatchInfo.getLive_video())) {
			if (!tempMatchInfo.getStatus().equals("Playing") && !tempMatchInfo.getStatus().equals("Fixture")) {
				holder.zhibo.setVisibility(View.INVISIBLE);
				holder.recommendIcon.setVisibility(View.INVISIBLE);
				holder.itemBg.setBackgroundResource(R.drawable.dynamic_list_bg);		
			} else {
				holder.zhibo.setVisibility(View.VISIBLE);
				holder.recommendIcon.setVisibility(View.VISIBLE);
				if (tempMatchInfo.getStatus().equals("Playing")) {
					holder.itemBg.setBackgroundResource(R.drawable.hot_match_bg_selector);
				}else{
					holder.itemBg.setBackgroundResource(R.drawable.dynamic_list_bg);
				}
			}
		} else {
			    holder.zhibo.setVisibility(View.INVISIBLE);
				holder.recommendIcon.setVisibility(View.INVISIBLE);
				holder.itemBg.setBackgroundResource(R.drawable.dynamic_list_bg);		
		}

		/*************** 比分 *****************/  
		int scoreA = MatchUtil.getAScore(tempMatchInfo);
		int scoreB = MatchUtil.getBScore(tempMatchInfo);
		// A score of -1 shows as a dash, so scores of 3 and -1 display as "3" and "-".
		if (scoreA != -1) { // 显示比分界面
			holder.scoreA.setText(scoreA + "");
		} else {
			holder.scoreA.setText("-");
		}
		if (scoreB != -1) {
			holder.scoreB.setText(scoreB + "");
		} else {
			holder.scoreB.setText("-");
		}
		return convertView;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated.
	 */
	private final class ViewHolder {
		TextView matchTitile;
		TextView teamAname;
		TextView teamBname;
		TextView time;
		TextView scoreA;
		TextView scoreB;
		ImageView teamIconA;
		ImageView teamIconB;
		LinearLayout itemBg;
		TextView zhibo;
		ImageView recommendIcon;
		TextView recommendText;
	}
}
