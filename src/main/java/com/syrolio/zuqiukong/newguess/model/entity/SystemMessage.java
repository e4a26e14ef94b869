package com.syrolio.zuqiukong.newguess.model.entity;

public class SystemMessage {

	public String title;// 标题
	public String code; // 消息的type
	public String date; // 消息发送日期
	public String message; // 消息内容
	public String _id; //  唯一标识
}
