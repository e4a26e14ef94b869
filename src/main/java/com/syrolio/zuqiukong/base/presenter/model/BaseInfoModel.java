/*
 * Fetches football reference data (hot teams, national teams, country areas, a country's
 * competitions and a competition's teams). Each method hands an endpoint URL and a Gson TypeToken
 * type to ModelHttpClientFactory.getJsonObjectForTypeToken and returns the parsed result. Every
 * method declares NetworkErrorException to its caller. getAllHotTeamIdsString builds on
 * getAllHotTeam and keeps the joined IDs in the static Constants.Hot_BallTeam_Ids, which
 * HotMatchModel also reads and writes, so later calls reuse that string while it stays non-null.
 */
package com.syrolio.zuqiukong.base.presenter.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.CountryArea;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.Constants;

import java.lang.reflect.Type;
import java.util.List;

public class BaseInfoModel {

    private Context mContext;

    public BaseInfoModel(Context mContext){
        this.mContext = mContext;
    }

    /**
     * 获取所有热门球队
     * @return
     */
    public List<Team> getAllHotTeam () throws NetworkErrorException {

        String API = "http://data.api.example:8000/teamwebservice/get_hotteam/cn";
        // The anonymous TypeToken subclass keeps the generic List<Team> type at run time, so the
        // parser can build Team elements rather than untyped maps.
        Type jsonType = new TypeToken<List<Team>>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);
    }

    /**
     * 获取所有热门球队IDs
     * @return
     */
    public String getAllHotTeamIdsString() throws NetworkErrorException {
        //如果Constants.Hot_BallTeam_Ids 为null，则获取全部热门球队列表
        if (Constants.Hot_BallTeam_Ids == null){
            // The whole hot-team list is fetched only to pull out its IDs; this is the one place
            // in the class that turns a parsed list into text.
            List<Team> teams = getAllHotTeam();
            StringBuilder temp = new StringBuilder();
            // For teams with IDs 12 and 34 the loop builds ",12,34" and the replaceFirst below
            // strips the leading comma, giving "12,34".
            for (Team team : teams) {
                temp.append(",");
                temp.append(team.team_id);
            }
            // An empty team list leaves an empty string, which is non-null and so is cached just
            // like a real list.
            Constants.Hot_BallTeam_Ids = temp.toString().replaceFirst(",","");
        }

        return Constants.Hot_BallTeam_Ids;
    }

    /**
     * 获取所有国家队球队列表
     * @return
     */
    public List<Team> getAllCountryTeamList() throws NetworkErrorException {
        String API = "http://data.api.example:8000/teamwebservice/get_coutry_team/cn";

        Type jsonType = new TypeToken<List<Team>>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);

    }

    /**
     * 获取所有的国家区域
     * @return
     */
    public CountryArea getAllCountry() throws NetworkErrorException {

        String API = "http://data.api.example:8000/schedulewebservice/get_areas/1/?lang=cn";
        Type jsonType = new TypeToken<CountryArea>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);

    }

    /**
     * 获取国家赛事列表
     * @return
     */
    public List<AllMatchInfo> getCountryALLMatch(String areaid) throws NetworkErrorException {

        // The area ID is spliced as given into a comma-separated path segment together with the
        // language code, with no encoding.
        String API = "http://data.api.example:8000/schedulewebservice/get_competitions/<area_id>,cn"
                .replace("<area_id>",areaid);
        Type jsonType = new TypeToken<List<AllMatchInfo>>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);

    }

    /**
     * 根据赛事ID 获取 全部球队
     * @param competition_id
     * @return
     */
    public List<CountryTeam> getMatchALLBallTeam(String competition_id) throws NetworkErrorException {

        // The competition ID fills the first slot of a three-part path segment, followed by the
        // literal "competition" and the language code.
        String API = "http://data.api.example:8000/teamwebservice/get_teams/<competition_id>,competition,cn"
                .replace("<competition_id>",competition_id);

        Type jsonType = new TypeToken<List<CountryTeam>>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API,jsonType);

    }
}
