/*
 * Fetches scout data for the presenter. getScout deserialises the recommendation list from an HTTP
 * JSON endpoint. getSearchPlayer builds a keyword search URL and unwraps the list from the
 * response. getScoutResult calls the cloud function roundRanking with a round id and parses its
 * result with Gson. getBackgroundImg loads a bitmap from a URL, and the presenter calls the data
 * methods from background tasks.
 */
package com.syrolio.zuqiukong.scout.view.model;

import android.accounts.NetworkErrorException;
import android.graphics.Bitmap;
import android.net.Uri;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.ScoutResult;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.BaseImageFactory;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.scout.view.model.entity.Scout;
import com.syrolio.zuqiukong.scout.view.model.entity.SearchPlayer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoutModel {
    /**
     * Holds the last successfully parsed round ranking. A failed call returns null but leaves this
     * value as it was.
     */
    private List<ScoutResult> scoutResults;
    public static final String m_scout_list = "http://dataserv.api.soccer-data.example:5000/service/soccer/person/recommend/list";

    public Scout getScout() throws NetworkErrorException {
        Type type = new TypeToken<Scout>() {
        }.getType();
        // The response JSON is mapped directly onto Scout through the TypeToken.
        return ModelHttpClientFactory.getJsonObjectForTypeToken(m_scout_list, type);
    }

    public static List<SearchPlayer> getSearchPlayer(String searchName) throws NetworkErrorException {
        String name = "";
        // The input is decoded first so that text that is already percent-encoded is encoded only
        // once by Uri.encode. Input with a malformed escape, such as "50%", throws
        // IllegalArgumentException, and the raw text is used instead. URLDecoder also turns '+'
        // into a space.
        try {
            name = URLDecoder.decode(searchName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            name = searchName;
        }
        String API_SPECIFY_TEAM = "http://dataserv.api.soccer-data.example:5000/service/soccer/person/search/list?keyword={keywords}";
        API_SPECIFY_TEAM = API_SPECIFY_TEAM.replace("{keywords}", Uri.encode(name));

        Type type = new TypeToken<APIResponseBase<List<SearchPlayer>>>() {
        }.getType();
        APIResponseBase<List<SearchPlayer>> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(API_SPECIFY_TEAM, type);
        // Returns null when the whole response is empty; otherwise returns its list field, which
        // may itself be null.
        return ValidateUtil.isEmpty(responseData) ? null : responseData.list;
    }

    public List<ScoutResult> getScoutResult(String roundId) {
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roundID", roundId);
        try {
            // The function's return value is turned into a string with toString and parsed as
            // JSON. Any exception, including a Gson parse failure, makes the method return null.
            String json = AVCloud.callFunction("roundRanking", param).toString();
            scoutResults = gson.fromJson(json, new TypeToken<List<ScoutResult>>() {
            }.getType());
        } catch (AVException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return scoutResults;
    }

    public Bitmap getBackgroundImg(String url) {
        String API = url;
        return BaseImageFactory.createBitmapByURL(API);
    }
}
