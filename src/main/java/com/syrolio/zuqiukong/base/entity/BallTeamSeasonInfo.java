package com.syrolio.zuqiukong.base.entity;

import java.util.List;

/**
 * One competition a team plays in this season. lastSeason and ballTeamSeasonWINInfo are not in
 * the response: they are fetched separately and attached in code.
 */
public class BallTeamSeasonInfo {

    public String competition_id;
    public String name;
    public Season season;
    public LastSeason lastSeason;
    public BallTeamSeasonWINInfo ballTeamSeasonWINInfo;

    public String getCompetition_id() {
        return competition_id;
    }

    public Season getSeason() {
        return season;
    }

    public static class Season {

        public String season_id;
        public String name;

        public String getSeason_id() {
            return season_id;
        }
    }

    /**
     * The team's record in one season.
     */
    public static class LastSeason {

        private List<LastSeasonInfo> list;

        public List<LastSeasonInfo> getList() {
            return list;
        }
    }

    /**
     * Counts as Strings: w/l/d_game_count are games won, lost and drawn, w_ball_count and
     * l_ball_count goals scored and conceded.
     */
    public static class LastSeasonInfo {

        public String points;
        public String w_game_count;
        public String l_game_count;
        public String d_game_count;
        public String w_ball_count;
        public String l_ball_count;

        public String getW_ball_count() {
            return w_ball_count;
        }

        public String getL_ball_count() {
            return l_ball_count;
        }
    }

    /**
     * How often the team won a competition, or came second in it.
     */
    public static class BallTeamSeasonWINInfo {

        private String competition_id;
        private String winner_count;
        private String runnerup_count;

        public String getCompetition_id() {
            return competition_id;
        }

        public String getWinner_count() {
            return winner_count;
        }

        public String getRunnerup_count() {
            return runnerup_count;
        }
    }
}
