/*
 * Plain data holder for one live match entry, with two team names, match and entry ids, two source
 * strings, UTC date and time kept as strings, and a video flag. Each field has a matching getter
 * and setter that stores or returns the value with no checks.
 */
package com.syrolio.zuqiukong.base.entity;

public class BallGameLive {

	private String gameweek;
	private String match_id;
	private String id;
	/**
	 * Date and time are stored apart as raw strings, and nothing here parses or combines them.
	 */
	private String date_utc;
	private String source2;
	private String team_B_name;
	private String source1;
	private String team_A_name;
	/**
	 * Defaults to false when never set, and its getter is named getHas_video rather than
	 * isHas_video.
	 */
	private boolean has_video;

	private String time_utc;

	public String getGameweek() {
		return gameweek;
	}

	public void setGameweek(String gameweek) {
		this.gameweek = gameweek;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate_utc() {
		return date_utc;
	}

	public void setDate_utc(String date_utc) {
		this.date_utc = date_utc;
	}

	public String getSource2() {
		return source2;
	}

	public void setSource2(String source2) {
		this.source2 = source2;
	}

	public String getTeam_B_name() {
		return team_B_name;
	}

	public void setTeam_B_name(String team_B_name) {
		this.team_B_name = team_B_name;
	}

	public String getSource1() {
		return source1;
	}

	public void setSource1(String source1) {
		this.source1 = source1;
	}

	public String getTeam_A_name() {
		return team_A_name;
	}

	public void setTeam_A_name(String team_A_name) {
		this.team_A_name = team_A_name;
	}

	public boolean getHas_video() {
		return has_video;
	}

	public void setHas_video(boolean has_video) {
		this.has_video = has_video;
	}

	public String getTime_utc() {
		return time_utc;
	}

	public void setTime_utc(String time_utc) {
		this.time_utc = time_utc;
	}
}
