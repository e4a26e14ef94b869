/*
 * Nested plain holder: a list of competitions, each with its seasons. For a person's record, a
 * season carries the club and the result; for a competition's record, it carries a Trophy with the
 * winner and the runner-up. Getters return the fields as they are, so any list may be null.
 */
package com.syrolio.zuqiukong.base.entity;

import java.util.List;

/**
 * Trophies by competition: for a person, the seasons they won or lost a final in; for a
 * competition, each season's winner and runner-up.
 */
public class PersonTrophies {

    /**
     * Has no getter and is read through the field.
     */
    public List<Competition> list;

    public static class Competition {

        /**
         * Has no getter and is reached through the field.
         */
        public String name;
        public List<CompetitionSeason> season;

        public List<CompetitionSeason> getSeason() {
            return season;
        }
    }

    public static class CompetitionSeason {

        private String season_id;
        private String name;
        private String club_name;
        /**
         * "winner" or otherwise runner-up.
         */
        private String result;
        /**
         * Holds the winner and the runner-up of the season, used for a competition's record.
         */
        private Trophy trophy;

        public String getSeason_id() {
            return season_id;
        }

        public String getName() {
            return name;
        }

        public String getClub_name() {
            return club_name;
        }

        public String getResult() {
            return result;
        }

        public Trophy getTrophy() {
            return trophy;
        }
    }

    public static class Trophy {

        /**
         * Each side has both a name and a team id, so a row can show the team and link to it.
         */
        private String winner_name;
        private String winner_team_id;
        private String runnerup_name;
        private String runnerup_team_id;

        public String getWinner_name() {
            return winner_name;
        }

        public String getWinner_team_id() {
            return winner_team_id;
        }

        public String getRunnerup_name() {
            return runnerup_name;
        }

        public String getRunnerup_team_id() {
            return runnerup_team_id;
        }
    }
}
