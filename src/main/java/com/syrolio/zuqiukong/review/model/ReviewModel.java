/*
 * Blocking static calls to the social service's comment endpoints: fetch a post, page through its
 * comments, post a comment and send a support vote. Each builds a URL, sends it through
 * ModelHttpClientFactory and maps the JSON reply with Gson onto WeiboComment types, mostly
 * unwrapping the data field of an APIResponseBase envelope. The calls share no state.
 */
package com.syrolio.zuqiukong.review.model;

import android.accounts.NetworkErrorException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.review.model.entity.WeiboComment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewModel {
	
	public static final String LOG_TAG = "ReviewModel";

	public static final String WEIBO_COMMENTS_API = "https://social.example/weibo_new/{weiboId}";
	
	/**
     * 获得微博详细信息
     * 
     * @param weiboId
     * @return
     * @throws NetworkErrorException
     */	
	public static WeiboComment.Statuses getWeiboInfo(final String weiboId) throws NetworkErrorException {
		String api = WEIBO_COMMENTS_API
				.replace("{weiboId}", weiboId);
		
		APIResponseBase<WeiboComment.Statuses> responseData = null;
		
		// The anonymous TypeToken subclass keeps the generic argument, so Gson can build Statuses
		// inside the envelope; a NetworkErrorException here propagates to the caller.
		responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api,
				new TypeToken<APIResponseBase<WeiboComment.Statuses>>(){}.getType());
		
		LogUtil.d("WeiboCommentReviewModel", api);
		
		return responseData.data;
	}
	
	/**
	 * 获得评论内容
	 * 
	 * @return
	 * @throws NetworkErrorException
	 */	
	public static List<WeiboComment.Comments> getComments(final String userId, final String id, final String lastid,
			final int type ,final int limitNum) throws NetworkErrorException {
		String api = "https://social.example/"
				+ "comments?lastId="+lastid+"&limitNum="+limitNum+"&type="+type+"&id="+id+"&uid="+userId;
		LogUtil.d(api);
		APIResponseBase<List<WeiboComment.Comments>> responseData = null;
		
		responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api,
				new TypeToken<APIResponseBase<List<WeiboComment.Comments>>>(){}.getType());
		
		LogUtil.d("ReviewModel", api);
		
		return responseData.data;
	}

	/**
	 * 发表评论
	 * @param weiboId
	 * @param cid
	 * @param ctype
	 * @param commmentText
	 * @param toUserText
	 * @param toUser
	 * @param fromUser
	 * @param originUser
	 * @param session_token
	 * @return
	 * @throws NetworkErrorException
	 */
	public static APIResponseBase<HashMap<String, String>> postWeiboComment(final String weiboId,
																		   final String cid,final String ctype, final String commmentText,final String toUserText, final WeiboComment.ReviewUser toUser,
																		   final WeiboComment.ReviewUser fromUser,final WeiboComment.ReviewUser originUser,String session_token)
			throws NetworkErrorException{
		String api = "https://social.example/"  + "weiboComment";

		// The request body is a Comments object built from the arguments; toUser, fromUser and
		// originUser are all dereferenced, so none may be null.
		WeiboComment.Comments comment = new WeiboComment.Comments();
		comment.comment = commmentText;
		comment.to_user_text = toUserText;
		comment.pid = weiboId;
		comment.origin_user_id = originUser.uid;
		// When ValidateUtil.isEmpty reports toUser.uid as empty, an empty string is sent in its
		// place, while the whole toUser object is still attached below.
		comment.to_user_id = ValidateUtil.isEmpty(toUser.uid) ? "" : toUser.uid;
		comment.from_user_id = fromUser.uid;
		comment.origin_user= originUser;
		comment.from_user= fromUser;
		comment.to_user= toUser;
		comment.cid = cid;
		comment.ctype = ctype;
		// Every posted comment gets type 4, whatever the arguments.
		comment.type = 4;
		comment.session_token = session_token;

		// Gson leaves null fields out by default, so unset fields such as objectId are not sent,
		// while int fields such as support still go out as 0.
		String paramsString = new Gson().toJson(comment).toString();

		String resultMsg = ModelHttpClientFactory.postHttpForStringAsJSON(api, paramsString);
		LogUtil.d(LOG_TAG, resultMsg);
		Gson gs = new Gson();
		APIResponseBase<HashMap<String,String>> result;

		// This reply is parsed here rather than by the factory; a parse failure is printed and
		// returns null, so callers must handle null.
		try {
			result = gs.fromJson(resultMsg, new TypeToken<APIResponseBase<HashMap<String,String>>>() {}.getType());
		} catch (Exception ex){
			ex.printStackTrace();
			result = null;
		}

		return  result;
	}

	/**
	 * 点赞
	 * @param handle
	 * @param uid
	 * @param type
	 * @param cid
	 * @return
	 * @throws NetworkErrorException
	 */
	public static WeiboComment.SupportResult putSupportInfo(final String handle,final String uid,final String type,final String cid)
		throws NetworkErrorException {
		WeiboComment.SupportResult result = null;
		String api = "https://social.example/"
				+ "comment/assess/"+cid;

		JSONObject obj = new JSONObject();

		// A JSONException while building the body skips the request and returns null.
		try {
			obj.put("handle", handle);
			obj.put("uid", uid);
			obj.put("type", type);

			LogUtil.d(obj.toString());

			String resultMsg = ModelHttpClientFactory.putHttpForString(api, obj.toString());

			LogUtil.d(resultMsg);

			Gson gs = new Gson();
			try {
				// This response is read directly as SupportResult, not wrapped in APIResponseBase
				// as in the other calls. Parse errors are printed and leave result null.
				result = gs.fromJson(resultMsg, new TypeToken<WeiboComment.SupportResult>() {}.getType());
			} catch (Exception ex) {
				ex.printStackTrace();
				result = null;
			}

		} catch (JSONException jex) {
			jex.printStackTrace();
			result = null;
		}

		return result;
	}
}
