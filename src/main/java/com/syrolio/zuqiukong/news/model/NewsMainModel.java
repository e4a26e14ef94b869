/*
 * Static fetchers for the category news feed and for keyword search. Each fills placeholders in a
 * URL template, then passes it with a Gson TypeToken to ModelHttpClientFactory, which parses the
 * JSON array. Both methods return null for an empty or null result. The category fetch returns
 * only the first element of the array.
 */
package com.syrolio.zuqiukong.news.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class NewsMainModel {
    /**
     * The {last_id} and {type_id} placeholders are filled by plain text replacement, without URL
     * encoding.
     */
    public static final String NEWS_API = "http://newsserv2.api.example:8000/server/get/all_message_bycategory?last_id={last_id}&type_id={type_id}";

    public static NewsMain getNews(String lastid, String typeId) throws NetworkErrorException {

        // Values are inserted exactly as given; for example lastid "0" and typeId "5" give
        // "last_id=0&type_id=5".
        String api = NEWS_API.replace("{last_id}",lastid).replace("{type_id}",typeId);
        LogUtil.d("NewsMainModel",api);

        List<NewsMain> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<NewsMain>>() {
        }.getType());
        // Only element 0 is used, so a two-element array yields just its first entry.
        return ValidateUtil.isEmpty(responseData) ? null : responseData.get(0);
    }

    /**
     * searchName is URL-decoded, then URL-encoded for the query, before insertion. If decoding throws, name stays "" and the search
     * runs with an empty key.
     */
    public static List<NewsMain.News> getSearchNews(String searchName, String lastId) throws NetworkErrorException {
        String name = "";
        try {
            // Decoding first means input that is already percent-encoded is not encoded twice. For
            // example "a%20b" and "a b" both decode to "a b" and are sent as "a+b".
            name = URLEncoder.encode(URLDecoder.decode(searchName, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        String api = "http://newsserv2.api.example:8000/server/like/key/get/headnews_key_message?key={key}&last_id={last_id}";
        api = api.replace("{key}", name)
                .replace("{last_id}", lastId);
        LogUtil.d("SearchActivity",api);
        List<NewsMain.News> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<NewsMain.News>>() {
        }.getType());
        // An empty list becomes null, so callers only need to check for null.
        if(ValidateUtil.isEmpty(responseData))
            responseData = null;
        return responseData;
    }
}
