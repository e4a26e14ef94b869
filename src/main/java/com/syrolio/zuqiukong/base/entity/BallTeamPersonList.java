package com.syrolio.zuqiukong.base.entity;

import java.util.List;

/**
 * One person of a team's squad. type is "球员" for players (others are staff); position is
 * e.g. "守门员", "后卫", "中场", "前锋", or "" for staff.
 */
public class BallTeamPersonList {

    public String person_id;
    public String name;
    public String type;
    public String position;
    public String date_of_birth;
    public List<Membership> membership;
    /**
     * Set in code: 1 for a player, 0 for staff.
     */
    public int playerType;

    public String getPerson_id() {
        return person_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public List<Membership> getMembership() {
        return membership;
    }

    public static class Membership {

        public List<Statistics> statistics;

        public List<Statistics> getStatistics() {
            return statistics;
        }
    }

    /**
     * All counts are Strings as sent.
     */
    public static class Statistics {

        public String shirtnumber;
        public String appearances;
        public String substitute_in;
        public String goals;
        public String yellow_cards;
        public String red_cards;

        public String getShirtnumber() {
            return shirtnumber;
        }

        public String getSubstitute_in() {
            return substitute_in;
        }

        public String getGoals() {
            return goals;
        }

        public String getYellow_cards() {
            return yellow_cards;
        }

        public String getRed_cards() {
            return red_cards;
        }
    }
}
