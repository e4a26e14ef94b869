/*
 * Holds one user's guess on one match, read from the reply of MatchGuessModel.getMatchGuess: the
 * picks per category are in Guess and the outcomes per category are in Result. MatchGuess.Guess is
 * also the input of MatchGuessModel.saveGuess, which sends only its non-empty fields. Fields are
 * named after the JSON keys they are filled from, so renaming one means it is no longer filled.
 */
package com.syrolio.zuqiukong.matchinfomore.model.entity;

public class MatchGuess {

    /**
     * lean_user_id : 00000bcd734!hashifnaska!
     * match_id : ygcpdf6dcv+wwzf+7hkvwa==
     * guess : {"game_winner":"host","corners_winner":"","possession_winner":"","offsides_winner":"host","fouls_winner":"client","yellow_cards_winner":"client"}
     * result : {"result_game":"totaldraw","result_corners":"totaldraw","result_possession":"totaldraw","result_offsides":"totaldraw","result_fouls":"totaldraw","result_yellow_cards":"totaldraw"}
     */

    public String lean_user_id;
    public String match_id;
    public Guess guess;
    public Result result;
    /**
     * gamble is filled from the reply but is left out of toString.
     */
    public int gamble;

    @Override
    public String toString() {
        return "MatchGuess{" +
                "lean_user_id='" + lean_user_id + '\'' +
                ", match_id='" + match_id + '\'' +
                ", guess=" + guess +
                ", result=" + result +
                '}';
    }

    /**
     * Each field holds a side such as host or client, and an empty string means no pick in that
     * category; saveGuess leaves such fields out of the body it posts.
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
     * Holds one outcome per Guess category, paired by name: result_game goes with game_winner,
     * result_corners with corners_winner, and so on.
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
