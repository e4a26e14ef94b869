/*
 * Holds one match record as plain data: team ids and names, a status, paired _A/_B string values,
 * UTC and London date and time text, and nested venue and event lists. No parsing or checking
 * happens here. Values come in through the public fields or the setters and go out through the
 * same fields or the getters, so both routes share one storage. Nested static classes give the
 * shapes for venue data, timed event groups with their per-person events, and a Serializable video
 * record. Each toString only joins field values, and null fields print as "null".
 */
package com.syrolio.zuqiukong.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Public and private fields sit side by side. The public ones from match_id to competition_name
 * can be read and written directly or through accessors. The private ones can be reached only
 * through accessors.
 */
public class MatchInfo {

    /**
     * Every id, status, paired value and date below is a String, and nothing here validates or
     * converts it. Callers that compare or do arithmetic must parse the text first.
     */
    public String match_id;
    public String team_A_id;
    public String team_A_name;
    public String team_B_id;
    public String team_B_name;
    public String status;
    /**
     * The getters and setters read and write each half of an _A/_B pair on its own, so nothing
     * keeps the two halves of a pair consistent with each other.
     */
    public String hts_A;
    public String hts_B;
    public String fs_A;
    public String fs_B;
    public String ets_A;
    public String ets_B;
    public String ps_A;
    public String ps_B;
    public String time_utc;
    public String date_utc;
    public String gameweek;
    /**
     * Typed as Object, so the field keeps whatever runtime type was stored, and callers must check
     * or cast before use. toString prints it through that object's own toString.
     */
    public Object live_video;
    public Object recommend_video;
    public String competition_id;
    /**
     * type has no getter or setter, unlike its neighbours, so it is read and written only through
     * the public field.
     */
    public String type;

    /**
     * Reads a field that is declared just below; Java lets an accessor refer to a field declared
     * later in the class.
     */
    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String competition_name;
    /**
     * From here on the fields are private, so code outside the class reaches winner, venue and the
     * later fields only through their accessors. This includes time_london, penalty_shootout and
     * competition_type, which are declared further down.
     */
    private String winner;
    private Venue venue;
    /**
     * goals, bookings and other_events use the same Substitutions element type, so every entry in
     * all four lists has the same minute, minute_extra and event shape. The Goals class below is
     * not the element type of goals.
     */
    private List<Substitutions> substitutions;
    private List<Substitutions> goals;
    private List<Substitutions> bookings;
    private List<Substitutions> other_events;
    private String date_london;
    private String last_updated;
    private String ow_match_id;
    private String ow_team_A_id;
    private String ow_team_B_id;
    private String team_A_country;
    private String team_B_country;

    public Object getLive_video() {
        return live_video;
    }

    public void setLive_video(Object live_video) {
        this.live_video = live_video;
    }

    public Object getRecommend_video() {
        return recommend_video;
    }

