/*
 * Holds one person's record with an injury value kept as a plain Object, plus an Injury class that
 * holds start, end and expected end dates as strings. No code links the two types, so injury may
 * hold an Injury, some other object or null.
 */
package com.syrolio.zuqiukong.base.entity;

public class PersonInjuries {

	public String name;

	public String nationality_id;

	public String ow_person_id;

	public String person_id;

	public String position;

	public String type;

	/**
	 * toString prints this through the stored object's own toString.
	 */
	public Object injury;

	public String logourl;

	public String slogourl;

	@Override
	public String toString() {
		return "PersonInjuries [name=" + name + ", nationality_id=" + nationality_id + ", ow_person_id=" + ow_person_id + ", person_id=" + person_id + ", position=" + position + ", type=" + type
				+ ", injury=" + injury + ", logourl=" + logourl + ", slogourl=" + slogourl + "]";
	}

	public static class Injury {

		public String end_date;

		public String expected_end_date;

		public String start_date;

		public String type;

		@Override
		public String toString() {
			return "Injury [end_date=" + end_date + ", expected_end_date=" + expected_end_date + ", start_date=" + start_date + ", type=" + type + "]";
		}

	}

}
