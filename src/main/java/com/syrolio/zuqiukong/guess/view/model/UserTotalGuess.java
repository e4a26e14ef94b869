/*
 * Per-user guess totals, bound to one ranked row by GuessTotalListAdapter.
 */
package com.syrolio.zuqiukong.guess.view.model;

public class UserTotalGuess {

	public String MyTeamId;
	public String MyTeamName;
	public int coins;
	public String username;
	public String uid;
	public int count;
	public String headImageUrl;
	public String nickname;
	
}
