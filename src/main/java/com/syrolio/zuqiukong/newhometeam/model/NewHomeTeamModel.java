/*
 * Builds request URLs for team and match endpoints by putting a team id, a last id, day offsets or
 * dates into fixed templates. It then parses the JSON reply into typed entities through
 * ModelHttpClientFactory and returns the payload, or null when the reply is empty or unusable.
 * Match endpoints reply either with a flat MatchInfo list or with lists grouped by competition;
 * initHotMatch and initData flatten these into HotMatch items and sort them with
 * MatchUtil.comparator. setHotTeamId stores a comma-joined id list in Constants.Hot_BallTeam_Ids,
 * which getHotMatch reads, so getHotMatch depends on it having run first. getSubscribeMatch takes
 * its ids from the checked teams in the local database instead.
 */
package com.syrolio.zuqiukong.newhometeam.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.application.MyApplication;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.entity.VictoryOrDefeat;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.entity.HeadLine;
import com.syrolio.zuqiukong.newhometeam.model.entity.NewWeibo;
import com.syrolio.zuqiukong.newhometeam.model.entity.WeiboNews;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and keeps no state of its own; the one shared value lives in
 * Constants.
 */
public class NewHomeTeamModel {
    /**
     * 获取最新一条微语
     *
     * @param teamId
     * @param lastid
     * @throws NetworkErrorException
     */
    public static NewWeibo getNewWeibo(String teamId, String lastid) throws NetworkErrorException {
        String api = "http://news-api.example:8000/server/get/WN_with_lastcomment?team_id={team_id}&last_id={last_id}";
        // last_id is replaced before team_id, and both values go in unescaped; teamId + "" turns a
        // null id into the text "null", while a null lastid makes String.replace throw a
        // NullPointerException.
        api = api.replace("{last_id}", lastid).replace("{team_id}", teamId + "");
        List<APIResponseBase<NewWeibo>> responseData;
        responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<APIResponseBase<NewWeibo>>>() {
        }.getType());
        // The endpoint replies with a list of wrapped results, and only the data of the first
        // element is returned; an empty reply gives null.
        return ValidateUtil.isEmpty(responseData) ? null : responseData.get(0).data;
    }

    /**
     * 获取球队微语动态
     *
     * @param teamId
     * @param lastid
     * @return 结果集
     * @throws NetworkErrorException
     */
    public static List<WeiboNews> getWeiboNewsData(String teamId, String lastid) throws
            NetworkErrorException {
        String api = "http://news-api.example:8000/server/get/all_WN_with_lastcomment?team_id={team_id}&last_id={last_id}";
        api = api.replace("{last_id}", lastid).replace("{team_id}", teamId + "");
        List<WeiboNews> responseData;
        // This endpoint replies with a bare list rather than an APIResponseBase wrapper, so the
        // parsed list is returned as is, with no emptiness check.
        responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new TypeToken<List<WeiboNews>>() {
        }.getType());
        LogUtil.d("NewHomeTeamDynamic", api);

        return responseData;
    }

    /**
     * 获取球队背景图
     *
     * @param teamId
     * @return url链接
     */
    public static String getTeamBackgroundImage(String teamId) {
        // No request is made; the image URL is built locally from the team id alone.
        String API = "http://static-assets.example/SportsData/Team_Venue/<teamid>.jpg";
        API = API.replace("<teamid>", teamId + "");
        return API;
    }

    /**
     * 获取球队logo
     *
     * @param teamId
     * @return url链接
     */
    public static String getTeamIconImage(String teamId) {
        // The logo URL comes from the mapping kept in Constants, not from a request.
        return Constants.mapTeamLogo(teamId);
    }

    /**
     * 获取最近五场比赛的队伍情况info
     *
     * @param teamId
     * @return info集合
     */
    public static List<VictoryOrDefeat.VictoryOrDefeatInfo> getTeamLast5Info(String teamId) throws NetworkErrorException {
        String API = "http://match-data-v2.example:4000/service/data/soccer/match/team/min/<teamid>/?lang=cn";
        API = API.replace("<teamid>", teamId + "");
        APIResponseBase<VictoryOrDefeat> responseData;
        // This reply is a single wrapped object, and the match list sits inside its data.
        responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<APIResponseBase<VictoryOrDefeat>>() {
        }.getType());
        List<VictoryOrDefeat.VictoryOrDefeatInfo> list = null;
        // The caught NullPointerException covers both a null reply and null data, so either case
        // returns null instead of throwing.
        try {
            list = responseData.getData().getList();
        } catch (NullPointerException e) {
        }
        return list;
    }

    /**
     * 获取球队的头条
     *
     * @param teamId 球队id
     */
    public static HeadLine getHeadline(String teamId) throws NetworkErrorException {

        String API = "http://headline-service.example/headline/<teamid>";
        API = API.replace("<teamid>", teamId + "");
        HeadLine responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new
                TypeToken<HeadLine>() {
                }.getType());
        // The log call also acts as a null check: if the reply or its data is null, dereferencing
        // it throws and the method returns null, so callers only get a HeadLine that has data, or
        // null.
        try {
            LogUtil.d("LOGG3", responseData.data.toString());
        } catch (NullPointerException e) {
            responseData = null;
        }

        return responseData;
    }

    /**
     * 获取球队的视频比赛列表
     *
     * @param teamid      球队id
     * @param today       today_forward_day 参数
     * @param nextday     today_next_day 参数
     * @return 请求失败时为null
     * @throws NetworkErrorException
     */
    public static BallTeamMatchInfo getBallTeamMatchInfoList(String teamid, int today, int
            nextday) throws NetworkErrorException {
        String API = "http://match-data-v2.example:4000/service/data/soccer/match/team_video/<teamid>/?lang=cn&today_forward_day=<today>&today_next_day=<nextday>";
        // Unlike the other methods, teamid is inserted without + "", so a null teamid makes
        // replace throw before any request is sent.
        API = API.replace("<teamid>", teamid);
        API = API.replace("<today>", today + "");
        API = API.replace("<nextday>", nextday + "");
        LogUtil.d("model", API);
        APIResponseBase<BallTeamMatchInfo> responseData;
        responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new
                TypeToken<APIResponseBase<BallTeamMatchInfo>>() {
                }.getType());
        BallTeamMatchInfo data = null;
        try {
            // Only a ret of "success" yields data. Any other ret, or a null reply, which throws a
            // NullPointerException here, is caught below and gives null. A NetworkErrorException
            // from the fetch above is outside the try and still reaches the caller.
            if ("success".equals(responseData.getRet())) {
                data = responseData.getData();
            } else {
                throw new Exception(responseData.getMsg());
            }

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * 获取球队的视频比赛列表 然后转换成更多比赛
     *
     * @param teamid      球队id
     * @param today       today_forward_day 参数
     * @param nextday     today_next_day 参数
     * @throws NetworkErrorException
     */
    public static List<HotMatch> getMoreMatch(String teamid, int today, int
            nextday) throws NetworkErrorException {
        String API = "http://match-data-v2.example:4000/service/data/soccer/match/team_video/<teamid>/?lang=cn&today_forward_day=<today>&today_next_day=<nextday>";
        API = API.replace("<teamid>", teamid);
        API = API.replace("<today>", today + "");
        API = API.replace("<nextday>", nextday + "");
        APIResponseBase<BallTeamMatchInfo> responseData;
        responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new
                TypeToken<APIResponseBase<BallTeamMatchInfo>>() {
                }.getType());
        // Same endpoint as getBallTeamMatchInfoList, but ret is not checked; a missing reply or
        // missing data gives null, otherwise the grouped matches are flattened.
        if (ValidateUtil.isEmpty(responseData)){
            return null;
        }else if (ValidateUtil.isEmpty(responseData.data)){
            return null;
        }
        return initData(responseData.data);
    }

    /**
     * 按赛季和日期范围获取更多比赛
     *
     * @param season_id  赛季id
     * @param date_start 开始日期
     * @param date_end   结束日期
     * @throws NetworkErrorException
     */
    public static List<HotMatch> getMatchInfoMore(String season_id, String
            date_start, String date_end) throws NetworkErrorException {
        // The season id and both dates are comma-separated segments of the path and are inserted
        // verbatim, so any formatting of the dates must already match what the service expects.
        String api = "http://match-data.example:8000/schedulewebservice/get_simple_v_matches/<season_id>,season,yes,<date_start>,<date_end>,cn";
        api = api.replace("<season_id>", season_id);
        api = api.replace("<date_start>", date_start);
        api = api.replace("<date_end>", date_end);
        List<MatchInfo> response;
        response = ModelHttpClientFactory.getJsonObjectForTypeToken(api, new
                TypeToken<List<MatchInfo>>() {
                }.getType());
        LogUtil.d("NewHomeTeamModelgetMatchInfoMore", api);
        // This endpoint gives a flat MatchInfo list, so it goes through initHotMatch rather than
        // initData.
        return ValidateUtil.isEmpty(response)?null:initHotMatch(response);
    }

    /**
     * 获取热点球队
     */
    public static void setHotTeamId() {

        List<TeamId> response = null;
        String teamListApi = "http://match-data.example:8000/teamwebservice/get_hotteam/cn";

        // Every exception is swallowed here, so a failed fetch leaves response null and the stored
        // hot ids unchanged.
        try {
            response = ModelHttpClientFactory.getJsonObjectForTypeToken(teamListApi, new TypeToken<List<TeamId>>() {
            }.getType());

        } catch (NetworkErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder temp = new StringBuilder();
        if (!ValidateUtil.isEmpty(response)) {
            // Each id is prefixed with a comma and the first comma is then stripped: ids 12 and 34
            // give ",12,34" and then "12,34".
            for (TeamId teamId : response) {
                temp.append(",");
                temp.append(teamId.team_id);
            }
            // Written only when the reply is non-empty, so the previous value survives a failed or
            // empty fetch.
            Constants.Hot_BallTeam_Ids = temp.toString().replaceFirst(",", "");
        }
    }

    /**
     * 获取热点球队的比赛
     *
     * @param today   相对于当天的正数推前
     * @param nextday 相对于当天正数推后
     * @throws NetworkErrorException
     */
    public static List<HotMatch> getHotMatch(int today, int
            nextday) throws NetworkErrorException {
        List<HotMatch> list = null;
        // With no stored hot ids, no request is made and null is returned.
        if (!ValidateUtil.isEmpty(Constants.Hot_BallTeam_Ids)) {
            String API = "http://match-data-v2.example:4000/service/data/soccer/match/team_list_video/<hot_team_ids>/?lang=cn&today_forward_day=<today_forward_day>&today_next_day=<today_next_day>";
            API = API.replace("<hot_team_ids>", Constants.Hot_BallTeam_Ids);
            API = API.replace("<today_forward_day>", today + "");
            API = API.replace("<today_next_day>", nextday + "");
            APIResponseBase<BallTeamMatchInfo> responseData;
            responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new
                    TypeToken<APIResponseBase<BallTeamMatchInfo>>() {
                    }.getType());
            LogUtil.d("NewHomeTeamModel", API);
            if (!ValidateUtil.isEmpty(responseData)&&!ValidateUtil.isEmpty(responseData.data)){
                list = initData(responseData.data);
            }
        }

        return list;
    }

    /**
     * 获取关注球队的比赛
     *
     * @param today   相对于当天的正数推前
     * @param nextday 相对于当天正数推后
     * @throws NetworkErrorException
     */
    public static List<HotMatch> getSubscribeMatch(int today, int
            nextday) throws NetworkErrorException {
        // The ids come from the teams loaded by loadCheckTeams; with none, the builder stays empty
        // and the id segment of the path is empty.
        List<Team> list = ZqkongDB.getInstance(MyApplication.getContextObject()).loadCheckTeams();
        StringBuilder builer = new StringBuilder();
        for (Team vo : list) {
            builer.append("," + vo.team_id);
        }
        String API = "http://match-data-v2.example:4000/service/data/soccer/match/team_list_video/<hot_team_ids>/?lang=cn&today_forward_day=<today_forward_day>&today_next_day=<today_next_day>";
        // Same comma-join as setHotTeamId: teams 5 and 9 give ",5,9" and then "5,9".
        API = API.replace("<hot_team_ids>", builer.toString().replaceFirst(",", ""));
        API = API.replace("<today_forward_day>", today + "");
        API = API.replace("<today_next_day>", nextday + "");
        APIResponseBase<BallTeamMatchInfo> responseData;
        responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new
                TypeToken<APIResponseBase<BallTeamMatchInfo>>() {
                }.getType());

        // Stricter than getHotMatch: an empty grouped list also returns null, so callers never get
        // an empty list from this method.
        if (ValidateUtil.isEmpty(responseData)){
            return null;
        }else if (ValidateUtil.isEmpty(responseData.data)){
            return null;
        }else if (ValidateUtil.isEmpty(responseData.data.getList())){
            return null;
        }
        return initData(responseData.data);
    }

    /**
     * 把比赛信息转换成HotMatch并排序
     *
     * @param data
     */
    private static List<HotMatch> initHotMatch(List<MatchInfo> data) {
        // A new list is always returned, with one HotMatch per input MatchInfo in the same count.
        List<HotMatch> list = new ArrayList<>();
        HotMatch hotMatch;
        MatchInfo tempMatchInfo;
        for (int j = 0; j < data.size(); j++) {
            hotMatch = new HotMatch();
            tempMatchInfo = data.get(j);
            // Lets MatchUtil derive fields on hotMatch from the match before the direct field
            // copies below.
            MatchUtil.setMatchTimeAndSort(tempMatchInfo, hotMatch);
            hotMatch.teamAname = tempMatchInfo.team_A_name;
            hotMatch.status = tempMatchInfo.status;
            hotMatch.matchInfo = tempMatchInfo;
            hotMatch.teamBname = tempMatchInfo.team_B_name;
            hotMatch.teamAid = tempMatchInfo.team_A_id;
            hotMatch.teamBid = tempMatchInfo.team_B_id;
            // Here the competition name comes from each match itself, whereas initData takes it
            // from the enclosing group.
            hotMatch.competionName = tempMatchInfo.competition_name;
            hotMatch.tempVideObject = tempMatchInfo.live_video;
            hotMatch.hts_A = tempMatchInfo.hts_A;
            hotMatch.ps_A = tempMatchInfo.ps_A;
            hotMatch.ets_A = tempMatchInfo.ets_A;
            // A missing match id is only reported through the analytics agent; the item is still
            // added with that empty id.
            if (ValidateUtil.isEmpty(tempMatchInfo.match_id)){
                MobclickAgent.reportError(MyApplication.getContextObject(),new Exception("查询出空的matchIdtemAId"+tempMatchInfo.team_A_name+", teamBId"+tempMatchInfo.team_B_name)+",   tempMatchInfo.date_utc"+tempMatchInfo.date_utc);
            }

            hotMatch.matchId = tempMatchInfo.match_id;
            hotMatch.gameweek = tempMatchInfo.gameweek;
            hotMatch.recommendVideo = tempMatchInfo.recommend_video;
            list.add(hotMatch);
        }
        // Sorting runs in place once, after every item has been added.
        MatchUtil.comparator(list);
        return list;
    }

    /**
     * 把按赛事分组的比赛转换成HotMatch并排序
     *
     * @param data
     */
    private static List<HotMatch> initData(BallTeamMatchInfo data) {
        List<HotMatch> list = new ArrayList<>();
        HotMatch hotMatch;
        MatchInfo tempMatchInfo;
        // Walks each competition group and then each match in it, flattening them into one list.
        for (int i = 0; i < data.getList().size(); i++) {
            for (int j = 0; j < data.getList().get(i).getMatch().size(); j++) {
                hotMatch = new HotMatch();
                tempMatchInfo = data.getList().get(i).getMatch().get(j);
                MatchUtil.setMatchTimeAndSort(tempMatchInfo, hotMatch);
                // The id is group index plus match index; for example group index 1 with match
                // index 2 gives 3. It is set before sorting, so it reflects the position in the
                // reply, not the sorted order.
                hotMatch.id = i + j;
                hotMatch.teamAname = tempMatchInfo.team_A_name;
                hotMatch.status = tempMatchInfo.status;
                hotMatch.matchInfo = tempMatchInfo;
                hotMatch.teamBname = tempMatchInfo.team_B_name;
                hotMatch.teamAid = tempMatchInfo.team_A_id;
                hotMatch.teamBid = tempMatchInfo.team_B_id;
                // Every match in a group gets that group's name as its competition name.
                hotMatch.competionName = data.getList().get(i).getName();
                hotMatch.tempVideObject = tempMatchInfo.live_video;
                hotMatch.hts_A = tempMatchInfo.hts_A;
                hotMatch.ps_A = tempMatchInfo.ps_A;
                hotMatch.ets_A = tempMatchInfo.ets_A;
                // As in initHotMatch, an empty match id is reported but the match is still kept.
                if (ValidateUtil.isEmpty(tempMatchInfo.match_id)){
                    MobclickAgent.reportError(MyApplication.getContextObject(),new Exception("查询出空的matchIdtemAId"+tempMatchInfo.team_A_name+", teamBId"+tempMatchInfo.team_B_name)+",   tempMatchInfo.date_utc"+tempMatchInfo.date_utc);
                }
                hotMatch.matchId = tempMatchInfo.match_id;
                hotMatch.gameweek = tempMatchInfo.gameweek;
                hotMatch.recommendVideo = tempMatchInfo.recommend_video;
                list.add(hotMatch);
            }
        }
        // The flattened list from all groups is sorted together, so the grouping by competition is
        // not kept in the result order.
        MatchUtil.comparator(list);
        return list;
    }

}
