/*
 * Data holder for one news detail record, with public scalar fields and two lists of related
 * players and teams. toString prints only some of the text fields.
 */
package com.syrolio.zuqiukong.news.model.entity;

import java.util.List;

/**
 * 资讯详情实体类
 */
public class NewsDetail {

  public String status;
  public int __v;
  public String _id;
  public String link;
    public String mark;
  public int push_count;
  public String desImg;
  public String title;
  public String has_img;
  public int type;
  public String source;
  /**
   * Unlike its neighbours this field is private and has no accessor, so within this class only
   * toString reads it.
   */
  private String update_time;
  public String description;
  public String create_time;
  public int level;
  public int typeID;
  public String old_id;
  public List<Related_playerEntity> related_player;
  public List<Related_teamEntity> related_team;

  /**
   * Non-static inner class, so creating one directly needs an enclosing NewsDetail instance. It
   * keeps a related player's id and name behind setters and getters.
   */
  public class Related_playerEntity {
    private String person_id;
    private String name;

    public void setPerson_id(String person_id) {
      this.person_id = person_id;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getPerson_id() {
      return person_id;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Non-static inner class like Related_playerEntity, holding a related team's club name and id.
   */
  public class Related_teamEntity {
    private String club_name;
    private String team_id;

    public void setClub_name(String club_name) {
      this.club_name = club_name;
    }

    public void setTeam_id(String team_id) {
      this.team_id = team_id;
    }

    public String getClub_name() {
      return club_name;
    }

    public String getTeam_id() {
      return team_id;
    }
  }

  /**
   * The output leaves out ids, counts, type, level and both related lists, so two records can
   * print the same and still differ.
   */
  @Override public String toString() {
    return "status:"
        + status
        + ", link:"
        + link
        + ", mark:"
        + mark
        + ", desImg:"
        + desImg
        + ", title:"
        + title
        + ", source:"
        + source
        + ", update_time:"
        + update_time
        + ", description:"
        + description
        + ", create_time:"
        + create_time;
  }
}
