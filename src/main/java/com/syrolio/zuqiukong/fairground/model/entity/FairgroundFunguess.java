/*
 * Gson target for the single-guess response: an envelope with state, msg and code around a Data
 * object. Data holds the guess, its exchange details and a comment list, which getFairgroundGuess
 * overwrites with comments fetched separately. The toString methods format arrays with the Arrays
 * helpers, so debug logs show their contents.
 */
package com.syrolio.zuqiukong.fairground.model.entity;

import com.syrolio.zuqiukong.review.model.entity.WeiboComment;

import java.util.Arrays;
import java.util.List;

public class FairgroundFunguess {
    public Data data;
    public int state;
    public String msg;
    public String code;

    @Override
    public String toString() {
        return "FairgroundFunguess{" +
                "data=" + data +
                ", state=" + state +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public static class Data {
        public FunGuess funguess;
        public FunguessExchange funguess_exchange;
        /**
         * Filled in by FairgroundModel after parsing, not taken from the guess response.
         */
        public List<WeiboComment.Comments> comments;

        @Override
        public String toString() {
            return "Data{" +
                    "funguess=" + funguess +
                    ", funguess_exchange=" + funguess_exchange +
                    ", comments=" + comments +
                    '}';
        }
    }

    /**
     * Extends the list-level FunGuess, so every field from the landing list is inherited and only
     * detail fields are added. Because it is a subclass, MyFairgroundList still tags it as type 0.
     */
    public static class FunGuess extends FairgroundList.FunGuess {
        public String[] funguess_answer_count;
        /**
         * deepToString is used for this field because Arrays.toString would print only the inner
         * arrays' identities.
         */
        public String[][] generalOptionsArray;
        public String comment_count;
        public String answer;

        @Override
        public String toString() {
            return "FunGuess{" +
                    "funguess_answer_count=" + Arrays.toString(funguess_answer_count) +
                    ", generalOptionsArray=" + Arrays.deepToString(generalOptionsArray) +
                    ", comment_count='" + comment_count + '\'' +
                    ", answer='" + answer + '\'' +
                    '}';
        }
    }

    /**
     * The image and team id arrays are separate parallel arrays, plus the current user's own
     * entry.
     */
    public static class FunguessExchange {
        public String[] img_array;
        public String[] teamid_array;
        public UserFunguess user_funguess;

        @Override
        public String toString() {
            return "FunguessExchange{" +
                    "img_array=" + Arrays.toString(img_array) +
                    ", teamid_array=" + Arrays.toString(teamid_array) +
                    ", user_funguess=" + user_funguess +
                    '}';
        }
    }

    /**
     * Every field is a String, including score and the timestamps, so callers must convert them
     * before doing arithmetic or comparisons.
     */
    public static class UserFunguess {
        public String f_answer;
        public String uid;
        public String nickName;
        public String score;
        public String headImage_leanImgUrl;
        public String fid;
        public String objectId;
        public String createdAt;
        public String updatedAt;

        @Override
        public String toString() {
            return "UserFunguess{" +
                    "f_answer='" + f_answer + '\'' +
                    ", uid='" + uid + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", score='" + score + '\'' +
                    ", headImage_leanImgUrl='" + headImage_leanImgUrl + '\'' +
                    ", fid='" + fid + '\'' +
                    ", objectId='" + objectId + '\'' +
                    ", createdAt='" + createdAt + '\'' +
                    ", updatedAt='" + updatedAt + '\'' +
                    '}';
        }
    }
}
