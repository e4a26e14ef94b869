/*
 * Fetches team data from remote HTTP services and returns it through a ModelRequestCallback. Each
 * asynchronous method builds a GET URL by filling in placeholders, adds a Volley StringRequest to
 * the queue created in the constructor, and parses the body in its listener with the shared Gson
 * instance. Wrapped responses reach success only when their ret field equals "success"; otherwise
 * error receives the server message or a fixed data-error or network-error text. onDestroy stops
 * the queue, so call it only after the last request.
 */
package com.syrolio.zuqiukong.base.presenter.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.BallGameLive;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.entity.VictoryOrDefeat;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.BaseImageFactory;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelRequestCallback;
import com.syrolio.zuqiukong.common.utils.LogUtil;

import java.util.List;

public class TeamInfoModel {
    private RequestQueue mQueue;
    private Context mContext;
    private Gson mGson;

    public TeamInfoModel(Context context) {
        mContext = context;
        // Volley.newRequestQueue creates the queue and starts it, so requests added later are
        // dispatched with no further start call.
        mQueue = Volley.newRequestQueue(context);
        mGson = new Gson();
    }

    /**
     * 根据球队ID获取球队背景图片
     * @param teamId 球队ID
     */
    @Deprecated
    public Bitmap getTeamBackgroundImage(String teamId) {
        // The Bitmap from BaseImageFactory is returned directly rather than through a callback; a
        // null teamId makes String.replace throw NullPointerException.
        String API = "http://release.example/SWData/Team_Venue/<teamid>.jpg".replace("<teamid>",teamId);
        return BaseImageFactory.createBitmapByURL(API);
    }

    /**
     * 根据球队ID获取球队最近5场表现
     * @param teamId 球队ID
     * @param modelRequestCallback 回调接口
     */
    public void getTeamLast5Info(String teamId, final ModelRequestCallback modelRequestCallback) {
        // For teamId "123" the URL becomes .../team/min/123/?lang=cn.
        String API = "http://dataserv.example:4000/service/data/soccer/match/team/min/<teamid>/?lang=cn".replace("<teamid>", teamId);
        StringRequest sr = new StringRequest(API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds
                    // VictoryOrDefeat as the data payload instead of a raw map.
                    TypeToken<APIResponseBase<VictoryOrDefeat>> typeToken = new TypeToken<APIResponseBase<VictoryOrDefeat>>(){};
                    APIResponseBase<VictoryOrDefeat> responseData = mGson.fromJson(response,typeToken.getType());
                    if("success".equals(responseData.getRet())){
                        modelRequestCallback.success(responseData.getData());
                    }else{
                        modelRequestCallback.error(responseData.getMsg());
                    }
                } catch (Exception e) {
                    modelRequestCallback.error("数据异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for transport failures, timeouts and HTTP error statuses.
                modelRequestCallback.error("网络异常");
            }
        });
        mQueue.add(sr);
    }

    /**
     * 获取比赛直播列表
     */
    public void getBallGameLiveList(final ModelRequestCallback modelRequestCallback) {
        String API = "http://ws.example:8000/service/match/live_video/2days/";
        StringRequest sr = new StringRequest(API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is parsed as a bare JSON array with no ret wrapper, and the list goes
                // straight to success.
                TypeToken<List<BallGameLive>> typeToken = new TypeToken<List<BallGameLive>>(){};
                List<BallGameLive> responseData = mGson.fromJson(response,typeToken.getType());
                modelRequestCallback.success(responseData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                modelRequestCallback.error("网络异常");
            }
        });
        mQueue.add(sr);
    }

    /**
     * 获取球队视频列表
     * @param teamid 球队ID
     * @param today 请求参数 today_forward_day
     * @param nextday 请求参数 today_next_day
     */
    public void getBallTeamMatchInfoList(String teamid,int today,int nextday,final ModelRequestCallback modelRequestCallback) {
        // With today 2 and nextday 3, the query ends in today_forward_day=2&today_next_day=3; each
        // int becomes text by concatenation with an empty string.
        String API = "http://dataserv.example:4000/service/data/soccer/match/team_video/<teamid>/?lang=cn&today_forward_day=<today>&today_next_day=<nextday>"
                .replace("<teamid>",teamid)
                .replace("<today>",today+"")
                .replace("<nextday>",nextday+"");
        LogUtil.d("TeamInfoModel",API);
        StringRequest sr = new StringRequest(API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    TypeToken<APIResponseBase<BallTeamMatchInfo>> typeToken = new TypeToken<APIResponseBase<BallTeamMatchInfo>>(){};
                    APIResponseBase<VictoryOrDefeat> responseData = mGson.fromJson(response,typeToken.getType());
                    if("success".equals(responseData.getRet())){
                        modelRequestCallback.success(responseData.getData());
                    }else{
                        modelRequestCallback.error(responseData.getMsg());
                    }
                } catch (Exception e) {
                    modelRequestCallback.error("数据异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                modelRequestCallback.error("网络异常");
            }
        });
        mQueue.add(sr);
    }

    /**
     * stop halts the queue's dispatchers, so requests still pending, or added afterwards, are not
     * delivered.
     */
    public void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
    }

}
