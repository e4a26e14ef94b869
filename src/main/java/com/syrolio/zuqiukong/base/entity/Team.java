/*
 * Carries one team between parsing, the database and the screens as a plain bean whose accessors
 * only read or assign a single field, so there is no shared state and no call order; int fields
 * start at 0 and String fields at null until assigned.
 */
package com.syrolio.zuqiukong.base.entity;

/**
 * A team, as parsed from the team lists and as stored in the Team table
 * (ZqkongOpenHelper.CREATE_TEAM); the field names are the column names. id and checked (1 when
 * followed) exist only in the table.
 */
public class Team {

    /**
     * Row key of the table, separate from the string team_id that identifies the team in the data;
     * a Team built only from a list keeps 0 here.
     */
    private int id;
    /**
     * The first four fields are public, so any code can read or change them without the accessors;
     * tla_name has a setter but no getter, so reading it goes through the field.
     */
    public String team_id;
    public String club_name;
    public String type;
    public String tla_name;
    private String address;
    private String address_extra;
    /**
     * Like id and checked, area_id is an int and reads 0 until setArea_id is called.
     */
    private int area_id;
    private String city;
    private String country;
    private String fax;
    /**
     * founded and last_updated stay as raw text; nothing here parses or validates them as dates.
     */
    private String founded;
    private String last_updated;
    private String official_name;
    private String ow_team_id;
    private String postal_address;
    private String url;
    private String logourl;
    private String slogourl;
    /**
     * Starts at 0, so a newly built Team counts as not followed until setChecked(1).
     */
    private int checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTla_name(String tla_name) {
        this.tla_name = tla_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_extra() {
        return address_extra;
    }

    public void setAddress_extra(String address_extra) {
        this.address_extra = address_extra;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFounded() {
        return founded;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public String getOfficial_name() {
        return official_name;
    }

    public String getOw_team_id() {
        return ow_team_id;
    }

    public void setOw_team_id(String ow_team_id) {
        this.ow_team_id = ow_team_id;
    }

    public String getPostal_address() {
        return postal_address;
    }

    public void setPostal_address(String postal_address) {
        this.postal_address = postal_address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getSlogourl() {
        return slogourl;
    }

    public void setSlogourl(String slogourl) {
        this.slogourl = slogourl;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * Takes any int; nothing here limits it to 0 or 1.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }
}
