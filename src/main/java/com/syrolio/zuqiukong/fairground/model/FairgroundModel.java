/*
 * Static network calls for the fairground screens, with no shared state between them. The GET
 * methods fill the placeholders in a fixed URL and let ModelHttpClientFactory parse the JSON into
 * an entity class. The guess and trick detail calls then fetch a comment list from ReviewModel and
 * store it in the parsed data. The POST and PUT methods serialize a body with Gson or JSONObject,
 * send it, and parse the reply into a map or result object; if parsing fails they return null
 * instead of throwing.
 */
package com.syrolio.zuqiukong.fairground.model;

import android.accounts.NetworkErrorException;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.ConstantsForNewApi;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.entity.FairgroundFunguess;
import com.syrolio.zuqiukong.fairground.model.entity.FairgroundList;
import com.syrolio.zuqiukong.fairground.model.entity.FairgroundTrick;
import com.syrolio.zuqiukong.fairground.model.entity.TrickPushDBEntity;
import com.syrolio.zuqiukong.review.model.ReviewModel;
import com.syrolio.zuqiukong.review.model.entity.WeiboComment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FairgroundModel {
    /**
     * team_id must be non-null, because String.replace throws on a null replacement. A missing
     * user becomes "0", so no placeholder is left in the URL: team "12" with a null user gives
     * ...?tid=12&uid=0.
     */
    public static FairgroundList getFairgroundList(String team_id, @Nullable String user_id) throws NetworkErrorException {
        String api = "http://fairground.example/landing/?tid={team_id}&uid={user_id}".replace("{team_id}", team_id);

        if (ValidateUtil.isNotEmpty(user_id)) {
            api = api.replace("{user_id}", user_id);
        } else {
            api = api.replace("{user_id}", "0");
        }

        LogUtil.d("FairgroundModel", api);

        // The anonymous TypeToken subclass keeps the generic target type, so Gson knows which
        // class to build.
        FairgroundList responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api,
                new TypeToken<FairgroundList>() {
                }.getType());

        return responseData;
    }

    /**
     * Each optional argument falls back to "0". Example: fid "a", user "" and lastId null give
     * ...?fid=a&uid=0&lastId=0.
     */
    public static FairgroundFunguess getFairgroundGuess(String funguessid, @Nullable String user_id, @Nullable String lastId)
            throws NetworkErrorException {
        String api = "http://fairground.example/funguess/?fid={funguessid}&uid={user_id}&lastId={lastId}"
                .replace("{funguessid}", funguessid);

        if (ValidateUtil.isNotEmpty(user_id)) {
            api = api.replace("{user_id}", user_id);
        } else {
            api = api.replace("{user_id}", "0");
        }

        if (ValidateUtil.isNotEmpty(lastId)) {
            api = api.replace("{lastId}", lastId);
        } else {
            api = api.replace("{lastId}", "0");
        }

        FairgroundFunguess responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api,
                new TypeToken<FairgroundFunguess>() {
                }.getType());

        // Comments are fetched only after the guess itself parsed. The response's data object must
        // be present, because the list is written into it and replaces any comments Gson filled
        // in.
        if (responseData != null) {
            // The original user_id and lastId are passed, not the "0" fallbacks used in the URL.
            // The fourth argument is 2 here and 1 in the trick call.
            List<WeiboComment.Comments> comments = ReviewModel.getComments(user_id, funguessid, lastId, 2, 20);

            responseData.data.comments = comments;
        }

        LogUtil.d("FairgroundModel", api);

        return responseData;
    }

    /**
     * Follows the same steps as getFairgroundGuess against the trick endpoint, and asks
     * ReviewModel for comments with 1 as the fourth argument.
     */
    public static FairgroundTrick getFairgroundTrick(String trickid, @Nullable String user_id, @Nullable String lastId)
            throws NetworkErrorException {
        String api = "http://fairground.example/trick/?tid={trickid}&uid={user_id}&lastId={lastId}"
                .replace("{trickid}", trickid);

        if (ValidateUtil.isNotEmpty(user_id)) {
            api = api.replace("{user_id}", user_id);
        } else {
            api = api.replace("{user_id}", "0");
        }

        if (ValidateUtil.isNotEmpty(lastId)) {
            api = api.replace("{lastId}", lastId);
        } else {
            api = api.replace("{lastId}", "0");
        }

        LogUtil.d("FairgroundModel", api);

        FairgroundTrick responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api,
                new TypeToken<FairgroundTrick>() {
                }.getType());

        if (responseData != null) {
            List<WeiboComment.Comments> comments = ReviewModel.getComments(user_id, trickid, lastId, 1, 20);

            responseData.data.comments = comments;
        }

        return responseData;
    }

    /**
     * Sends a body with from_user_id, funguess_id and funguess_answer at the top level and the
     * user's profile fields in a nested from_user object.
     */
    public static Map postFunguess(String from_user_id, String uid,
                                   String username, String MyTeamId,
                                   String displayName, String MyTeamName,
                                   String headImage_leanImgUrl, String funguess_id,
                                   String funguess_answer, String token)
            throws NetworkErrorException {
        String api = "http://fairground.example/postFunguess";
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> from_user = new HashMap<String, Object>();

        // getNull turns null or empty values into "", so every key still appears in the JSON. Gson
        // drops null values by default.
        params.put("from_user_id", getNull(from_user_id));
        params.put("funguess_id", getNull(funguess_id));
        params.put("funguess_answer", getNull(funguess_answer));
        // from_user is added before it is filled. This works because the map is stored by
        // reference and only serialized later by toJson.
        params.put("from_user", from_user);

        from_user.put("uid", getNull(uid));
        from_user.put("username", getNull(username));
        from_user.put("MyTeamId", getNull(MyTeamId));
        from_user.put("displayName", getNull(displayName));
        from_user.put("MyTeamName", getNull(MyTeamName));
        from_user.put("headImage_leanImgUrl", getNull(headImage_leanImgUrl));
        from_user.put("token", getNull(token));

        Gson gson = new Gson();
        String requestData = gson.toJson(params).toString();

        String responseData = ModelHttpClientFactory.postHttpForStringAsJSON(api, requestData);

        LogUtil.d(responseData);

        Map result = null;

        // Gson parses the reply into plain maps, lists, strings and Doubles, so numbers arrive as
        // Double. A reply that fails to parse is only printed, and the caller gets null.
        try {
            result = gson.fromJson(responseData, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns "" for anything ValidateUtil.isEmpty accepts and the input unchanged otherwise: null
     * gives "", and "7" stays "7".
     */
    public static String getNull(String string) {
        if (ValidateUtil.isEmpty(string)) {
            return "";
        }

        return string;
    }

    /**
     * Builds the same nested body as postFunguess, minus the answer, and returns null when the
     * reply does not parse.
     */
    public static Map postTrick(String from_user_id, String uid,
                                String username, String MyTeamId,
                                String displayName, String MyTeamName,
                                String headImage_leanImgUrl, String trick_id,
                                String token) throws NetworkErrorException {
        String api = "http://fairground.example/postTrick";
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> from_user = new HashMap<String, Object>();

        params.put("from_user_id", getNull(from_user_id));
        params.put("trick_id", getNull(trick_id));
        params.put("from_user", from_user);

        from_user.put("uid", getNull(uid));
        from_user.put("username", getNull(username));
        from_user.put("MyTeamId", getNull(MyTeamId));
        from_user.put("displayName", getNull(displayName));
        from_user.put("MyTeamName", getNull(MyTeamName));
        from_user.put("headImage_leanImgUrl", getNull(headImage_leanImgUrl));
        from_user.put("token", getNull(token));

        Gson gson = new Gson();
        String requestData = gson.toJson(params).toString();
        String responseData = ModelHttpClientFactory.postHttpForStringAsJSON(api, requestData);

        Map result = null;

        try {
            result = gson.fromJson(responseData, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * originUser, fromUser and toUser must be non-null, because their uid fields are read
     * directly. The whole Comments object is serialized as the request body.
     */
    public static HashMap<String, Object> postFairgroundComment(String cid, String pid, int type, String ctype, String commentText,
                                                                String toUserText, WeiboComment.ReviewUser toUser, WeiboComment.ReviewUser fromUser,
                                                                WeiboComment.ReviewUser originUser, String session_token) throws NetworkErrorException {
        String api = "http://fairground.example/comment";

        WeiboComment.Comments param = new WeiboComment.Comments();

        param.comment = commentText;
        param.to_user_text = toUserText;
        param.pid = pid;
        param.origin_user_id = originUser.uid;
        // An empty target uid is sent as "" rather than being passed through as it is.
        param.to_user_id = ValidateUtil.isEmpty(toUser.uid) ? "" : toUser.uid;
        param.from_user_id = fromUser.uid;
        param.origin_user = originUser;
        param.from_user = fromUser;
        param.to_user = toUser;
        param.cid = cid;
        param.type = type;
        param.ctype = ctype;
        param.session_token = session_token;

        Gson gson = new Gson();
        String requestData = gson.toJson(param).toString();

        String responseData = ModelHttpClientFactory.postHttpForStringAsJSON(api, requestData);

        LogUtil.d(responseData);

        Gson result_gson = new Gson();

        HashMap<String, Object> result = null;

        try {
            // Only a parse failure is caught here, in which case null is returned. Network errors
            // still propagate as NetworkErrorException.
            result = result_gson.fromJson(responseData, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends a PUT with handle, uid and type as a JSON body. The comment id goes in the path, so
     * cid "5" targets .../comment/assess/5.
     */
    public static WeiboComment.SupportResult putSupportInfo(String handle, String uid, String type, String cid) throws
            NetworkErrorException {
        String api = "http://review.example/comment/assess/" + cid;
        JSONObject json = new JSONObject();

        WeiboComment.SupportResult supportResult = null;

        // The outer catch handles JSONException from building the body. The inner catch handles a
        // reply that does not parse. Either way the method returns null.
        try {
            json.put("handle", handle);
            json.put("uid", uid);
            json.put("type", type);

            LogUtil.d(json.toString());

            String responseData = ModelHttpClientFactory.putHttpForString(api, json.toString());

            LogUtil.d(responseData);

            Gson gson = new Gson();

            try {
                supportResult = gson.fromJson(responseData, new TypeToken<WeiboComment.SupportResult>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return supportResult;
    }

    /**
     * Takes the URL template from ConstantsForNewApi.TeamTrick and fills in {teamid}. The typed
     * reply wraps a list of push entities in APIResponseBase.
     */
    public static APIResponseBase<List<TrickPushDBEntity>> getTeamTrick(String teamid) throws NetworkErrorException {
        String api = ConstantsForNewApi.TeamTrick.getURL();

        api = api.replace("{teamid}", teamid);

        APIResponseBase<List<TrickPushDBEntity>> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api,
                new TypeToken<APIResponseBase<List<TrickPushDBEntity>>>() {
                }.getType());


        return responseData;
    }
}
