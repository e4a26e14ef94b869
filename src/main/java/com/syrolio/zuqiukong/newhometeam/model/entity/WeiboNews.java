/*
 * Holds one feed item that mixes Weibo-style fields with headline fields. The Weibo-style fields
 * are author, text, pictures, last comment and retweeted status. The headline fields are title,
 * link, description and image. itemViewType picks the list layout used to show it.
 */
package com.syrolio.zuqiukong.newhometeam.model.entity;

public class WeiboNews{

    public String created_at;
    public String id;
    public String idstr;
    public String text;
    public String source;
    public int comment_count;
    public User user;
    public LastCommet last_comment;
    /**
     * The retweeted status holds a second, nested post of the same shape.
     */
    public RetweetedStatus retweeted_status;
    public String thumbnail_pic;
    public PicUrls[] pic_urls;
    public String title;
    public String link;
    public String description;
    public String desImg;

    public String appLink;//这条头条在APP中对应资源地址

    public String typeId;
    public int itemViewType;//列表样式id




    /**
     * Each picture entry carries only a thumbnail URL.
     */
    public static class PicUrls{
        public String thumbnail_pic;
    }
    public static class LastCommet{
        public String last_comment_text;
        public String headImage_leanImgUrl;
        public String displayName;
    }
    public static class RetweetedStatus{
        public String thumbnail_pic;
        public PicUrls[] pic_urls;
        public String text;
        public String created_at;
        public String id;
        public String idstr;
        public String source;
        /**
         * Unlike the outer item's int comment_count, this one is a String, so the two cannot be
         * read the same way.
         */
        public String comment_count;
        public User user;
        public LastCommet last_commet;
        public String typeId;
        public int itemViewType;//列表样式id


    }

    public static class User{
        public String name;
        public String screen_name;
        public String verified;
        public String profile_image_url;
    }
}
