/*
 * Holds one post's text, club name, creation time and image strings.
 */
package com.syrolio.zuqiukong.base.entity;

public class TeamWeiboNews {
	
	public String profile_image_url;
	
	public String clubname;
	
	public String created_at;
	
	public String text;
	
	public String bmiddle_pic;
	
}
