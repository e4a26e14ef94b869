/*
 * Holds one player's like, unlike and nofeel text with an int PlayerID that defaults to 0 when
 * unset.
 */
package com.syrolio.zuqiukong.base.entity;

public class ScoutResult {

	public String like;
	public int PlayerID;
	public String unlike;
	public String nofeel;
	/**
	 * 球员积分
	 */
	public String ranking_point;
	@Override
	public String toString() {
		return " like=" + like
				+ ", PlayerID=" + PlayerID + ", unlike=" + unlike
				+ ", nofeel=" + nofeel + ", ranking_point=" + ranking_point ;
	}

}
