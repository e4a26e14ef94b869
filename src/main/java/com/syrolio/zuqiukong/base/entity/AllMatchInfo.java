package com.syrolio.zuqiukong.base.entity;

/**
 * One competition in the competition list. format is compared with "International cup";
 * abbname is the short name used as a tab title.
 */
public class AllMatchInfo {

    public String competition_id;
    public String name;
    public String format;
    public String abbname;

    public String getCompetition_id() {
        return competition_id;
    }

    public String getName() {
        return name;
    }
}
