/*
 * Comment record extended with link, appLink and title fields, plus integer type codes for guess,
 * action, trick, news and weibo entries.
 */
package com.syrolio.zuqiukong.guess.view.model.entity;

import com.syrolio.zuqiukong.review.model.entity.WeiboComment;

public class CommentMention extends WeiboComment.Comments {

	public String appLink;
	public String link;
	public String title;
	//竞猜
	public static final int TYPE_GUESS = 2;
	public static final int TYPE_ACTION = 3;
	//攻略
	public static final int TYPE_TRICK = 1;
	//新闻
	public static final int TYPE_NEWS = 5;
	//微博@
	public static final int TYPE_WEIBO = 4;
}
