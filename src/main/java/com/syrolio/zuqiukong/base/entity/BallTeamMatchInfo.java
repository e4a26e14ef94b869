/*
 * Holds a team's matches grouped by competition. Getters return the fields as they are, so either
 * list may be null.
 */
package com.syrolio.zuqiukong.base.entity;

import java.util.List;

/**
 * A team's matches grouped by competition.
 */
public class BallTeamMatchInfo {

    private List<CompetitionMatch> list;

    public List<CompetitionMatch> getList() {
        return list;
    }

    /**
     * Pairs a competition name with the matches played in it.
     */
    public static class CompetitionMatch {

        /**
         * The competition name.
         */
        private String name;
        private List<MatchInfo> match;

        public String getName() {
            return name;
        }

        public List<MatchInfo> getMatch() {
            return match;
        }
    }
}
