/*
 * Gson-mapped shape of the recommendation response. It holds a round id and a list of people, each
 * with display fields and nested league statistics, all stored as strings.
 */
package com.syrolio.zuqiukong.scout.view.model.entity;

import java.util.List;

public class Scout {
	public String round_id;
	public List<ScoutPerson> list;

	public static class ScoutPerson {
		public String person_id;// 人员id
		public String ranking_point;// 排行点赞数
		public String team_id;// 俱乐部id
		public String person_background_img;// 背景图片
		public String name;// 人员名称
		public String club_name;// 俱乐部名称
		public String position;// 场上位置
		public String shirtnumber;// 球衣号码
		public String reason;// 推荐理由
		/**
		 * Stays null when the JSON has no league_statistics object, because Gson leaves absent
		 * fields unset.
		 */
		public ScoutPersonLeagueStatistics league_statistics;
	}

	public static class ScoutPersonLeagueStatistics {
		public String appearances;// 出场
		public String goals;// 进球
		public String yellow_cards;// 黄牌
		public String red_cards;// 红牌
	}
}
