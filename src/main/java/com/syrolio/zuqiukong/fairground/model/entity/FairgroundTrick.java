/*
 * Gson target for the single-trick response: an envelope with state, msg and code around the
 * trick, its exchange details and a comment list that getFairgroundTrick overwrites after parsing.
 */
package com.syrolio.zuqiukong.fairground.model.entity;

import com.syrolio.zuqiukong.review.model.entity.WeiboComment;

import java.util.List;

public class FairgroundTrick {
    public Data data;
    public int state;
    public String msg;
    public String code;

    public static class Data {
        public Trick trick;
        public TrickExchange trick_exchange;
        public List<WeiboComment.Comments> comments;
    }

    /**
     * Adds detail-only fields to the list-level Trick.
     */
    public static class Trick extends FairgroundList.Trick {
        //霸市：2，欺行：1
        public String teamType;
        public String comment_count;
        //普通欺行霸市诡计：0 或 不填；特殊诡计：1
        public int ptype;
    }

    public static class TrickExchange {
        public String[] img_array;
        public String[] teamid_array;
        public UserTrick user_trick;
    }

    public static class UserTrick {
        public String uid;
        public String nickName;
        public String headImage_leanImgUrl;
        public String tid;
        /**
         * Unlike UserFunguess, score here is an int.
         */
        public int score;

        public String objectId;
        public String createdAt;
        public String updatedAt;
    }

}
