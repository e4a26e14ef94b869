/*
 * Holds one person's record with a single membership, and that membership carries one transfer,
 * forming a chain from PersonTransfer to Membership to Transfer. Each level's toString prints the
 * next level inline. One call on the outer object therefore prints the whole chain, with any unset
 * level shown as null.
 */
package com.syrolio.zuqiukong.base.entity;

public class PersonTransfer {

	public String name;
	public String nationality_id;
	public String ow_person_id;
	public String person_id;
	public String position;
	public String type;

	public Membership membership;

	public static class Membership {

		public String active;

		public String club_name;

		public String end_date;

		public String ow_team_id;

		public String start_date;

		public String team_id;

		public String team_people_id;

		public Transfer transfer;

		@Override
		public String toString() {
			return "Membership [active=" + active + ", club_name=" + club_name + ", end_date=" + end_date + ", ow_team_id=" + ow_team_id + ", start_date=" + start_date + ", team_id=" + team_id
					+ ", team_people_id=" + team_people_id + ", transfer=" + transfer + "]";
		}

	}

	public static class Transfer {

		public String announced_date;
		public String currency;
		public String from_club_name;
		public String from_team_id;
		public String ow_from_team_id;
		public String type;
		/**
		 * The only non-String field here is a boxed Double, so it can be null. toString prints it
		 * in Double form, for example 1.5E7 for 15000000.0.
		 */
		public Double value;

		@Override
		public String toString() {
			return "Transfer [announced_date=" + announced_date + ", currency=" + currency + ", from_club_name=" + from_club_name + ", from_team_id=" + from_team_id + ", ow_from_team_id="
					+ ow_from_team_id + ", type=" + type + ", value=" + value + "]";
		}

	}

	@Override
	public String toString() {
		return "PersonTransfer [name=" + name + ", nationality_id=" + nationality_id + ", ow_person_id=" + ow_person_id + ", person_id=" + person_id + ", position=" + position + ", type=" + type
				+ ", membership=" + membership + "]";
	}

}
