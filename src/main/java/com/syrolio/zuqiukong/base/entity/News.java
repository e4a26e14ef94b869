/*
 * Holds one news item as public string fields plus lists of related teams and related players,
 * each with its own small holder class. No code here checks or converts values. Each toString only
 * joins fields, and the outer one prints both lists through their elements' toString.
 */
package com.syrolio.zuqiukong.base.entity;

import java.util.List;

public class News {
    public String update_time;
    public String img;
    public String content;
    public String source;
    /**
     * Kept as text, not a number, so counting with it needs parsing first.
     */
    public String push_count;
    public List<RelatedTeam> related_team;
    public String create_time;
    public List<RelatedPlayer> related_player;
    public String type;
    public String id;


    public static class RelatedPlayer{
    	public String person_id;
    	public String name;
		@Override
		public String toString() {
			return "RelatedPlayer [person_id=" + person_id + ", name=" + name + "]";
		}
    	
    }
    
    public static class RelatedTeam{
    	public String team_id;
    	public String club_name;
		@Override
		public String toString() {
			return "RelatedTeam [team_id=" + team_id + ", club_name="
					+ club_name + "]";
		}
    }

	@Override
	public String toString() {
		return "News [update_time=" + update_time + ", img=" + img
				+ ", content=" + content + ", source=" + source
				+ ", push_count=" + push_count + ", related_team="
				+ related_team + ", create_time=" + create_time
				+ ", related_player=" + related_player + ", type=" + type
				+ ", id=" + id + "]";
	}

}
