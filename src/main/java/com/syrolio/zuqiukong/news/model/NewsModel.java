/*
 * Fetchers for news categories, videos, quick news by type, hot news, single articles and keyword
 * details. Each one fills placeholders in a URL template with String.replace and passes the
 * address and a Gson TypeToken to ModelHttpClientFactory. It returns the parsed value. getCategory
 * and getVideos turn an empty list into null, while the other list methods return the list as
 * parsed. getHotNews and getNewsById unwrap a response envelope before returning.
 */
package com.syrolio.zuqiukong.news.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseNew;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.entity.Category;
import com.syrolio.zuqiukong.news.model.entity.HotNew;
import com.syrolio.zuqiukong.news.model.entity.NewVideo;
import com.syrolio.zuqiukong.news.model.entity.NewsDetail;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.model.entity.ZuqiukongNew;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NewsModel {

    /**
     * Its <hot_team_ids> and <count> placeholders are filled by getHotNews.
     */
    public static final String m_hot_news = "http://newsserv.api.example:91/newswebservice/related_news/<hot_team_ids>?c=<count>";
    public static final String m_video_list = "http://api.tudou.com/v6/user/video_list?app_key=YOUR_TUDOU_APP_KEY&format=json&user=account@mail.example&pageNo=<page_no>&pageSize=20";
    public static final String m_zuqiukong_news = "http://dataserv.api.example:8000/service/news/transfers/list/?count=2";
    public static final String m_zuqiukongNews_info ="http://dataserv.api.example:8000/service/news/transfers/list/limit/type/<type>/?count=20&last_id=<last_id>";
    /**
     * getZuqiukongNewsInfo uses this template; <type> and <last_id> are its placeholders.
     */
    public static final String new_m_zuqiukongNews_info ="http://newsserv2.api.example:8000/server/get/all_fast/type/<type>?last_id=<last_id>";

    public static final String m_new_video_list ="http://dataserv.api.example:8000/service/match/recommend_video/year/?last_id=<last_id>";

    /**
     * getNewsNewsDetail fills <key> and <id> only after URL-encoding them.
     */
    public static final String m_news_detail ="http://newsserv2.api.example:8000/server/like/key/get/fast_key_message?key=<key>&id=<id>";

    public static final String m_category_list ="http://newsserv2.api.example:8000/server/get/news_category";

    private final String LOG_TAG = "NewsModel";

    private Context mContext;

    public NewsModel(Context context) {
        mContext = context;
    }

    /**
     * Uses its own inline address and not m_category_list.
     */
    public static List<Category> getCategory() throws NetworkErrorException{
        List<Category> data = null;
        try {
            String api = "http://newsserv2.api.example:8000/server/get/news_category";
            data = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<Category>>() {
            }.getType());
            if(ValidateUtil.isEmpty(data))
                data = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }
   public static List<NewVideo> getVideos(String lastId) throws NetworkErrorException{
       String api = m_new_video_list.replace("<last_id>", lastId);
       List<NewVideo> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<NewVideo>>() {
       }.getType());
       // An empty list becomes null, the same as getCategory.
       if(ValidateUtil.isEmpty(responseData))
            responseData = null;
        return responseData;
    }


    /**
     * Unlike getVideos, an empty list is returned as it is, not turned into null.
     */
    public List<ZuqiukongNew> getZuqiukongNews() throws NetworkErrorException{
        String api = m_zuqiukong_news;
        List<ZuqiukongNew> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<ZuqiukongNew>>() {
        }.getType());
        return responseData;
    }

    public List<ZuqiukongNew> getZuqiukongNewsInfo(String type, String lastId) throws NetworkErrorException{
        // Concatenating with "" turns a null type into "null"; for example type "3" gives
        // ".../type/3?last_id=<last_id>".
        String api = new_m_zuqiukongNews_info.replace("<type>", ""+type);
        if (ValidateUtil.isNotEmpty(lastId)) {
            api = api.replace("<last_id>", lastId);
        } else {
            // A null or empty lastId leaves "last_id=" with no value, which asks for the first
            // page.
            api = api.replace("<last_id>", "");
        }
        List<ZuqiukongNew> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<ZuqiukongNew>>() {
        }.getType());
        return responseData;
    }

    public List<HotNew> getHotNews(String hotTeamIds,int count) throws NetworkErrorException{
        // count is turned into text, so 10 becomes "c=10".
        String api = m_hot_news.replace("<hot_team_ids>",hotTeamIds).replace("<count>",count+"");
        APIResponseNew<List<HotNew>> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<APIResponseNew<List<HotNew>>>(){}.getType());
        // The list comes from the envelope's news_list field, not from the top level.
        return responseData.news_list;
    }

    public static NewsMain.News getNewsById(String newId) throws NetworkErrorException{
        // The id is appended as it is, without URL encoding.
        String api = "http://newsserv2.api.example:8000/server/newswebservice?id="+newId;

        APIResponseBase<NewsMain.News> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<APIResponseBase<NewsMain.News>>() {
        }.getType());
        // getData() unwraps the article from the APIResponseBase envelope.
        return responseData.getData();
    }

    public static List<NewsDetail> getNewsNewsDetail(String key, String id) throws NetworkErrorException {
        List<NewsDetail> data = null;
        LogUtil.d("NewsModel", "key" + key);
        LogUtil.d("NewsModel", "id" + id);
        try {
            // Encoding as UTF-8 keeps spaces, "&" and non-ASCII characters from splitting the
            // query; for example "a b" is sent as "a+b".
            key = URLEncoder.encode(key, "UTF-8");
            id = URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            return data;
        }
        String api = m_news_detail;
        api = api.replace("<key>", key).replace("<id>", id);
        LogUtil.d("NewsModel", api);
        data = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<NewsDetail>>() {
        }.getType());
        return data;
    }

}
