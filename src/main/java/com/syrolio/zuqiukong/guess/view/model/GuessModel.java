/*
 * Static helpers that fetch pages of comments, mentions and system messages. Each one fills the
 * placeholders of an endpoint template and logs the resulting URL. It then asks
 * ModelHttpClientFactory for JSON parsed into an APIResponseBase of the requested list type and
 * unwraps its data. The caller drives paging by passing the id of the last record already shown,
 * and the methods share no state beyond the constants.
 */
package com.syrolio.zuqiukong.guess.view.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.model.entity.CommentMention;
import com.syrolio.zuqiukong.newguess.model.entity.SystemMessage;

import java.util.List;

/**
 * 竞猜公共方法
 * 
 */
public class GuessModel {

	// 自己的评论
	public static final String COMMENT_API = "http://social.example/myComments/{userid}/{lastid}/{limitNum}";
	// @自己的评论、资讯等
	public static final String COMMENT_MENTION_API = "http://social.example/comments_mention/{userid}/{lastid}/{limitNum}";
	/**
	 * Page size written into the limitNum placeholder of both comment endpoints; the
	 * system-message endpoint takes no limit.
	 */
	public static final int DEFAULT_LIMIT_NUM = 15;

	// 系统消息
	public static final String SYSTEM_MESSAGE_API = "http://store.example:8000/server/score/for_person/get_SysMessage?id={userid}&last_id={last_id}";

	/**
	 * @param lastid
	 *            上一页的最后一条记录
	 */
	public static List<CommentMention> getCommentMention(String userid,
			String lastid) throws NetworkErrorException {
		// String.replace throws on a null replacement, so userid and lastid must be non-null. For
		// example, lastid "0" with the limit 15 fills the last two segments with 0 and 15.
		String api = COMMENT_MENTION_API.replace("{userid}", userid)
				.replace("{lastid}", lastid)
				.replace("{limitNum}", DEFAULT_LIMIT_NUM + "");
		LogUtil.d(api);
		
		// The anonymous TypeToken subclass keeps the full generic type, so the JSON list is parsed
		// into CommentMention items.
		APIResponseBase<List<CommentMention>> responseData = ModelHttpClientFactory
				.getJsonObjectForTypeToken(
						api,
						new TypeToken<APIResponseBase<List<CommentMention>>>() {
						}.getType());
		LogUtil.d("GuessModel", api);
		// Only state 1 yields data; any other state returns null, which callers must treat as no
		// page.
		if (1 == responseData.state) {
			return responseData.data;
		}

		return null;
	}

	/**
	 * @param lastid
	 *            上一页的最后一条记录
	 */
	public static List<CommentMention> getMyComment(String userid, String lastid)
			throws NetworkErrorException {
		
		String api = COMMENT_API.replace("{userid}", userid)
				.replace("{lastid}", lastid)
				.replace("{limitNum}", DEFAULT_LIMIT_NUM + "");
		LogUtil.d(api);
		APIResponseBase<List<CommentMention>> responseData = ModelHttpClientFactory
				.getJsonObjectForTypeToken(
						api,
						new TypeToken<APIResponseBase<List<CommentMention>>>() {
						}.getType());
		if (1 == responseData.state) {
			return responseData.data;
		}

		return null;
	}

	/**
	 * 获取系统消息
	 */
	public static List<SystemMessage> getSystemMessage(String userid,
			String last_id) throws NetworkErrorException {
		String api = SYSTEM_MESSAGE_API.replace("{userid}", userid).replace(
				"{last_id}", last_id);
		LogUtil.d(api);
		LogUtil.d("GuessModel", api);
		APIResponseBase<List<SystemMessage>> responseData = ModelHttpClientFactory
				.getJsonObjectForTypeToken(api,
						new TypeToken<APIResponseBase<List<SystemMessage>>>() {
						}.getType());
		// Unlike the comment fetchers, no state code is checked here. Any response whose data
		// ValidateUtil reports as non-empty is returned, and null covers both an empty response
		// and an empty page.
		if (!ValidateUtil.isEmpty(responseData)
				&& !ValidateUtil.isEmpty(responseData.data)) {
			return responseData.data;
		}
		return null;
	}
}
