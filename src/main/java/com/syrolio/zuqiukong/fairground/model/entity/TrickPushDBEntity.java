/*
 * Serializable list item for getTeamTrick; every field is a String parsed from the team-trick
 * response.
 */
package com.syrolio.zuqiukong.fairground.model.entity;

import java.io.Serializable;

public class TrickPushDBEntity implements Serializable {
    public String id;

    public String dtn;
    public String dti;
    public String dtp;

    public String atn;
    public String ati;

    public String pt;

    public String effectiveDiff;
    public String title;
}
