/*
 * Holds one team's season totals and identifiers as strings. They are read and written either
 * through the public fields or through the matching getters and setters. Nothing here derives one
 * count from another or parses the text. points, diff and the game counts are stored exactly as
 * given.
 */
package com.syrolio.zuqiukong.base.entity;

public class TeamSeason {

    public String w_ball_count;// 进胜
    public String l_ball_count;// 进负
    public String w_game_count;// 胜场
    public String l_game_count;// 负场
    public String d_game_count;// 平场
    public String points;// 总积分
    public String lastseasonid;
    public String name;
    public String competition_id;//赛事id
    /**
     * winner_count and runnerup_count start as empty strings rather than null, so printing them
     * before they are set shows nothing instead of null. Every other field starts as null.
     */
    public String winner_count = "";
    public String runnerup_count = "";
    /**
     * No code computes diff from the other counts. It holds only what setDiff or a direct field
     * write stores.
     */
    public String diff;

    public String getDiff() {
        return this.diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getW_ball_count() {
        return w_ball_count;
    }

    public void setW_ball_count(String w_ball_count) {
        this.w_ball_count = w_ball_count;
    }

    public String getL_ball_count() {
        return l_ball_count;
    }

    public void setL_ball_count(String l_ball_count) {
        this.l_ball_count = l_ball_count;
    }

    public String getW_game_count() {
        return w_game_count;
    }

    public void setW_game_count(String w_game_count) {
        this.w_game_count = w_game_count;
    }

    public String getL_game_count() {
        return l_game_count;
    }

    public void setL_game_count(String l_game_count) {
        this.l_game_count = l_game_count;
    }

    public String getD_game_count() {
        return d_game_count;
    }

    public void setD_game_count(String d_game_count) {
        this.d_game_count = d_game_count;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getLastseasonid() {
        return lastseasonid;
    }

    public void setLastseasonid(String lastseasonid) {
        this.lastseasonid = lastseasonid;
    }

    public String getWinner_count() {
        return winner_count;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setWinner_count(String winner_count) {
        this.winner_count = winner_count;
    }

    public String getRunnerup_count() {
        return runnerup_count;
    }

    public void setRunnerup_count(String runnerup_count) {
        this.runnerup_count = runnerup_count;
    }

}
