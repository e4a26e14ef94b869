/*
 * Serializable data holder for one match entry tied to home-page news, made of string fields plus
 * the has_video flag, with no methods.
 */
package com.syrolio.zuqiukong.news.model.entity;

import java.io.Serializable;

/**
 * 
 * 首页新闻视频相关
 */
public class NewVideo implements Serializable {
    public String team_A_name;
    public String team_B_name;
    public String source2;
    public String source1;
    public String date_utc;
    public String id;
    public boolean has_video;// 是否有视频
    public String time_utc;
    public String match_id;
    public String gameweek;

}
