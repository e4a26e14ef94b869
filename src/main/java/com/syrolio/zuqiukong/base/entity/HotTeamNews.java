/*
 * Holds one page of team news: the list of items plus last_id, which is stored as given. Both
 * classes expose public fields, and toString prints the nested list through each item's own
 * toString.
 */
package com.syrolio.zuqiukong.base.entity;

import java.util.List;

public class HotTeamNews {

	/**
	 * When this is null, string concatenation in toString prints "null" for it.
	 */
	public List<HotTeamNew> news_list ;
	public String last_id ;
	
	
	public static class HotTeamNew{
		
		public String update_at;
		public String _id;
		public String from_userid;
		public String from_username;
		public String profile_picture;
		public String activity_teamid;
		public String activity_matchid;
		public String photo_url;
		public String link_url;
		public String activity_content;
		public String title;
		@Override
		public String toString() {
			return "HotTeamNew [activity_matchid=" + activity_matchid
					+ ", profile_picture=" + profile_picture + ", _id=" + _id
					+ ", activity_content=" + activity_content
					+ ", photo_url=" + photo_url
					+ ", from_username=" + from_username + ", title=" + title
					+ ", link_url=" + link_url + ", update_at=" + update_at
					+ ", from_userid=" + from_userid + ", activity_teamid="
					+ activity_teamid + "]";
		}		
	}
	
	
	
	@Override
	public String toString() {
		return "HotTeamNews [news_list=" + news_list + ", last_id=" + last_id
				 + "]";
	}
	
}
