/*
 * Gson target for the landing response: an envelope with state, msg and code around three lists,
 * for guesses, tricks and home goods. All three item types extend PublicData for the shared time,
 * id, level and last-comment fields. MyFairgroundList wraps any one item in a single tagged type,
 * so mixed lists can hold all three kinds.
 */
package com.syrolio.zuqiukong.fairground.model.entity;

import java.util.List;

public class FairgroundList {
    public Data data;
    public int state;
    public String msg;
    public String code;

    public static class Data {
        public List<FunGuess> funguess;
        public List<Trick> trick;
        public List<HomeGoods> homegoods;
    }

    /**
     * Also the base class of the guess detail entity, so fields added here appear in both
     * responses.
     */
    public static class FunGuess extends PublicData {
        public String generalOptions;

        public int hit;
        /**
         * related_team_ids and related_team_names are parallel arrays, next to the structured
         * related_team list.
         */
        public String[] related_team_ids;
        public String[] related_team_names;

        public int multiAnswer;

        public String team_A_id;
        public String team_A_name;
        public String team_B_id;
        public String team_B_name;

        public String match_id;
        public String match;
        //比赛星期几
        public String matchTime;
        public String imgUrl;

        public int betPrice;
        public int rewardPrice;
        //0-下注中；1-正在开奖；2-已开奖
        public int lotteryState;
        public int joinNum;

        public String unit;
        public String title;
        public List<Team> related_team;

        public int state;
    }

    /**
     * Also the base class of the trick detail entity in FairgroundTrick.
     */
    public static class Trick extends PublicData {
        public int unitPrice;
        public int currentPrice;
        public int totalPrice;
        public String trickName;
        public String title;
        /**
         * Each side of the trick comes both as parallel id and name arrays and as Team lists.
         */
        public String[] attacker_team_ids;
        public String[] attacker_team_names;
        public String[] defender_team_ids;
        public String[] defender_team_names;

        public int joinNum;

        public String toolUrl;

        public String introduce;

        //诡计项目单位：吨、个
        public String unit;

        //诡计项目生效时长，单位：小时
        public int effectiveTime;

        //诡计项目生效返回倍率
        public long effectiveDiff;

        public String imgUrl;

        //0：广播诡计，1：定向诡计
        public int type;

        //0-购买中；1-巨幕播放中；2-已开奖
        public int state;
        //0：未开始，1：生效中
        public int activation;

        //普通取消诡计：1，特殊取消诡计：2
        public int piece;

        public List<Team> attacker;
        public List<Team> defender;

    }

    public static class HomeGoods extends PublicData {
        public String content;
        public String link;
        public String appLink;
        public String unit;

        public String[] related_team_ids;
        public String[] related_team_names;

        public String title;
        public String introduction;
        public String imgUrl;

        public String club_name;
        public String team_id;
        public int price;

        public List<Team> related_team;
        public int state;
    }

    /**
     * Common fields that MyFairgroundList copies out of whichever item it wraps.
     */
    public static class PublicData {
        public String last_comment_text;
        //        评论人信息
        public FairgroundUser last_comment_origin_user;

        //        是否参与过
        public int has_join;
        public String endTime;
        public String createdAt;
        public String updatedAt;
        public String objectId;
        public String startTime;
        public int level;
    }

    public static class Team {
        public String team_id;
        public String club_name;
    }

    public static class FairgroundUser {
        public String uid;
        public String username;
        public String MyTeamId;
        public String displayName;
        public String MyTeamName;
        public String headImage_leanImgUrl;
        public String token;
    }

    /**
     * Extends PublicData itself, so the shared fields can be read directly without checking type
     * first.
     */
    public static class MyFairgroundList extends PublicData {
        public FunGuess funGuess;
        public Trick trick;
        public HomeGoods homeGoods;
        //0竞猜，1周边，2诡计
        public int type;

        /**
         * Anything that is not a FunGuess or HomeGoods is cast to Trick, so other types throw
         * ClassCastException and null throws at the field copy. Subclasses count as their base
         * class: a detail FunGuess becomes type 0.
         */
        public MyFairgroundList(Object object) {
            if (object instanceof FunGuess) {
                this.type = 0;
                this.funGuess = (FunGuess) object;
            } else if (object instanceof HomeGoods) {
                this.type = 1;
                this.homeGoods = (HomeGoods) object;
            } else {
                this.type = 2;
                this.trick = (Trick) object;
            }

            // Only these PublicData fields are copied; the last-comment fields and has_join keep
            // their defaults.
            this.startTime = ((PublicData) object).startTime;
            this.endTime = ((PublicData) object).endTime;
            this.objectId = ((PublicData) object).objectId;
            this.startTime = ((PublicData) object).startTime;
            this.createdAt = ((PublicData) object).createdAt;
            this.startTime = ((PublicData) object).startTime;
            this.updatedAt = ((PublicData) object).updatedAt;
            this.level = ((PublicData) object).level;
        }
    }
}
