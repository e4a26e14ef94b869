package com.syrolio.zuqiukong.scout.view.model.entity;

/**
 * An empty id makes SearchPlayerAdapter show a toast instead of opening details.
 */
public class SearchPlayer {
    public String id;// 球员id
    public String team_id;// 球队id
    public String name;// 球员名字
    public String club_name;// 俱乐部名称
}
