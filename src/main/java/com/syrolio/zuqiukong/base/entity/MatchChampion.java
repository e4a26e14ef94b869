package com.syrolio.zuqiukong.base.entity;

/**
 * Winner and runner-up of one season, each as a name and a team id. Fields are public as well as
 * having accessors, so the setters can be bypassed.
 */
public class MatchChampion {

	/**
	 * Season is a plain string; no format is checked.
	 */
	public String season;
	public String winnerName;
	public String runnerupName;
	public String winnerTeamId;
	public String runnerupTeamId;
	/**
	 * @return the season
	 */
	public String getSeason() {
		return season;
	}
	/**
	 * @param season the season to set
	 */
	public void setSeason(String season) {
		this.season = season;
	}
	/**
	 * @return the winnerName
	 */
	public String getWinnerName() {
		return winnerName;
	}
	/**
	 * @param winnerName the winnerName to set
	 */
	public void setWinnerName(String winnerName) {
		this.winnerName = winnerName;
	}
	/**
	 * @return the runnerupName
	 */
	public String getRunnerupName() {
		return runnerupName;
	}
	/**
	 * @param runnerupName the runnerupName to set
	 */
	public void setRunnerupName(String runnerupName) {
		this.runnerupName = runnerupName;
	}
	/**
	 * @return the winnerTeamId
	 */
	public String getWinnerTeamId() {
		return winnerTeamId;
	}
	/**
	 * @param winnerTeamId the winnerTeamId to set
	 */
	public void setWinnerTeamId(String winnerTeamId) {
		this.winnerTeamId = winnerTeamId;
	}
	/**
	 * @return the runnerupTeamId
	 */
	public String getRunnerupTeamId() {
		return runnerupTeamId;
	}
	/**
	 * @param runnerupTeamId the runnerupTeamId to set
	 */
	public void setRunnerupTeamId(String runnerupTeamId) {
		this.runnerupTeamId = runnerupTeamId;
	}
	
}