    public void setRecommend_video(Object recommend_video) {
        this.recommend_video = recommend_video;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHts_A() {
        return hts_A;
    }

    public void setHts_A(String hts_A) {
        this.hts_A = hts_A;
    }

    public String getHts_B() {
        return hts_B;
    }

    public void setHts_B(String hts_B) {
        this.hts_B = hts_B;
    }

    public String getFs_A() {
        return fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    public String getEts_A() {
        return ets_A;
    }

    public void setEts_A(String ets_A) {
        this.ets_A = ets_A;
    }

    public String getEts_B() {
        return ets_B;
    }

    public void setEts_B(String ets_B) {
        this.ets_B = ets_B;
    }

    public String getPs_A() {
        return ps_A;
    }

    public void setPs_A(String ps_A) {
        this.ps_A = ps_A;
    }

    public String getPs_B() {
        return ps_B;
    }

    public void setPs_B(String ps_B) {
        this.ps_B = ps_B;
    }

    public String getTime_utc() {
        return time_utc;
    }

    public void setTime_utc(String time_utc) {
        this.time_utc = time_utc;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public String getGameweek() {
        return gameweek;
    }

    public void setGameweek(String gameweek) {
        this.gameweek = gameweek;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    /**
     * Returns null until setVenue stores a value, so callers must check before reading venue
     * fields.
     */
    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * MatchInfo. It is null when nothing was set. The goals, bookings and other_events getters
     * behave the same way.
     */
    public List<Substitutions> getSubstitutions() {
        return substitutions;
    }

    /**
     * Keeps the passed list as is, with no copy and no null check. Later changes to the caller's
     * list are visible through getSubstitutions.
     */
    public void setSubstitutions(List<Substitutions> substitutions) {
        this.substitutions = substitutions;
    }

    public List<Substitutions> getGoals() {
        return goals;
    }

    public void setGoals(List<Substitutions> goals) {
        this.goals = goals;
    }

    public List<Substitutions> getBookings() {
        return bookings;
    }

    public void setBookings(List<Substitutions> bookings) {
        this.bookings = bookings;
    }

    public List<Substitutions> getOther_events() {
        return other_events;
    }

    public void setOther_events(List<Substitutions> other_events) {
        this.other_events = other_events;
    }

    public String getDate_london() {
        return date_london;
    }

    public void setDate_london(String date_london) {
        this.date_london = date_london;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public String getOw_match_id() {
        return ow_match_id;
    }

    public void setOw_match_id(String ow_match_id) {
        this.ow_match_id = ow_match_id;
    }

    public String getOw_team_A_id() {
        return ow_team_A_id;
    }

    public void setOw_team_A_id(String ow_team_A_id) {
        this.ow_team_A_id = ow_team_A_id;
    }

    public String getOw_team_B_id() {
        return ow_team_B_id;
    }

    public void setOw_team_B_id(String ow_team_B_id) {
        this.ow_team_B_id = ow_team_B_id;
    }

    public String getTeam_A_country() {
        return team_A_country;
    }

    public void setTeam_A_country(String team_A_country) {
        this.team_A_country = team_A_country;
    }

    public String getTeam_B_country() {
        return team_B_country;
    }

    public void setTeam_B_country(String team_B_country) {
        this.team_B_country = team_B_country;
    }

    public String getTime_london() {
        return time_london;
    }

    public void setTime_london(String time_london) {
        this.time_london = time_london;
    }

    public String getPenalty_shootout() {
        return penalty_shootout;
    }

    public void setPenalty_shootout(String penalty_shootout) {
        this.penalty_shootout = penalty_shootout;
    }

    /**
     * These fields are declared after the accessors that use them. Where they are placed has no
     * effect in Java, and they start as null like the other reference fields.
     */
    private String time_london;
    private String penalty_shootout;

    public String getCompetition_type() {
        return competition_type;
    }

    public void setCompetition_type(String competition_type) {
        this.competition_type = competition_type;
    }

    private String competition_type;

    @Override
    public String toString() {
        // Joins the fields in a fixed order that starts with competition_id and competition_name.
        // Nested objects and lists print through their own toString, so the venue and each list
        // print inline, and null values appear as null. The type field is not among those printed.
        return "MatchInfo [competition_id=" + competition_id + ", competition_name=" + competition_name + ", match_id=" + match_id + ", team_A_id=" + team_A_id + ", team_A_name=" + team_A_name + ", team_B_id="
                + team_B_id + ", team_B_name=" + team_B_name + ", status=" + status + ", hts_A=" + hts_A + ", hts_B=" + hts_B + ", fs_A=" + fs_A + ", fs_B=" + fs_B + ", ets_A=" + ets_A + ", ets_B=" + ets_B
                + ", ps_A=" + ps_A + ", ps_B=" + ps_B + ", time_utc=" + time_utc + ", date_utc=" + date_utc + ", gameweek=" + gameweek
                + ", live_video=" + live_video + ", recommend_video=" + recommend_video + ", winner=" + winner
                + ", venue=" + venue + ", substitutions=" + substitutions + ", goals=" + goals
                + ", bookings=" + bookings + ", other_events=" + other_events + ", date_london=" + date_london
                + ", last_updated=" + last_updated + ", ow_match_id=" + ow_match_id + ", ow_team_A_id=" + ow_team_A_id + ", ow_team_B_id=" + ow_team_B_id
                + ", team_A_country=" + team_A_country + ", team_B_country=" + team_B_country + ", time_london=" + time_london
                + ", penalty_shootout=" + penalty_shootout + ", competition_type=" + competition_type + "]";
    }

    /**
     * One timed group of events. minute and minute_extra are kept as separate strings, and event
     * holds the entries for that time. It defines no toString, so MatchInfo.toString prints each
     * element in Object's default class-name@hash form.
     */
    public static class Substitutions {

        public String minute;

        public String minute_extra;

        /**
         * Can be null or empty. Nothing in this class fills the list or guards it.
         */
        public List<Event> event;

        public static class Event {

            /**
             * Starts code as an empty string rather than null, so code can be compared right after
             * construction without a null check. Every other Event field still starts as null.
             */
            public Event() {
                code = "";
            }

            public String event_id;
            public String person;
            public String team_id;
            public String code;

            public String person_id;

            @Override
            public String toString() {
                // An event built with the no-argument constructor and never filled prints code as
                // empty text, for example "code=, person_id=null".
                return "Event [event_id=" + event_id + ", person=" + person + ", team_id=" + team_id + ", code=" + code + ", person_id=" + person_id + "]";
            }

        }

    }

    /**
     * Has the same five fields as Venue. Only the toString prefix tells the two apart.
     */
    public static class Goals {

        public String maps_geocode_longitude;
        public String venue_id;
        public String name;
        public String maps_geocode_latitude;
        public String address;

        @Override
        public String toString() {
            return "Goals [maps_geocode_longitude=" + maps_geocode_longitude + ", venue_id=" + venue_id + ", name=" + name + ", maps_geocode_latitude=" + maps_geocode_latitude + ", address=" + address + "]";
        }

    }

    /**
     * Coordinates are kept as strings in maps_geocode_longitude and maps_geocode_latitude, so
     * numeric use needs parsing first.
     */
    public static class Venue {

        public String maps_geocode_longitude;
        public String venue_id;
        public String name;
        public String maps_geocode_latitude;
        public String address;

        @Override
        public String toString() {
            return "Venue [maps_geocode_longitude=" + maps_geocode_longitude + ", venue_id=" + venue_id + ", name=" + name + ", maps_geocode_latitude=" + maps_geocode_latitude + ", address=" + address + "]";
        }

    }

    /**
     * Implements Serializable and has only String fields, so default Java serialization covers
     * every field. No serialVersionUID is declared, so the runtime computes one from the class
     * shape, and adding or removing fields changes it.
     */
    public static class Video implements Serializable {
        /**
         * 比赛第几轮
         */
        public String gameweek;
        /**
         * 比赛id
         */
        public String match_id;
        /**
         * 视频id
         */
        public String id;
        /**
         * Stored as text with no format check, like time_utc below.
         */
        public String date_utc;
        /**
         * source2的id
         */
        public String source2;
        /**
         * 客队名称
         */
        public String team_B_name;
        /**
         * source1的id
         */
        public String source1;
        /**
         * 主队名称
         */
        public String team_A_name;
        /**
         * 是否有视频
         */
        public String has_video;
        /**
         * 视频时间
         */
        public String time_utc;

        @Override
        public String toString() {
            // Prints the fields in declaration order, so source2 appears before source1.
            return "Video [gameweek=" + gameweek + ", match_id=" + match_id + ", id=" + id + ", date_utc=" + date_utc + ", source2=" + source2 + ", team_B_name=" + team_B_name + ", source1=" + source1
                    + ", team_A_name=" + team_A_name + ", has_video=" + has_video + ", time_utc=" + time_utc + "]";
        }

    }

}
