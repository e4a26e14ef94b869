/*
 * Fetches match-detail data synchronously through
 * ModelHttpClientFactory.getJsonObjectForTypeToken: a match's details, lineups, statistics and
 * head-to-head history, matches in a date range, season tables, player rankings, transfers and
 * trophies. Each method fills an endpoint template with its IDs, passes a TypeToken type
 * describing the expected JSON, and returns the parsed object. Results typed as APIResponseBase
 * are unwrapped with getData; the rest are returned as parsed. Some methods are static, and
 * several log their final URL through LogUtil.
 */
package com.syrolio.zuqiukong.base.presenter.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.MatchFormations;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchStatistics;
import com.syrolio.zuqiukong.base.entity.PersonTransfer;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBaseData;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.ConstantsForNewApi;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 新热点——比赛详情——更多 Model
 */
public class MatchInfoMoreModel {

    private Context mContext;

    public MatchInfoMoreModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取比赛详情
     */
    public static MatchInfo getMatchInfoMore(String matchid) throws NetworkErrorException {
        // The URL template comes from ConstantsForNewApi rather than a literal, and only its
        // <match_id> placeholder is filled here.
        String API = ConstantsForNewApi.MatchInfoMore.getURL().replace("<match_id>", matchid);
        Type jsonType = new TypeToken<APIResponseBase<MatchInfo>>() {
        }.getType();

        APIResponseBase<MatchInfo> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);
        // The URL is logged only after the fetch returns, so a failed request leaves no log line.
        LogUtil.d("MatchInfoMoreModel", API);
        return response.getData();
    }

    /**
     * 获取比赛阵容
     */
    public MatchFormations getMatchFormations(String matchid) throws NetworkErrorException {
        // A null matchid makes String.replace throw NullPointerException before any request,
        // because this method does not check the ID the way getMatchStatistics does.
        String API = "http://data2.api.example:4000/service/data/soccer/match/formations/<match_id>/?lang=cn"
                .replace("<match_id>", matchid);
        Type jsonType = new TypeToken<APIResponseBase<MatchFormations>>() {
        }.getType();

        APIResponseBase<MatchFormations> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);
        return response.getData();
    }

    /**
     * 获取数据统计
     */
    public static MatchStatistics getMatchStatistics(String matchid) throws NetworkErrorException {
        // An empty match ID returns null without a network call, so callers have to treat null as
        // "no statistics".
        if (ValidateUtil.isEmpty(matchid)) {
            return null;
        }
        String API = "http://data.api.example:8000/schedulewebservice/get_match_statistics/<match_id>,cn".replace("<match_id>", matchid);
        Type jsonType = new TypeToken<MatchStatistics>() {
        }.getType();

        MatchStatistics response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);
        LogUtil.d("MatchInfoMoreModel", API);
        return response;
    }

    /**
     * 获取两队历史交锋
     */
    public static List<MatchInfo> getMatchTeamToTeam(String teamOneId, String teamTwoId) throws NetworkErrorException {
        // Both team IDs are required; if either is empty the method returns null without making a
        // request.
        if (ValidateUtil.isEmpty(teamOneId) || ValidateUtil.isEmpty(teamTwoId)) {
            return null;
        }
        // The two IDs form one comma-joined path segment (for example, 10 and 20 give "10,20"),
        // and the query fixes limit_match_length at 50.
        String API = "http://data2.api.example:4000/service/data/soccer/match/team_to_team/<TeamOneId>,<TeamTwoId>/?lang=cn&limit_match_length=50"
                .replace("<TeamOneId>", teamOneId).replace("<TeamTwoId>", teamTwoId);
        Type jsonType = new TypeToken<APIResponseBase<APIResponseBaseData<MatchInfo>>>() {
        }.getType();

        APIResponseBase<APIResponseBaseData<MatchInfo>> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, jsonType);
        LogUtil.d("MatchInfoMoreModel", API);
        // Two levels of wrapping are removed, APIResponseBase and then APIResponseBaseData. When
        // either the data or its list is empty the result is null, so callers get null or a list
        // ValidateUtil judges non-empty, never an empty list.
        return (ValidateUtil.isEmpty(response.getData()) || ValidateUtil.isEmpty(response.getData().getList()))
                ? null : response.getData().getList();
    }

    /**
     * 根据日期查询对战信息
     */
    public List<MatchInfo> getMatchByDate(String season_id, String date_start, String date_end) throws NetworkErrorException {

        // The season ID, the literal flags "season" and "yes", and the two dates share one
        // comma-separated path segment in that order; the dates are inserted as given, with no
        // format check.
        String API = "http://data.api.example:8000/schedulewebservice/get_simple_v_matches/<season_id>,season,yes,<date_start>,<date_end>,cn"
                .replace("<season_id>", season_id).replace("<date_start>", date_start).replace("<date_end>", date_end);
        Type jsonType = new TypeToken<List<MatchInfo>>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API,jsonType);
    }

    /**
     * 根据赛季ID 获取当前赛季积分
     */
    public MatchStatistics getSeasonIntegration(String season_id) throws NetworkErrorException {

        String API = "http://data.api.example:8000/schedulewebservice/get_tables/<season_id>,season,cn"
                .replace("<season_id>", season_id);
        // The season table is parsed into the same MatchStatistics type used for per-match
        // statistics, so changes to that type affect both results.
        Type jsonType = new TypeToken<MatchStatistics>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API,jsonType);
    }

    /**
     * 根据赛季ID 获取当前赛季个人排名
     */
    public MatchStatistics getSeasonPersonIntegration(String season_id) throws NetworkErrorException {

        String API = "http://data.api.example:8000/playerwebservice/get_player_statistics/<season_id>,season,cn"
                .replace("<season_id>", season_id);
        // Player rankings also parse into MatchStatistics, making it the shared result type for
        // three endpoints.
        Type jsonType = new TypeToken<MatchStatistics>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API,jsonType);
    }

    /**
     * 根据联赛ID 获取最新转会信息
     */
    public List<PersonTransfer> getPersonTransfer(String competition_id) throws NetworkErrorException {

        String API = "http://data.api.example:8000/teamwebservice/get_transfers_limited/<competition_id>,competition,cn"
                .replace("<competition_id>", competition_id);
        // Here the URL is logged before the fetch, so it appears even when the request fails.
        LogUtil.d("MatchInfoMoreModel", API);

        Type jsonType = new TypeToken<List<PersonTransfer>>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API,jsonType);
    }

    /**
     * 根据联赛ID 获取最新联赛荣耀
     */
    public PersonTrophies.Competition getCompetitionTrophies(String competition_id) throws NetworkErrorException {

        String API = "http://data.api.example:8000/teamwebservice/get_trophies/<competition_id>,competition,cn"
                .replace("<competition_id>", competition_id);
        // The result type is the nested PersonTrophies.Competition class, parsed whole without an
        // APIResponseBase wrapper.
        Type jsonType = new TypeToken<PersonTrophies.Competition>() {
        }.getType();

        return ModelHttpClientFactory.getJsonObjectForTypeToken(API,jsonType);
    }
}
