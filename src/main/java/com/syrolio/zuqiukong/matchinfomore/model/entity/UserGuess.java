/*
 * Holds one entry of a user's guess timeline, as returned in pages by
 * MatchGuessModel.getUserGuessList. Each entry carries the two teams, the creation time, the match
 * id, the gamble value, the user's picks and their outcomes. Its Guess and Result mirror
 * MatchGuess.Guess and MatchGuess.Result field for field but are separate classes. A value of one
 * cannot be passed where the other is expected, and a new category must be added to both.
 */
package com.syrolio.zuqiukong.matchinfomore.model.entity;

public class UserGuess {
    public String lean_user_id;
    /**
     * Team ids are declared as String, so compare them with equals rather than as numbers.
     */
    public String team_B_id;
    public String team_B_name;
    public String team_A_name;
    public String team_A_id;
    /**
     * createdAt keeps the raw string from the reply; no date parsing happens here.
     */
    public String createdAt;
    /**
     * lean_user_id : 00000bcd734!hashifnaska!
     * team_B_id : 18
     * team_B_name : 伯顿阿尔比恩
     * team_A_name : 德比郡
     * team_A_id : 14
     * match_id : ygcpdf6dcv+wwzf+7hkvwa==
     * guess : {"game_winner":"host","corners_winner":"","possession_winner":"","offsides_winner":"host","fouls_winner":"client","yellow_cards_winner":"client"}
     * result : {"result_game":"totaldraw","result_corners":"totaldraw","result_possession":"totaldraw","result_offsides":"totaldraw","result_fouls":"totaldraw","result_yellow_cards":"totaldraw"}
     */

    public String match_id;
    /**
     * gamble is filled from the reply but is not part of toString.
     */
    public int gamble;
    public Guess guess;
    public Result result;

    @Override
    public String toString() {
        return "UserGuess{" +
                "lean_user_id='" + lean_user_id + '\'' +
                ", team_B_id='" + team_B_id + '\'' +
                ", team_B_name='" + team_B_name + '\'' +
                ", team_A_name='" + team_A_name + '\'' +
                ", team_A_id='" + team_A_id + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", match_id='" + match_id + '\'' +
                ", guess=" + guess +
                ", result=" + result +
                '}';
    }

    /**
     * An empty string in a category means no pick was made, as with corners_winner in the sample
     * above.
     */
    public static class Guess {
        /**
         * game_winner : host
         * corners_winner :
         * possession_winner :
         * offsides_winner : host
         * fouls_winner : client
         * yellow_cards_winner : client
         */

        public String game_winner;
        public String corners_winner;
        public String possession_winner;
        public String offsides_winner;
        public String fouls_winner;
        public String yellow_cards_winner;

        @Override
        public String toString() {
            return "Guess{" +
                    "game_winner='" + game_winner + '\'' +
                    ", corners_winner='" + corners_winner + '\'' +
                    ", possession_winner='" + possession_winner + '\'' +
                    ", offsides_winner='" + offsides_winner + '\'' +
                    ", fouls_winner='" + fouls_winner + '\'' +
                    ", yellow_cards_winner='" + yellow_cards_winner + '\'' +
                    '}';
        }
    }

    /**
     * Outcome fields are paired with Guess by category name, for example result_fouls with
     * fouls_winner.
     */
    public static class Result {
        /**
         * result_game : totaldraw
         * result_corners : totaldraw
         * result_possession : totaldraw
         * result_offsides : totaldraw
         * result_fouls : totaldraw
         * result_yellow_cards : totaldraw
         */

        public String result_game;
        public String result_corners;
        public String result_possession;
        public String result_offsides;
        public String result_fouls;
        public String result_yellow_cards;

        @Override
        public String toString() {
            return "Result{" +
                    "result_game='" + result_game + '\'' +
                    ", result_corners='" + result_corners + '\'' +
                    ", result_possession='" + result_possession + '\'' +
                    ", result_offsides='" + result_offsides + '\'' +
                    ", result_fouls='" + result_fouls + '\'' +
                    ", result_yellow_cards='" + result_yellow_cards + '\'' +
                    '}';
        }
    }
}
