/*
 * Plain mutable holder with no logic: every getter and setter reads or writes its field directly,
 * so code can mix field access and accessors freely. Some fields, such as checked, matchTime,
 * isToday and the hts, ps and ets scores, have no accessor and are reached only through the public
 * field. Nothing is checked or derived here, so whoever fills a row must keep sortTime, hour and
 * the flags consistent.
 */
package com.syrolio.zuqiukong.base.entity;

/**
 * One match row as the match lists show it, built in code from a MatchInfo (and, for the
 * subscribed matches, from the Match table). The public fields and the accessors reach the same
 * state.
 */
public class HotMatch {

    public int id;
    /**
     * 1 when the match is subscribed, from the Match table.
     */
    public int checked;
    public String matchId;
    public String competionName;
    public String gameweek;
    public String status;
    public String teamAname;
    public String teamBname;
    public String teamAid;
    public String teamBid;
    /**
     * Scores are kept as Strings, and nothing here parses or checks them.
     */
    public String scoreA;
    public String scoreB;
    public String hts_A;
    public String ps_A;
    public String ets_A;
    /**
     * The source MatchInfo is kept beside the copied fields. It has only a getter, so it is set
     * through the field.
     */
    public MatchInfo matchInfo;
    /**
     * Typed as Object, so readers must cast to whatever type was stored. The same holds for
     * recommendVideo.
     */
    public Object tempVideObject;
    public Object recommendVideo;
    /**
     * The local date plus weekday and day label; matches are grouped by it.
     */
    public String matchTime;
    /**
     * Local "yyyy-MM-dd HH:mm..." used for sorting.
     */
    public String sortTime;
    /**
     * time and hour are independent fields, so setting one does not update the other.
     */
    public String time;
    /**
     * "HH:mm".
     */
    public String hour;
    /**
     * Has no accessor; it is set and read through the field.
     */
    public boolean isToday;
    public boolean islive;
    public boolean isHasRecommend;
    /**
     * Only a setter exists for this flag, so it is read through the field.
     */
    public boolean iconVisiable;

    /**
     * There is no matching getter, so callers read id through the field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getCompetionName() {
        return competionName;
    }

    public void setCompetionName(String competionName) {
        this.competionName = competionName;
    }

    public String getGameweek() {
        return gameweek;
    }

    public String getStatus() {
        return status;
    }

    public String getTeamAname() {
        return teamAname;
    }

    public void setTeamAname(String teamAname) {
        this.teamAname = teamAname;
    }

    public String getTeamBname() {
        return teamBname;
    }

    public void setTeamBname(String teamBname) {
        this.teamBname = teamBname;
    }

    public String getTeamAid() {
        return teamAid;
    }

    public void setTeamAid(String teamAid) {
        this.teamAid = teamAid;
    }

    public String getTeamBid() {
        return teamBid;
    }

    public void setTeamBid(String teamBid) {
        this.teamBid = teamBid;
    }

    public String getScoreA() {
        return scoreA;
    }

    public void setScoreA(String scoreA) {
        this.scoreA = scoreA;
    }

    public String getScoreB() {
        return scoreB;
    }

    public void setScoreB(String scoreB) {
        this.scoreB = scoreB;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public Object getTempVideObject() {
        return tempVideObject;
    }

    public void setTempVideObject(Object tempVideObject) {
        this.tempVideObject = tempVideObject;
    }

    public Object getRecommendVideo() {
        return recommendVideo;
    }

    public void setRecommendVideo(Object recommendVideo) {
        this.recommendVideo = recommendVideo;
    }

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public boolean getIslive() {
        return islive;
    }

    public void setIslive(boolean islive) {
        this.islive = islive;
    }

    public boolean getIsHasRecommend() {
        return isHasRecommend;
    }

    public void setIsHasRecommend(boolean isHasRecommend) {
        this.isHasRecommend = isHasRecommend;
    }

    public void setIconVisiable(boolean iconVisiable) {
        this.iconVisiable = iconVisiable;
    }
}
