/*
 * Data holder for one news item. Its numeric fields are ints, and it has its own nested team and
 * player types, which do not implement Serializable.
 */
package com.syrolio.zuqiukong.news.model.entity;

import java.util.List;

/**
 * 足球控 新闻
 * 
 * 
 */
public class ZuqiukongNew {
    public int type;
    public List<RelatedPlayer> related_player;
    public int level;
    public String last_push_content;
    public String title;
    public String has_img;
    public String desImg;
    public String update_time;
    public String status;
    public int typeID;
    public int __v;
    public String _id;
    public List<RelatedTeam> related_team;
    public String create_time;
    public int push_count;
    public String description;
    public String mark;
    public String source;
    public String link;

    /**
     * A static nested class, so it can be created without a ZuqiukongNew instance; it holds a club
     * name and team id.
     */
    public static class RelatedTeam {
        public String club_name;
        public String team_id;

    }

    public static class RelatedPlayer {
        public String name;
        public String person_id;
    }
}
