/*
 * Plain data holder for one hot news item, made only of public String fields, with no methods and
 * no Serializable marker.
 */
package com.syrolio.zuqiukong.news.model.entity;

/**
 * 热门 新闻
 * 
 * 
 */
public class HotNew {
    public String activity_teamid;
    public String update_at;
    public String from_username;
    public String _id;
    public String link_url;
    public String from_userid;
    public String profile_picture;
    public String photo_url;
    public String title;
    public String activity_content;
    public String activity_matchid;

}
