/*
 * Mutable row holder for the scorer and assist lists. Every accessor reads or writes its public
 * field directly, with no checks. Which fields matter depends on isGroupLast: a title row uses
 * titleName and titleGoal, a player row uses the rest, and fields that are not set stay null.
 */
package com.syrolio.zuqiukong.base.entity;

/**
 * One row of the scorer/assist lists: either a title row (isGroupLast true, titleName and
 * titleGoal set) or a player row. num is the rank as a numeric String.
 */
public class MatchPlayer {

    /**
     * Decides the kind of row, so readers should check it before using either group of fields.
     */
    public boolean isGroupLast;
    public String titleName;
    public String titleGoal;
    /**
     * Because it is a String, comparing it as text misorders ranks: "10" sorts before "9" unless
     * both are parsed first.
     */
    public String num;
    public String playerName;
    /**
     * personId and teamId are kept apart from the display names.
     */
    public String personId;
    public String teamName;
    public String teamId;
    /**
     * The goal or assist total, held as a String.
     */
    public String count;

    public boolean getIsGroupLast() {
        return isGroupLast;
    }

    public void setIsGroupLast(boolean isGroupLast) {
        this.isGroupLast = isGroupLast;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleGoal() {
        return titleGoal;
    }

    public void setTitleGoal(String titleGoal) {
        this.titleGoal = titleGoal;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
