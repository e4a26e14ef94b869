/*
 * Loads hot-team and hot-competition data asynchronously through a Volley RequestQueue created per
 * instance, parsing each response string with a shared Gson and reporting through
 * ModelRequestCallback success or error. getHotMatchList depends on the hot-team ID string held in
 * the static Constants.Hot_BallTeam_Ids. When that field is null, the method first runs
 * getHotTeamList, which fills it, and queues the match request only from that call's success
 * callback. getSeasonIdByCompertitionId is the one synchronous method and goes through
 * ModelHttpClientFactory instead of the queue. onDestroy stops the queue when the owner is done.
 */
package com.syrolio.zuqiukong.base.presenter.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelRequestCallback;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class HotMatchModel {

    private Context mContext;
    /**
     * Volley delivers listener callbacks on the main thread by default, so the response parsing
     * below runs there.
     */
    private RequestQueue mQueue;
    private Gson mGson;

    public HotMatchModel(Context context){
        mContext = context;
        mQueue = Volley.newRequestQueue(context);
        mGson = new Gson();
    }

    /**
     * @Deprecated 将弃用，请使用 BaseInfoModel 中的 getAllHotTeamIdsString 方法
     * 获取热门球队ID列表
     */
    @Deprecated
    public void getHotTeamList(final ModelRequestCallback modelRequestCallback){
        String API = "http://data.api.example:8000/teamwebservice/get_hotteam/cn";
        StringRequest request = new StringRequest(API, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                //mGson转换成集合类型
                Type jsonType = new TypeToken<List<TeamId>>(){}.getType();
                // The response is read as a bare JSON array of objects carrying team_id, and each
                // entry becomes a TeamId.
                List<TeamId> responseData = mGson.fromJson(response, jsonType);
                StringBuilder temp = new StringBuilder();
                for (TeamId teamId : responseData) {
                    temp.append(",");
                    temp.append(teamId.team_id);
                }
                // Writing the joined IDs into the shared static field lets getHotMatchList and
                // BaseInfoModel.getAllHotTeamIdsString skip this request on later calls; for
                // example, IDs 5 and 9 become "5,9".
                Constants.Hot_BallTeam_Ids = temp.toString().replaceFirst(",","");;

                modelRequestCallback.success(Constants.Hot_BallTeam_Ids);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure is reported with the same fixed message, whatever its
                // cause; the VolleyError detail is not passed on.
                modelRequestCallback.error("网络异常");
            }
        });

        mQueue.add(request);
    }

    /**
     * 获取热门球队的比赛列表
     */
    public void getHotMatchList(final int today_forward_day,final int today_next_day,final ModelRequestCallback modelRequestCallback){

        // Null means no hot-team list has been fetched yet, and the match URL cannot be built
        // without the IDs, so they are loaded first.
        if(Constants.Hot_BallTeam_Ids == null){
            getHotTeamList(new ModelRequestCallback() {
                @Override
                public void success(Object data) {
                    // For example, data "5,9" with today_forward_day 3 and today_next_day 2 fills
                    // the template's three placeholders in turn; the day counts become text by
                    // string concatenation.
                    String API = "http://data2.api.example:4000/service/data/soccer/match/team_list_video/<hot_team_ids>/?lang=cn&today_forward_day=<today_forward_day>&today_next_day=<today_next_day>"
                            .replace("<hot_team_ids>",(String)data)
                            .replace("<today_forward_day>",today_forward_day + "")
                            .replace("<today_next_day>",today_next_day + "");
                    // This request is queued only from inside the ID request's success callback,
                    // so the two requests run strictly one after the other.
                    StringRequest request = new StringRequest(API, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            //mGson解析返回数据
                            Type jsonType = new TypeToken<APIResponseBase<BallTeamMatchInfo>>(){}.getType();
                            APIResponseBase<BallTeamMatchInfo> responseData = mGson.fromJson(response, jsonType);

                            modelRequestCallback.success(responseData.getData());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            modelRequestCallback.error("网络异常");
                        }
                    });

                    mQueue.add(request);
                }

                @Override
                public void error(String msg) {
                    // A failure of the ID request is passed straight through, so the caller sees
                    // one error and no match request is made.
                    modelRequestCallback.error(msg);
                }

            });
        }else {
            // This uses the same template as the nested branch, filled from the cached IDs, so
            // only one network round trip happens.
            String API = "http://data2.api.example:4000/service/data/soccer/match/team_list_video/<hot_team_ids>/?lang=cn&today_forward_day=<today_forward_day>&today_next_day=<today_next_day>"
                    .replace("<hot_team_ids>", Constants.Hot_BallTeam_Ids)
                    .replace("<today_forward_day>",today_forward_day + "")
                    .replace("<today_next_day>",today_next_day + "");
            StringRequest request = new StringRequest(API, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    //mGson解析返回数据
                    Type jsonType = new TypeToken<APIResponseBase<BallTeamMatchInfo>>(){}.getType();
                    // The match service wraps its payload in APIResponseBase, and only getData()
                    // is handed to the caller.
                    APIResponseBase<BallTeamMatchInfo> responseData = mGson.fromJson(response, jsonType);

                    modelRequestCallback.success(responseData.getData());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    modelRequestCallback.error("网络异常");
                }
            });

            mQueue.add(request);
        }

    }

    /**
     * 获取全部热门赛事
     * @param modelRequestCallback
     */
    public void getAllMatchList(final ModelRequestCallback modelRequestCallback){
        String API = "http://data.api.example:8000/schedulewebservice/get_hotcompetition/cn";
        StringRequest request = new StringRequest(API, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                //mGson转换成集合类型
                Type jsonType = new TypeToken<List<AllMatchInfo>>(){}.getType();
                // The hot-competition endpoint returns a bare array, so the whole parsed list goes
                // to the callback without unwrapping.
                List<AllMatchInfo> responseData = mGson.fromJson(response, jsonType);

                modelRequestCallback.success(responseData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                modelRequestCallback.error("网络异常");
            }
        });

        mQueue.add(request);
    }

    /**
     * 获取赛季ID
     * @return
     */
    public String getSeasonIdByCompertitionId(String competition_id) throws NetworkErrorException {

        String API = "http://data2.api.example:4000/service/data/soccer/competition/info/{competition_id}/?lang=cn"
                .replace("{competition_id}",competition_id);
        Type jsonType = new TypeToken<APIResponseBase<Object>>() {
        }.getType();

        // Unlike the other methods, this one bypasses the queue: it returns the parser's result
        // directly on the calling thread and declares NetworkErrorException.
        APIResponseBase<Object> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API,jsonType);

        // The data is treated as a string-keyed map and its season_id value is turned into text by
        // concatenation. Data that ValidateUtil.isEmpty judges empty gives null, while a map
        // lacking season_id gives the text "null".
        return ValidateUtil.isEmpty(response.getData()) ? null : "" + ((Map<String,String>)response.getData()).get("season_id");
    }

    public void onDestroy(){
        if(mQueue != null){
            // Stopping halts the queue's cache and network dispatchers, so requests not yet
            // dispatched are left unsent.
            mQueue.stop();
        }
    }
}
