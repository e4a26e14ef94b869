/*
 * Holds a match's line-ups, with a starting formation list and a bench list of MatchPerson for
 * each team; shirt numbers and coordinates stay strings.
 */
package com.syrolio.zuqiukong.base.entity;

import java.util.List;

public class MatchFormations {
	
	public String match_id ;
	public  List< MatchPerson>team_A_formations;
	public List<MatchPerson>team_A_bench;
	public List< MatchPerson>team_B_formations;
	public List<MatchPerson>team_B_bench;
	
	public static class MatchPerson{
		public  String person;
		public String person_id ;
		public String shirtnumber ;
		public String position_x ;
		public String position_y ;
		public String position ;
		public String name ;
	}
	
}
