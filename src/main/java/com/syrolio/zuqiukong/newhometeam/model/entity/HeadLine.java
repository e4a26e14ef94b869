/*
 * Holds a response envelope with a numeric state, a code and a message, plus a nested Data payload
 * carrying a title, an image URL and a type.
 */
package com.syrolio.zuqiukong.newhometeam.model.entity;

public class HeadLine {
	public int state;
	public String code;
	public String msg;
	public Data data;

	public static class Data {
		public String title;
		public String imgUrl;
		public int type;

		@Override
		public String toString() {
			return "Data{" + "title='" + title + '\'' + ", imgUrl='" + imgUrl
					+ '\'' + ", type=" + type + '}';
		}
	}
}
