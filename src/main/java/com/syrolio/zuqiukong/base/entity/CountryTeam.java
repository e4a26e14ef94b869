package com.syrolio.zuqiukong.base.entity;

/**
 * Team record whose fields are public as well as having accessors, so they can be changed without
 * the setters.
 */
public class CountryTeam {

	/**
	 * team_id and ow_team_id are held separately, both as strings.
	 */
	public String team_id;
	public String club_name;
	public String type;
	public String logourl;
	public String slogourl;
	/**
	 * Kept as a raw string, not parsed into a time.
	 */
	public String last_updated;
	public String ow_team_id;
	public String soccertype;
	public String teamtype;

	/**
	 * @return the club_name
	 */
	public String getClub_name() {
		return club_name;
	}

	/**
	 * @param club_name
	 *            the club_name to set
	 */
	public void setClub_name(String club_name) {
		this.club_name = club_name;
	}

	/**
	 * @return the last_updated
	 */
	public String getLast_updated() {
		return last_updated;
	}

	/**
	 * @param last_updated
	 *            the last_updated to set
	 */
	public void setLast_updated(String last_updated) {
		this.last_updated = last_updated;
	}

	/**
	 * @return the ow_team_id
	 */
	public String getOw_team_id() {
		return ow_team_id;
	}

	/**
	 * @param ow_team_id
	 *            the ow_team_id to set
	 */
	public void setOw_team_id(String ow_team_id) {
		this.ow_team_id = ow_team_id;
	}

	/**
	 * @return the soccertype
	 */
	public String getSoccertype() {
		return soccertype;
	}

	/**
	 * @param soccertype
	 *            the soccertype to set
	 */
	public void setSoccertype(String soccertype) {
		this.soccertype = soccertype;
	}

	/**
	 * @return the team_id
	 */
	public String getTeam_id() {
		return team_id;
	}

	/**
	 * @param team_id
	 *            the team_id to set
	 */
	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	/**
	 * @return the teamtype
	 */
	public String getTeamtype() {
		return teamtype;
	}

	/**
	 * @param teamtype
	 *            the teamtype to set
	 */
	public void setTeamtype(String teamtype) {
		this.teamtype = teamtype;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the logourl
	 */
	public String getLogourl() {
		return logourl;
	}

	/**
	 * @param logourl
	 *            the logourl to set
	 */
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	/**
	 * @return the slogourl
	 */
	public String getSlogourl() {
		return slogourl;
	}

	/**
	 * @param slogourl
	 *            the slogourl to set
	 */
	public void setSlogourl(String slogourl) {
		this.slogourl = slogourl;
	}

	@Override
	public String toString() {
		// Prints all nine fields in an order unlike their declaration; a null field prints as
		// "null".
		return "CountryTeam [club_name=" + club_name + ", last_updated="
				+ last_updated + ", ow_team_id=" + ow_team_id + ", soccertype="
				+ soccertype + ", team_id=" + team_id + ", teamtype="
				+ teamtype + ", type=" + type + ", logourl=" + logourl
				+ ", slogourl=" + slogourl + "]";
	}

}
