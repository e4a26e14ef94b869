/*
 * Serializable container for a news feed: a list of carousel banners and a list of news items,
 * each item carrying related teams and players. Every nested type implements Serializable, because
 * Java serialization of the whole object graph fails on the first element that does not. News also
 * turns its created_at text into a display string or a sortable epoch value. Both methods parse
 * created_at with the same pattern and the device's default time zone.
 */
package com.syrolio.zuqiukong.news.model.entity;

import com.syrolio.zuqiukong.base.entity.WeiBoPage;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 资讯总实体类
 * 
 */
public class NewsMain implements Serializable {
    // 轮播图
    public List<Banner> banners;
    /**
     * News items listed after the banners; null until filled.
     */
    public List<News> news;

    /**
     * One carousel slide, holding the image, text and two link targets that BannerPagerAdapter
     * hands to each page.
     */
    public static class Banner implements Serializable {
        public String description;
        public String link;
        public String startTime;
        public String img;
        public String title;
        public String appLink;

        /**
         * appLink is left out of the printed form.
         */
        @Override
        public String toString() {
            return "Banner{" +
                    "description='" + description + '\'' +
                    ", link='" + link + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", img='" + img + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * One news item. Most fields are Strings, including level, __v, push_count and typeID, which
     * NewsDetail and ZuqiukongNew hold as ints.
     */
    public static class News implements Serializable {
        public String appLink;
        public String shareLink;
        public String last_push_content;

        public String update_time;
        public String idstr;
        public String level;
        public String __v;
        /**
         * last_comment and last_commet are separate fields of the same type; nothing here copies
         * one into the other.
         */
        public WeiBoPage.LastComment last_comment;
        public WeiBoPage.LastComment last_commet;
        public String status;
        public String typeID;
        public String title;
        public String description;
        public String created_at;
          public String has_img;
        public String link;
        public String source;
        public String _id;
        public String old_id;
        public String mark;
        public String push_count;
        public String create_time;

        public String desImg;
        public String type;

        public List<RelatedTeam> related_team;
        public List<RelatedPlayer> related_player;
        public String link_url;
        /**
         * commentCount is text and comment_count is an int; they are independent and nothing here
         * keeps them in sync.
         */
        public String commentCount;
        public int comment_count;

        /**
         * The printed form omits appLink, shareLink, idstr, both comment fields, created_at,
         * link_url and the comment counts.
         */
        @Override
        public String toString() {
            return "News{" +
                    "status='" + status + '\'' +
                    ", typeID='" + typeID + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", has_img='" + has_img + '\'' +
                    ", last_push_content='" + last_push_content + '\'' +
                    ", description='" + description + '\'' +
                    ", related_team=" + related_team +
                    ", related_player=" + related_player +
                    ", level='" + level + '\'' +
                    ", title='" + title + '\'' +
                    ", old_id='" + old_id + '\'' +
                    ", _id='" + _id + '\'' +
                    ", mark='" + mark + '\'' +
                    ", push_count='" + push_count + '\'' +
                    ", __v='" + __v + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", link='" + link + '\'' +
                    ", desImg='" + desImg + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        /**
         * Returns the display form of created_at produced by WeiBoPage.Statuses.converTime,
         * working from milliseconds since the epoch.
         */
        public String getCreated_at_for_time() {
            // A new formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe; it parses in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timer = "";
            // A null created_at yields the empty string without any parse attempt.
            if (created_at == null) {
                return timer;
            }
            try {
                // Text that does not match yyyy-MM-dd HH:mm:ss throws ParseException, so the
                // method falls through and returns the empty string.
                long time = sdf.parse(created_at).getTime();
                timer = WeiBoPage.Statuses.converTime(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return timer;

        }


        /**
         * Gives created_at as epoch milliseconds for ordering. Null or unparseable text yields 0,
         * which sorts below any parsed time after the epoch.
         */
        public long getSortTime() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = 0;
            if (created_at == null) {
                return time;
            }
            try {
                time = sdf.parse(created_at).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return time;

        }
    }

    /**
     * Serializable so that News, which holds a list of these, can be serialized too.
     */
    public static class RelatedTeam implements Serializable {


        public String team_id;
        public String club_name;

        @Override
        public String toString() {
            return "RelatedTeam{" +
                    "team_id='" + team_id + '\'' +
                    ", club_name='" + club_name + '\'' +
                    '}';
        }
    }

    /**
     * Serializable for the same reason as RelatedTeam.
     */
    public static class RelatedPlayer implements Serializable {


        public String person_id;
        public String name;

        @Override
        public String toString() {
            return "RelatedPlayer{" +
                    "person_id='" + person_id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

}
