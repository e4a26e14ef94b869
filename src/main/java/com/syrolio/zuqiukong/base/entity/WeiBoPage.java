package com.syrolio.zuqiukong.base.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 微博新闻第一页实体类.
 */
public class WeiBoPage {

    /**
     * This is the get set method of the "statuses" field.
     *
     * @return the value of statuses
     */
    public List<Statuses> getStatuses() {
        return statuses;
    }

    /**
     * This is the get set method of the "statuses" field.
     *
     * @param statuses the value to set.
     */
    public void setStatuses(List statuses) {
        // Takes a raw List, so element types are not checked here. A non-Statuses element fails
        // only when it is read back as Statuses.
        this.statuses = statuses;
    }

    /**
     * This is the get set method of the "pageindex" field.
     *
     * @return the value of pageindex
     */
    public int getPageindex() {
        return pageindex;
    }

    /**
     * 用来定义请求下一页的参数.
     *
     * @param pageindex the value to set.
     */
    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    /**
     * The field <code>statuses</code>: 用来存放微博json解析实体类的全部新闻.
     */
    private List<Statuses> statuses;
    private int pageindex;
    private String lastid;

    @Override
    public String toString() {
        return "WeiBoPage{" +
                "statuses=" + statuses +
                ", pageindex=" + pageindex +
                ", lastid='" + lastid + '\'' +
                '}';
    }

    public static class PicUrls {
        private String thumbnail_pic;

        public String getThumbnail_pic() {
            return thumbnail_pic;
        }

        public void setThumbnail_pic(String thumbnail_pic) {
            this.thumbnail_pic = thumbnail_pic;
        }
    }

    public static class User {
        private String name;
        private String profile_image_url;
        private String created_at;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public void setProfile_image_url(String profile_image_url) {
            this.profile_image_url = profile_image_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        @Override
        public String toString() {
            return "User{" +
                    "name='" + name + '\'' +
                    ", profile_image_url='" + profile_image_url + '\'' +
                    ", created_at='" + created_at + '\'' +
                    '}';
        }
    }

