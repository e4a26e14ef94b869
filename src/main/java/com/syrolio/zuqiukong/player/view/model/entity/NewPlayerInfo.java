/*
 * Holds one person's profile as strings together with a nested career record. Each MemberShip
 * entry describes one spell at a team, and each of its Statistics entries gives that spell's
 * figures for one competition season. Nothing here converts or checks values, so heights, weights,
 * dates and counts all arrive and leave as text, and any arithmetic on them needs parsing first.
 */
package com.syrolio.zuqiukong.player.view.model.entity;

import java.util.List;

public class NewPlayerInfo {

    public String position;
    public String ow_person_id;
    public String weight;
    public String person_id;
    public String people_id;
    public String status;
    public String foot;
    public String middle_name;
    public String slogourl;
    public String date_of_birth;
    public String nationality_id;
    public String type;
    public String first_name;
    public String logourl;
    public String height;
    public String nationality;
    public String country_of_birth_id;
    public String name;
    public String last_name;
    public String last_updated;
    public String country_of_birth;
    public String place_of_birth;
    /**
     * Career spells in whatever order the list was built; when no list was set it is null, and
     * toString then prints "null".
     */
    public List<MemberShip> membership;

    @Override
    public String toString() {
        // The membership list prints through List.toString, and MemberShip has no toString of its
        // own, so each entry shows only its class name and hash code rather than its fields.
        return "NewPlayerInfo{" +
                "position='" + position + '\'' +
                ", ow_person_id='" + ow_person_id + '\'' +
                ", weight='" + weight + '\'' +
                ", person_id='" + person_id + '\'' +
                ", people_id='" + people_id + '\'' +
                ", status='" + status + '\'' +
                ", foot='" + foot + '\'' +
                ", middle_name='" + middle_name + '\'' +
                ", slogourl='" + slogourl + '\'' +
                ", date_of_birth='" + date_of_birth + '\'' +
                ", nationality_id='" + nationality_id + '\'' +
                ", type='" + type + '\'' +
                ", first_name='" + first_name + '\'' +
                ", logourl='" + logourl + '\'' +
                ", height='" + height + '\'' +
                ", nationality='" + nationality + '\'' +
                ", country_of_birth_id='" + country_of_birth_id + '\'' +
                ", name='" + name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", last_updated='" + last_updated + '\'' +
                ", country_of_birth='" + country_of_birth + '\'' +
                ", place_of_birth='" + place_of_birth + '\'' +
                ", membership=" + membership +
                '}';
    }

    /**
     * One spell of the person at a team; start_date and end_date are plain strings with no format
     * enforced, and active is a string rather than a boolean.
     */
    public static class MemberShip {

        public String team_people_id;
        public String end_date;
        public String club_name;
        public String role;
        public String team_id;
        public String ow_team_id;
        public String team_type;
        public String start_date;
        public String active;
        /**
         * Figures for this spell, one entry per competition season.
         */
        public List<Statistics> statistics;
    }

    public static class Statistics{
        public String competition_name;
        public String season_id;
        public String ow_competition_id;
        public String competition_id;
        /**
         * Every count here is a string, so summing across seasons means parsing each value and
         * deciding what to do with null or non-numeric text.
         */
        public String penalty_goals;
        public String red_cards;
        public String substitute_out;
        public String season_name;
        public String subs_on_bench;
        public String appearances;
        public String shirtnumber;
        public String assists;
        public String minutes_played;
        public String substitute_in;
        public String yellow_cards;
        public String goals;
        public String second_yellow_cards;



    }
}
