/*
 * Pairs a time string with the hot matches listed under it.
 */
package com.syrolio.zuqiukong.newhometeam.model.entity;

import com.syrolio.zuqiukong.base.entity.HotMatch;

import java.util.List;

public class GroupMatch {
	
	public String time;
	
	public List<HotMatch> hotMatchList;

}
