/*
 * Plain data holder that the widget reply is parsed into: a weibo block with paging fields and a
 * list of statuses, each with its posting user, plus a list of matches. The fields are public and
 * mutable and there are no constructors, so they are filled from JSON keys of the same name and
 * read directly.
 */
package com.syrolio.zuqiukong.appwidget.model.entity;

import com.syrolio.zuqiukong.base.entity.MatchInfo;

import java.util.List;

/**
 * 小部件更新配置信息
 */
public class WidgetEntity {

    public Weibo weibo;
    public List<MatchInfo> match;

    public static class Weibo{
        public String lastid;
        public String pageindex;
        /**
         * Printed through each Statuses element's own toString by way of the list's toString.
         */
        public List<Statuses> statuses;

        @Override
        public String toString() {
            return "Weibo{" +
                    "lastid='" + lastid + '\'' +
                    ", pageindex='" + pageindex + '\'' +
                    ", statuses=" + statuses +
                    '}';
        }
    }

    public static class Statuses{

        public String text;
        public String bmiddle_pic;
        public String source;
        /**
         * User defines no toString, so Statuses.toString prints it in the default
         * class-name-and-hash form.
         */
        public User user;

        @Override
        public String toString() {
            return "Statuses{" +
                    "text='" + text + '\'' +
                    ", bmiddle_pic='" + bmiddle_pic + '\'' +
                    ", source='" + source + '\'' +
                    ", user=" + user +
                    '}';
        }
    }
    public static class User{
        public String profile_image_url;
        public String screen_name;
    }

    public static class Match{

        public String match_id;
        public String gameweek;
        public String status;
        public String date_utc;
        public String time_utc;
        public String team_A_id;
        public String team_A_name;
        public String hts_A;
        public String ets_A;
        public String team_B_id;
        public String team_B_name;
        public String hts_B;
        public String ets_B;
        public String fs_A;
        public String fs_B;
        public String ps_A;
        public String ps_B;
    }


    /**
     * Delegates to Weibo.toString and to the match list's element toString; a null field prints as
     * "null".
     */
    @Override
    public String toString() {
        return "WidgetEntity{" +
                "weibo=" + weibo +
                ", match=" + match +
                '}';
    }
}