    /**
     * One post. created_at drives both getCreated_at_for_time and getSortTime.
     */
    public static class Statuses {
        /**
         * Returns the "created_at" time as a relative time text.
         *
         * @return the relative time, or "" if it can't be parsed
         */
        public String getCreated_at_for_time() {
            // Creates a new formatter on each call because SimpleDateFormat is not thread-safe.
            // Locale.US lets English day and month names parse whatever the device locale.
            SimpleDateFormat sf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            String time = "";
            if (created_at == null) {
                return time;
            }
            try {
                // A null created_at and a ParseException both give "".
                Date d = sf.parse(created_at);
                time = converTime(d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return time;
        }

        /**
         * Returns the epoch milliseconds of created_at, or 0 when it cannot be parsed, which
         * orders before any real time. The same null rule applies as above.
         */
        public long getSortTime() {
            SimpleDateFormat sf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            long time = 0;
            if (created_at == null) {
                return time;
            }
            try {
                Date d = sf.parse(created_at);
                time = d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return time;
        }

        /**
         * This is the get set method of the "created_at" field.
         *
         * @return the value of createdat
         */
        public String getCreated_at() {
            return created_at;
        }

        /**
         * This is the get set method of the "created_at" field.
         *
         * @param createdAt the ted to set value
         */

        public void setCreated_at(String createdAt) {
            this.created_at = createdAt;
        }

        /**
         * timestamp is in epoch milliseconds, while the gap is worked out in whole seconds and
         * every step uses integer division. Up to 14 days the result is a relative text; beyond
         * that it is the month and day.
         */
        public static String converTime(long timestamp) {
            long currentSeconds = System.currentTimeMillis() / 1000;
            Date dat = new Date(timestamp);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(dat);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm ");
            String strTime = f.format(gc.getTime());
            // Characters 5 to 9 of "yyyy-MM-dd hh:mm " are "MM-dd". Formatting uses the default
            // time zone.
            strTime = strTime.substring(5, 10);
            long timeGap = (currentSeconds - timestamp / 1000);
            String timeStr = null;
            // Exactly 14 days, 1209600 s, still counts as relative. Any gap from just over 7 days
            // up to 14 days shows "1周前".
            if (timeGap <= 14 * 24 * 60 * 60) {
                if (timeGap > 7 * 24 * 60 * 60) {

                    timeStr = 1 + "周前";

                } else if (timeGap > 24 * 60 * 60) {
                    // A gap of 90000 s gives 90000 / 86400 = 1, so "1天前". Exactly 7 days, 604800
                    // s, gives "7天前".
                    timeStr =
                            timeGap / (24 * 60 * 60) + "天前";
                } else if (timeGap > 60 * 60) {

                    // A gap of 3600 s is not over an hour, so it shows "60分钟前". A gap of 7199 s
                    // gives "1小时前".
                    timeStr = timeGap / (60 * 60) + "小时前";
                } else if (timeGap > 60) {

                    timeStr = timeGap / 60 + "分钟前";
                } else {
                    // A negative gap also reaches this branch, so a time in the future shows "刚刚".
                    timeStr = "刚刚";
                }
            } else {
                timeStr = strTime;
            }

            return timeStr;
        }


        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getThumbnail_pic() {
            return thumbnail_pic;
        }

        public void setThumbnail_pic(String thumbnail_pic) {
            this.thumbnail_pic = thumbnail_pic;
        }

        /**
         * Returns the stored array itself. It may be null, which toString prints as "null" through
         * Arrays.toString.
         */
        public PicUrls[] getPic_urls() {
            return pic_urls;
        }

        public void setPic_urls(PicUrls[] pic_urls) {
            this.pic_urls = pic_urls;
        }

        /**
         * This is the get set method of the "retweeted_status" field.
         *
         * @return the value of retweetedStatus
         */
        public Statuses getRetweeted_status() {
            return retweeted_status;
        }

        /**
         * This is the get set method of the "retweeted_status" field.
         *
         * @param retweetedStatus the value to set.
         */
        public void setRetweeted_status(Statuses retweetedStatus) {
            this.retweeted_status = retweetedStatus;
        }

        /**
         * This is the get set method of the "itemViewType" field.
         *
         * @return the value of ViewType
         */
        public int getItemViewType() {
            return itemViewType;
        }

        /**
         * This is the get set method of the "itemViewType" field.
         *
         * @param ViewType the value to set.
         */
        public void setItemViewType(int ViewType) {
            this.itemViewType = ViewType;
        }

        /**
         * The value of <code>created_at</code>:微博发布时间.
         */
        public String created_at;
        /**
         * The value of <code>text</code>:微博内容.
         */
        public String text;
        /**
         * The value of <code>thumbnail_pic</code>:微博配图地址.
         */
        public String thumbnail_pic;
        /**
         * The value of <code>pic_urls</code>:由json解析而来的微博配图地址数组.
         */
        public PicUrls[] pic_urls;
        /**
         * The value of <code>retweeted_status</code>:转发实体.
         */
        public Statuses retweeted_status;
        public int itemViewType;

        /**
         * The value of <code>user</code>:微博作者的用户信息.
         */
        public User user;

        /**
         * The value of <code>id</code>:微博ID.
         */
        public String id;

        /**
         * 微博来自网站.
         */
        public String source;
        /**
         * Extra fields beside the parsed post data. Each starts null, or 0 for the int fields.
         */
        public int weiboType;
        public String teamAname;
        public String teamBname;
        public String teamAid;
        public String teamBid;
        public String competionName;
        /**
         * A String kept apart from getSortTime(), which neither reads nor writes it.
         */
        public String sortTime;
        public String time;
        /**
         * Boxed Booleans stay null until set, and unboxing a null one to boolean throws
         * NullPointerException. iconVisiable below follows the same rule.
         */
        public Boolean islive;
        public Boolean isHasRecommend;
        public String scoreA;
        public String scoreB;
        public Object tempVideObject;
        public LastComment last_commet;
        public String matchId;
        public String idstr;
        public Object recommendVideo;
        public int comment_count;
        public String gameweek;
        public String hour;
        public Boolean iconVisiable;
        /**
         * Prints retweeted_status through its own toString, so a chain of statuses that leads back
         * to itself recurses without end. last_commet, idstr and comment_count are not printed.
         */
        @Override
        public String toString() {
            return "Statuses{" +
                    "created_at='" + created_at + '\'' +
                    ", text='" + text + '\'' +
                    ", thumbnail_pic='" + thumbnail_pic + '\'' +
                    ", pic_urls=" + Arrays.toString(pic_urls) +
                    ", retweeted_status=" + retweeted_status +
                    ", itemViewType=" + itemViewType +
                    ", user=" + user +
                    ", id='" + id + '\'' +
                    ", source='" + source + '\'' +
                    ", weiboType=" + weiboType +
                    ", teamAname='" + teamAname + '\'' +
                    ", teamBname='" + teamBname + '\'' +
                    ", teamAid='" + teamAid + '\'' +
                    ", teamBid='" + teamBid + '\'' +
                    ", competionName='" + competionName + '\'' +
                    ", sortTime='" + sortTime + '\'' +
                    ", time='" + time + '\'' +
                    ", islive=" + islive +
                    ", isHasRecommend=" + isHasRecommend +
                    ", scoreA='" + scoreA + '\'' +
                    ", scoreB='" + scoreB + '\'' +
                    ", tempVideObject=" + tempVideObject +
                    ", matchId='" + matchId + '\'' +
                    ", recommendVideo=" + recommendVideo +
                    ", gameweek='" + gameweek + '\'' +
                    ", hour='" + hour + '\'' +
                    ", iconVisiable=" + iconVisiable +
                    '}';
        }
    }

    public static class LastComment {
        public String headImage_leanImgUrl;
        public String displayName;
        public String last_comment_text;

        @Override
        public String toString() {
            return "LastComment{" +
                    "headImage_leanImgUrl='" + headImage_leanImgUrl + '\'' +
                    ", displayName='" + displayName + '\'' +
                    ", last_comment_text='" + last_comment_text + '\'' +
                    '}';
        }
    }
}
