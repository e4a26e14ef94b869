/*
 * Mutable row holder for standings tables. Each accessor reads or writes its public field with no
 * checks. A title row needs only isGroupLast and title, while a team row fills the club, match,
 * points and goal fields. type and dateTime have no accessors and are reached only through their
 * fields.
 */
package com.syrolio.zuqiukong.base.entity;

/**
 * One row of a standings table: either a title row (isGroupLast true, title set) or a team row.
 * clubNum, goalsPro and goalsAgainst are numeric Strings.
 */
public class MatchPonit {

    /**
     * Decides whether the row is a title or a team, so readers should check it first.
     */
    public boolean isGroupLast;
    public String title;
    public String clubNum;
    public String clubName;
    /**
     * Stored as given, not derived, so nothing checks that it equals won plus draw plus lost.
     */
    public String matchesTotal;
    public String matchesWon;
    public String matchesDraw;
    public String matchesLost;
    /**
     * Taken as sent rather than worked out here from wins and draws.
     */
    public String points;
    public String teamId;
    /**
     * The goal difference needs both goal values parsed first, for example "30" and "12" give 18.
     */
    public String goalsPro;
    public String goalsAgainst;
    /**
     * Has no accessor, like dateTime, so both are used through the fields.
     */
    public String type;
    public String dateTime;

    public boolean getIsGroupLast() {
        return isGroupLast;
    }

    public void setIsGroupLast(boolean isGroupLast) {
        this.isGroupLast = isGroupLast;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClubNum() {
        return clubNum;
    }

    public void setClubNum(String clubNum) {
        this.clubNum = clubNum;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getMatchesTotal() {
        return matchesTotal;
    }

    public void setMatchesTotal(String matchesTotal) {
        this.matchesTotal = matchesTotal;
    }

    public String getMatchesWon() {
        return matchesWon;
    }

    public void setMatchesWon(String matchesWon) {
        this.matchesWon = matchesWon;
    }

    public String getMatchesDraw() {
        return matchesDraw;
    }

    public void setMatchesDraw(String matchesDraw) {
        this.matchesDraw = matchesDraw;
    }

    public String getMatchesLost() {
        return matchesLost;
    }

    public void setMatchesLost(String matchesLost) {
        this.matchesLost = matchesLost;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getGoalsPro() {
        return goalsPro;
    }

    public void setGoalsPro(String goalsPro) {
        this.goalsPro = goalsPro;
    }

    public String getGoalsAgainst() {
        return goalsAgainst;
    }

    public void setGoalsAgainst(String goalsAgainst) {
        this.goalsAgainst = goalsAgainst;
    }
}
