/*
 * Plain Gson data holders for the comment service: ReviewModel reads Statuses and lists of
 * Comments from replies, sends a Comments as the body of a new comment, and reads SupportResult
 * after a vote. Gson maps JSON keys straight onto these public field names, so renaming a field,
 * or changing its case, silently stops it from being filled or sent.
 */
package com.syrolio.zuqiukong.review.model.entity;

import java.util.List;

public class WeiboComment {

    public List<Statuses> statuses;

    /**
     * A status can nest another status through retweeted_status and carries its own comment list.
     */
    public static class Statuses {
        public String created_at;
        public String source;
        public String id;
        public String text;
        public String thumbnail_pic;
        public PicUrls[] pic_urls;
        public List<Comments> comments;
        public User user;
        public Statuses retweeted_status;
        public int itemViewType;
        public int weiboType;
    }

    public static class PicUrls {
        public String thumbnail_pic;
    }

    public static class User {
        public String profile_image_url;
        public String name;
        public String created_at;
    }

    /**
     * Serves both as a parsed reply item and as the outgoing body of a new comment, which is why
     * it holds session_token; replies can nest further Comments in commentList.
     */
    public static class Comments {
        public String objectId;
        public String weiboId;
        public String created_At;
        public ReviewUser to_user;
        public ReviewUser from_user;
        public ReviewUser origin_user;
        public String comment;
        public List<Comments> commentList;
        public String wid;
        public String pid;
        public String cid;
        public String ctype;
        public String text;
        public String from_user_id;
        public String to_user_id;
        public String origin_user_id;
        public String to_user_text;
        public int support;
        public int warning;
        public int type;
        public int comment_type;
        public SupportInfo supportInfo;
        public String session_token;
    }

    public static class SupportInfo {
        public int support;
        public int warning;
        public int behavior;
        public int tempSupport;
        public int tempWarning;
        public int tempBehavior;
    }

    /**
     * postWeiboComment copies uid from these objects into the *_user_id fields of a comment.
     */
    public static class ReviewUser {
        public String headImage_leanImgUrl;
        public String username;
        public String uid;
        public String MyTeamName;
        public String MyTeamId;
        public String token;
        public String displayName;
    }

    /**
     * Parsed directly, without the APIResponseBase envelope; data holds the updated support
     * counts.
     */
    public static class SupportResult {
        public int state;
        public String msg;
        public SupportInfo data;
        public String value;
    }
}
