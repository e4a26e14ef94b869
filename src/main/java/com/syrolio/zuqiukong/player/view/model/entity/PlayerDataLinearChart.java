/*
 * Holds one season's headline counts for a person as strings, plus an int type that stays 0 until
 * a caller sets it; toString prints the season, the counts and the type.
 */
package com.syrolio.zuqiukong.player.view.model.entity;

public class PlayerDataLinearChart {
    public String seasonName;
    public String goals;
    public String assists;
    public String yellow_cards;
    public String red_cards;
    public String team_id;
    public String appearances;
    public int type = 0;


    @Override
    public String toString() {
        return "PlayerDataLinearChart{" +
                "seasonName='" + seasonName + '\'' +
                ", goals='" + goals + '\'' +
                ", assists='" + assists + '\'' +
                ", yellow_cards='" + yellow_cards + '\'' +
                ", red_cards='" + red_cards + '\'' +
                ", appearances='" + appearances + '\'' +
                ", type=" + type +
                '}';
    }
}
