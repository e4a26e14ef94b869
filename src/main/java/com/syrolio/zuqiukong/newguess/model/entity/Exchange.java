/*
 * Plain data holder for one coin change record, with every field public and mutable.
 */
package com.syrolio.zuqiukong.newguess.model.entity;

public class Exchange {
	public int type;
	public String event_name;//事件名字
	public String score;//增加或减少的金币数量
	public String type_name;
	public String  balance;//余额
	public String created_at;
	public String _id;

}
