/*
 * Loads a player's profile, career, trophies and injuries asynchronously through a Volley
 * RequestQueue owned by each instance. Each response string is parsed with one Gson and reported
 * through ModelRequestCallback. Responses typed as APIResponseBase are unwrapped with getData
 * before success is called, while the career and injury responses are passed on as parsed. Every
 * network failure is reported with the same fixed message, and onDestroy stops the queue.
 */
package com.syrolio.zuqiukong.base.presenter.model;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.base.entity.PersonInfo;
import com.syrolio.zuqiukong.base.entity.PersonInjuries;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelRequestCallback;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.lang.reflect.Type;

public class PersonInfoModel {

    private Context mContext;
    private RequestQueue mQueue;
    private Gson mGson;

    public PersonInfoModel(Context context){
        mContext = context;
        // Each PersonInfoModel has its own queue, so onDestroy on one instance does not touch
        // queues held by HotMatchModel or other instances.
        mQueue = Volley.newRequestQueue(context);
        mGson = new Gson();
    }

    /**
     * 获取球员信息
     */
    public void getPersonInfo(String personid, final ModelRequestCallback modelRequestCallback){
        // The player ID fills the path as given; a null ID makes String.replace throw
        // NullPointerException before anything is queued.
        String API = "http://data2.api.example:4000/service/data/soccer/person/info/<personid>/?lang=cn"
                .replace("<personid>",personid);
        StringRequest request = new StringRequest(API, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                //mGson解析返回数据
                Type jsonType = new TypeToken<APIResponseBase<PersonInfo>>(){}.getType();
                // The profile service wraps its payload, so only getData() reaches the callback.
                APIResponseBase<PersonInfo> responseData = mGson.fromJson(response, jsonType);

                modelRequestCallback.success(responseData.getData());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is dropped, and callers only get the fixed message.
                modelRequestCallback.error("网络异常");
            }
        });

        mQueue.add(request);
    }

    /**
     * 获取球员比赛信息
     */
    public void getPersonMatchInfo(String personid, final ModelRequestCallback modelRequestCallback){

        // With an empty player ID nothing is queued and neither callback method runs, so a caller
        // waiting on the callback gets no answer.
        if(!ValidateUtil.isEmpty(personid)) {

            // The career query is narrowed by range=league in the query string.
            String API = "http://data.api.example:8000/playerwebservice/get_career/<personid>,player,cn?range=league"
                    .replace("<personid>", personid);
            StringRequest request = new StringRequest(API, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    //mGson解析返回数据
                    Type jsonType = new TypeToken<BallTeamPersonList>() {
                    }.getType();

                    // The career response is parsed whole into BallTeamPersonList and handed over
                    // without unwrapping.
                    BallTeamPersonList responseData = mGson.fromJson(response, jsonType);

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
    }

    /**
     * 获取球员荣誉信息
     */
    public void getPersonTrophies(String personid, final ModelRequestCallback modelRequestCallback){

        String API = "http://data2.api.example:4000/service/data/soccer/trophies/person/<personid>/?lang=cn"
                .replace("<personid>",personid);
        StringRequest request = new StringRequest(API, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                //mGson解析返回数据
                Type jsonType = new TypeToken<APIResponseBase<PersonTrophies>>(){}.getType();
                // Trophies come wrapped in APIResponseBase like the profile, and only the inner
                // PersonTrophies is passed on.
                APIResponseBase<PersonTrophies> responseData = mGson.fromJson(response, jsonType);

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

    /**
     * 获取球员伤病信息
     */
    public void getPersonInjuries(String personid, final ModelRequestCallback modelRequestCallback){

        String API = "http://data.api.example:8000/playerwebservice/get_injuries/<personid>,player,cn".replace("<personid>",personid);

        StringRequest request = new StringRequest(API, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                //mGson解析返回数据
                Type jsonType = new TypeToken<PersonInjuries>(){}.getType();
                // Injuries parse whole into PersonInjuries, with no wrapper to remove.
                PersonInjuries responseData = mGson.fromJson(response, jsonType);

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

    public void onDestroy(){
        if(mQueue != null){
            // Stopping halts the queue's dispatchers, so requests not yet dispatched are left
            // unsent and their callbacks do not run.
            mQueue.stop();
        }
    }
}
