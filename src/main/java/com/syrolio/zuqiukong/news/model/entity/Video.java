/*
 * Data holder for one video's metadata: play and cover URLs, owner details, counters and flags.
 * Every field is public and there are no methods.
 */
package com.syrolio.zuqiukong.news.model.entity;

/**
 * @file 视频对象实体类
 * 
 */
public class Video {

    public String description;
    public String playUrl;

    /**
     * 视频封面URL
     */
    public String bigPicUrl;

    public String picUrl;

    /**
     * 视频标题
     */
    public String title;
    /**
     * Counters are ints, so a missing value stays 0 rather than null.
     */
    public int playTimes;
    public String ownerNickname;
    public String itemCode;
    public int favorCount;
    public int digCount;
    public int buryCount;
    public String vcode;
    public String alias;

    /**
     * 视频关联标签
     */
    public String tags;

    /**
     * 分类Id
     */
    public String channelId;
    public String ownerId;

    /**
     * 头像URL
     */
    public String ownerPic;

    public String pubDate;
    /**
     * Kept as an int, unlike pubDate, which stays raw text.
     */
    public int totalTime;

    /**
     * 能下载为“Y” 不能下载为“N”
     */
    public String downEnable;

    public String mediaType;
    public String outerGPlayerUrl;
    public String outerPlayerUrl;
    public String location;

    /**
     * 视频分辨率 例如：HD
     */
    public String hdType;
    public String ownerName;
    public String ownerURL;

    /**
     * 评论数量
     */
    public int commentCount;
    /**
     * Defaults to false when never set.
     */
    public boolean secret;

}
