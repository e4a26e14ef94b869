/*
 * Loads video and news feeds synchronously through ModelHttpClientFactory. Video listing needs an
 * access token, which getYoukuToken fetches once and keeps in the static Youku.token. As a result,
 * getYoukuList may make two requests on its first call and one afterwards. Hot-team news reuses
 * BaseInfoModel's cached hot-team IDs in the same way.
 */
package com.syrolio.zuqiukong.base.presenter.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.HotTeamNews;
import com.syrolio.zuqiukong.base.entity.News;
import com.syrolio.zuqiukong.base.entity.Youku;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 新热点——新闻载入 Model _ TimeLineNews
 */
public class NewsAndVideoModel {

    private Context mContext;

    public NewsAndVideoModel(Context context) {
        mContext = context;
    }

    /**
     * 获取优酷Token
     */
    public String getYoukuToken() throws NetworkErrorException {
        //接口获取优酷token，只在未缓存时请求
        if (Youku.token == null) {
            String API = "http://ver.api.example:8081/youku/";

            Type jsonType = new TypeToken<YoukuToken>() {
            }.getType();

            YoukuToken token = ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);

            // The token is read from the nested result object. Once stored, the static field is
            // shared by every instance, and no further token request is made while it stays
            // non-null.
            Youku.token = token.result.token;
        }
        return Youku.token;
    }

    /**
     * 获取优酷视频
     */
    public List<Youku> getYoukuList(int page) throws NetworkErrorException {

        //获取视频列表
        String API = "https://openapi.youku.com/v2/videos/by_me.json?access_token=<token>&client_id=YOUR_YOUKU_CLIENT_ID&page=<page>"
                .replace("<token>", getYoukuToken())
                .replace("<page>", "" + page);

        Type jsonType = new TypeToken<YoukuBase>() {
        }.getType();

        YoukuBase youku = ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);
        return youku.videos;
    }

    /**
     * 获取最新体育资讯新闻
     */
    public List<News> getNewsList(int page) throws NetworkErrorException {

        // Each page asks for 10 items, and the page number is inserted as given.
        String API = "http://data.api.example:8000/service/news/transfers/list/limit/type/<page>/?count=<pagesize>"
                .replace("<pagesize>", "10")
                .replace("<page>", page + "");
        Type jsonType = new TypeToken<List<News>>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);
    }

    /**
     * 获取热点球队新闻
     */
    public HotTeamNews getHotTeamNewsList() throws NetworkErrorException {

        // This may trigger BaseInfoModel's hot-team request when Constants.Hot_BallTeam_Ids is
        // still null. The comma-joined IDs (for example "5,9") then fill the path, and the query
        // asks for c=20.
        String hot_team_id = new BaseInfoModel(mContext).getAllHotTeamIdsString();
        String API = "http://news.api.example:91/newswebservice/related_news/<hot_ball_team>?c=20".replace("<hot_ball_team>", hot_team_id);
        Type jsonType = new TypeToken<HotTeamNews>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);
    }

}
