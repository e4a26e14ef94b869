/*
 * Tree of plain objects that mirrors a statistics response. The season's round is either split
 * into groups, each with its own results tables, or holds the results tables directly, and each
 * table holds rankings. Scorers and assists are two PersonList values under the season. Nothing
 * here fills defaults, so any level may be null and readers must check each step.
 */
package com.syrolio.zuqiukong.base.entity;

import java.util.List;

/**
 * A competition's statistics: standings (season.round), scorers and assists (season.goals,
 * season.assists) and, for one match, the team figures (season.round.match.data).
 */
public class MatchStatistics {

    /**
     * Has no getter and is read through the field.
     */
    public String type;
    public Season season;

    public Season getSeason() {
        return season;
    }

    public static class Season {

        public String name;
        /**
         * Both the standings and the figures for a single match hang from this one round.
         */
        public Round round;
        public PersonList goals;
        public PersonList assists;

        public Round getRound() {
            return round;
        }

        public PersonList getGoals() {
            return goals;
        }

        public PersonList getAssists() {
            return assists;
        }
    }

    /**
     * A group stage round (name "小组赛") has group; other rounds have resultstable directly.
     */
    public static class Round {

        public String name;
        /**
         * Each group carries its own title and tables, so group standings render as one title
         * followed by that group's rankings.
         */
        public List<Group> group;
        public List<Resultstable> resultstable;
        /**
         * Has no getter, so the figures are reached through round.match.data by field.
         */
        public Match match;

        public String getName() {
            return name;
        }

        public List<Group> getGroup() {
            return group;
        }

        public List<Resultstable> getResultstable() {
            return resultstable;
        }
    }

    public static class Group {

        public String title;
        public List<Resultstable> resultstable;

        public String getTitle() {
            return title;
        }

        public List<Resultstable> getResultstable() {
            return resultstable;
        }
    }

    public static class Resultstable {

        /**
         * Rankings come in the order sent, and nothing here sorts them.
         */
        public List<Ranking> ranking;

        public List<Ranking> getRanking() {
            return ranking;
        }
    }

    /**
     * All values are Strings as sent.
     */
    public static class Ranking {

        public String club_name;
        public String matches_total;
        public String matches_won;
        public String matches_lost;
        public String matches_draw;
        public String points;
        public String team_id;
        /**
         * The goal difference needs both goal values parsed first, for example "25" and "31" give
         * -6.
         */
        public String goals_pro;
        public String goals_against;

        public String getClub_name() {
            return club_name;
        }

        public String getMatches_total() {
            return matches_total;
        }

        public String getMatches_won() {
            return matches_won;
        }

        public String getMatches_lost() {
            return matches_lost;
        }

        public String getMatches_draw() {
            return matches_draw;
        }

        public String getPoints() {
            return points;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getGoals_pro() {
            return goals_pro;
        }

        public String getGoals_against() {
            return goals_against;
        }
    }

    /**
     * The same wrapper serves both scorers and assists, so a Person's count means goals in one
     * list and assists in the other.
     */
    public static class PersonList {

        public List<Person> person;

        public List<Person> getPerson() {
            return person;
        }
    }

    /**
     * count is the number of goals or assists, as a String.
     */
    public static class Person {

        public String name;
        public String person_id;
        public String team_name;
        public String team_id;
        public String count;

        public String getName() {
            return name;
        }

        public String getPerson_id() {
            return person_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getCount() {
            return count;
        }
    }

    public static class Match {

        /**
         * One Data entry for each type of figure.
         */
        public List<Data> data;
    }

    /**
     * One figure of a match for both teams, e.g. type "possession".
     */
    public static class Data {

        public String type;
        /**
         * Both sides are Strings as sent, for example a possession split of "55" and "45".
         */
        public String value_team_A;
        public String value_team_B;
    }
}
