/*
 * Loads one page of a team's Weibo posts with comments and returns it through a
 * ModelRequestCallback. getWeiboPager fills in the URL placeholders, adds a GET StringRequest to
 * the Volley queue built in the constructor, and parses the body into a WeiBoPage with the shared
 * Gson instance. onDestroy stops that queue, after which no further pages are delivered.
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
import com.syrolio.zuqiukong.base.entity.WeiBoPage;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelRequestCallback;

public class WeiBoModel {
    public final String LOG_TAG = "WeiBoModel";

    public static final String IMAGE_TYPE_THUMBNAIL = "'thumbnail";
    public static final String IMAGE_TYPE_BMIDDLE = "'bmiddle";
    public static final String IMAGE_TYPE_LARGE = "'large";

    private RequestQueue mQueue;
    private Context mContext;
    private Gson mGson;

    public WeiBoModel(Context context) {
        mContext = context;
        mQueue = Volley.newRequestQueue(context);
        mGson = new Gson();
    }

    /**
     * 获取球队微博内容页面信息
     * @param pageSize 每页显示微博内容数量
     * @param page 显示页码
     * @param lastId 上一页最后一条的ID，为null时传0
     * @param teamid 球队ID
     * @param modelRequestCallback 回调接口
     */
    public void getWeiboPager(int pageSize,int page,String lastId,String teamid,final ModelRequestCallback modelRequestCallback) {
        String API = "http://social.example/weibo_withcomment/<teamid>/<pagesize>/<page>/<lastid>?decode=0"
                .replace("<teamid>", teamid)
                .replace("<pagesize>", String.valueOf(pageSize))
                .replace("<page>", String.valueOf(page));
        // lastId needs its own branch because String.replace throws NullPointerException on a null
        // replacement; with a null lastId, pageSize 20, page 1 and teamid "5" give
        // .../5/20/1/0?decode=0.
        if(lastId == null){
            API = API.replace("<lastid>","0");
        }else{
            API = API.replace("<lastid>",lastId);
        }
        StringRequest sr = new StringRequest(API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // There is no ret check here: the whole body becomes the WeiBoPage, and any parse
                // failure or exception from success is printed and reported with the parse-error
                // text.
                try {
                    TypeToken<WeiBoPage> typeToken = new TypeToken<WeiBoPage>(){};
                    WeiBoPage responseData = mGson.fromJson(response,typeToken.getType());
                    modelRequestCallback.success(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                    modelRequestCallback.error("数据解析异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures, timeouts and HTTP error statuses are reported with the
                // network-error text.
                modelRequestCallback.error("网络异常");
            }
        });
        mQueue.add(sr);
    }

    public void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
    }
}
