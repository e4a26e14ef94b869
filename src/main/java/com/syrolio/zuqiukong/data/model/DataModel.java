/*
 * Blocking fetchers for football data. Each method builds a request URL, in most cases by putting
 * its argument into a fixed template. It passes the URL and a Gson TypeToken to
 * ModelHttpClientFactory.getJsonObjectForTypeToken and returns the parsed result. The anonymous
 * TypeToken subclasses keep the full generic type, so lists and wrapped responses parse with their
 * element types. Several methods turn an empty result into null, so callers must check for null.
 */
package com.syrolio.zuqiukong.data.model;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.data.model.entity.CompetitionInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Description:数据请求Model
 *
 */
public class DataModel {
    @SuppressWarnings("unchecked")
    public static List<AllMatchInfo> getAllMatchList() throws NetworkErrorException {
        String API = "http://api.example:8000/schedulewebservice/get_hotcompetition/cn";
        // An empty list is returned as is, unlike in getSearchTeam.
        List<AllMatchInfo> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<List<AllMatchInfo>>() {
        }.getType());
        return responseData;
    }

    /**
     * 获取赛季积分榜单数据
     *
     * @param season_id
     * @return
     * @throws NetworkErrorException
     */
    public static MatchStatistics getSeasonIntegration(String season_id) throws  NetworkErrorException {
        // season_id is inserted as given, with no encoding, and must be non-null because
        // String.replace throws NullPointerException for a null replacement.
        String API = "http://api.example:8000/schedulewebservice/get_tables/<season_id>,season,cn".replace("<season_id>", season_id);
        MatchStatistics response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<MatchStatistics>() {
        }.getType());
        LogUtil.d("DataModel", API);
        // MatchStatistics is not a type that isEmpty inspects, so this only maps null to null and
        // otherwise returns the object unchanged.
        return ValidateUtil.isEmpty(response) ? null : response;
    }

    /**
     * 获取赛季球队个人积分榜单数据
     */
    public static MatchStatistics getSeasonPersonIntegration(String season_id)  throws NetworkErrorException {
        String API = "http://api.example:8000/playerwebservice/get_player_statistics/<season_id>,season,cn".replace("<season_id>", season_id);
        MatchStatistics response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<MatchStatistics>() {
        }.getType());
        // Whatever the factory returns is passed straight through, with no logging and no null
        // mapping.
        return response;
    }

    public static CompetitionInfo getCompetitionInfo(String season_id) throws NetworkErrorException{
        String API = "http://sp2.api.example:4000/service/data/soccer/competition/info/<season_id>/?lang=cn".replace("<season_id>", season_id);
        // The payload arrives inside APIResponseBase, so the token names the wrapper with its
        // payload type, and only the data field is handed back.
        APIResponseBase<CompetitionInfo> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<APIResponseBase<CompetitionInfo>>() {
        }.getType());
        LogUtil.d("DataModel", API);
        // A null wrapper gives null, and so does a wrapper whose data is null.
        return ValidateUtil.isEmpty(response) ? null : response.data;
    }

    /**
     * 球队搜索
     *
     * @param searchName
     * @return
     */
    public static List<Team> getSearchTeam(String searchName) throws NetworkErrorException {
        // If decoding fails on a bad escape such as "%zz", name stays "" and the search runs with
        // an empty keyword.
        String name = "";
        try {
            // The keyword is decoded first and then re-encoded with Uri.encode, so "a%20b" becomes
            // "a b" and then "a%20b" again, and is not encoded twice.
            name = URLDecoder.decode(searchName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        String API = "http://api.example:8000/teamwebservice/get_teams_by_keyword/{keywords},cn"
                .replace("{keywords}", Uri.encode(name));
        List<Team> responseData = ModelHttpClientFactory
                .getJsonObjectForTypeToken(API, new TypeToken<List<Team>>() {
                }.getType());
        LogUtil.d("DataModel", API);
        // An empty list and null both become null, so callers cannot tell "no matches" from "no
        // response".
        return ValidateUtil.isEmpty(responseData) ? null : responseData;
    }

}
