/*
 * Holds the app's shared string keys and URL templates for the football data, image, social, shop
 * and chat services, plus a few helpers that build image URLs. Most templates carry angle-bracket
 * placeholders such as <match_id> or <season_id> that must be substituted before a request.
 * USER_TEAM_AVATAR instead uses {team_id}, which mapUserIcon fills. The AVUSER_ keys name fields
 * on the AVOS user object. The class is marked deprecated, and ConstantsForNewApi repeats some of
 * the same addresses as enum entries.
 */
package com.syrolio.zuqiukong.common.utils;

/**
 * 常量对象集合
 */
@Deprecated
public class Constants {

    public static final String XIAOMI_VERSION_KEY = "xiaomi_version_key";
    public static final String VERSION_KEY = "version_key";
    public static final String START_COUNT = "start_count";
    public static final String ALL_CountryTeam_List = "http://data.scoreapp.example:8000/teamwebservice/get_coutry_team/cn";
    public static final String ALL_CountryArea_List = "http://data.scoreapp.example:8000/schedulewebservice/get_areas/1/?lang=cn";
    public static final String All_Match_List = "http://data.scoreapp.example:8000/schedulewebservice/get_hotcompetition/cn";
    /**
     * Id and language share one path segment, separated by a comma. Replacing <area_id> with 12
     * gives .../get_competitions/12,cn.
     */
    public static final String Country_ALL_Match = "http://data.scoreapp.example:8000/schedulewebservice/get_competitions/<area_id>,cn";
    /**
     * The only non-final field in the class. It starts as null and is a mutable global, so readers
     * must handle null until something assigns it.
     */
    public static String Hot_BallTeam_Ids = null;
    public static final String Hot_Team_List = "http://data.scoreapp.example:8000/teamwebservice/get_hotteam/cn";
    public static final String Season_Integration = "http://data.scoreapp.example:8000/schedulewebservice/get_tables/<season_id>,season,cn";
    public static final String Season_Person_Integration = "http://data.scoreapp.example:8000/playerwebservice/get_player_statistics/<season_id>,season,cn";
    public static final String Match_Formations = "http://data2.scoreapp.example:4000/service/data/soccer/match/formations/<match_id>/?lang=cn";
    public static final String Match_Statistics = "http://data.scoreapp.example:8000/schedulewebservice/get_match_statistics/<match_id>,cn";
    public static final String Person_Match_Info = "http://data.scoreapp.example:8000/playerwebservice/get_career/<personid>,player,cn?range=league";
    public static final String Person_Trophies = "http://data2.scoreapp.example:4000/service/data/soccer/trophies/person/<personid>/?lang=cn";
    public static final String Person_Injuries = "http://data.scoreapp.example:8000/playerwebservice/get_injuries/<personid>,player,cn";
    /**
     * Both team ids must be substituted. They sit comma-separated in a single path segment, and
     * the query fixes limit_match_length at 50.
     */
    public static final String Match_Team_To_Team = "http://data2.scoreapp.example:4000/service/data/soccer/match/team_to_team/<TeamOneId>,<TeamTwoId>/?lang=cn&limit_match_length=50";
    /**
     * Needs four substitutions, all comma-separated in one segment: the season id, then the start
     * date and the end date.
     */
    public static final String Match_By_Date = "http://data.scoreapp.example:8000/schedulewebservice/get_simple_v_matches/<season_id>,season,yes,<date_start>,<date_end>,cn";
    public static final String Competition_Info = "http://data2.scoreapp.example:4000/service/data/soccer/competition/info/<season_id>/?lang=cn";
    public static final String Competition_Trophies = "http://data.scoreapp.example:8000/teamwebservice/get_trophies/<competition_id>,competition,cn";
    /**
     * Identical to the release address of ConstantsForNewApi.MatchInfoMore, so editing one does
     * not change the other.
     */
    public static final String Match_Info_More = "http://data2.scoreapp.example:4000/service/data/soccer/match/info/<match_id>/?lang=cn&zqk_version=1.0.1";
    public static final String Person_Transfer = "http://data.scoreapp.example:8000/teamwebservice/get_transfers/<competition_id>,competition,cn";
    public static final String Person_Info = "http://data2.scoreapp.example:4000/service/data/soccer/person/info/<personid>/?lang=cn";
    public static final String Match_Formations_Team_Shirt_Image = "http://static.scoreapp.example/SponiaSWData/Shirts/1516/<team_id>.png";
    public static final String New_Person_Transfer = "http://data.scoreapp.example:8000/teamwebservice/get_transfers_limited/<competition_id>,competition,cn";
    public static final String New_Person_Info = "http://data.scoreapp.example:8000/playerwebservice/get_career_array/<personid>,player,cn?range=league";
    public static final String Ball_Game_Live_List = "http://ws.sponia.com:8000/service/match/live_video/2days/";
    /**
     * Four slash-separated placeholders: <teamid>, <pagesize>, <page> and <lastid>. decode=0 is
     * fixed in the query.
     */
    public static final String Ball_Team_WeiBo = "http://social.scoreapp.example/weibo_withcomment/<teamid>/<pagesize>/<page>/<lastid>?decode=0";
    public static final String Ball_Team_Match_List = "http://data2.scoreapp.example:4000/service/data/soccer/match/team_video/<teamid>/?lang=cn&today_forward_day=<today>&today_next_day=<nextday>";
    public static final String Ball_Team_Transfers_In = "http://data2.scoreapp.example:4000/service/data/soccer/team/transfer/in/<teamid>/?lang=cn";
    public static final String Ball_Team_Transfers_Out = "http://data2.scoreapp.example:4000/service/data/soccer/team/transfer/out/<teamid>/?lang=cn";
    public static final String Ball_Team_Season_Last = "http://data2.scoreapp.example:4000/service/data/soccer/season/<seasonid>/team/list/<teamid>/statistics/?lang=cn";
    public static final String Ball_Team_Season_List = "http://data.scoreapp.example:8000/schedulewebservice/get_seasons_short/<teamid>,team,cn";
    public static final String Ball_Team_Season_Win_List = "http://data.scoreapp.example:8000/teamwebservice/get_trophies/<teamid>,team,cn";
    public static final String Ball_Team_Person_List = "http://data.scoreapp.example:8000/playerwebservice/get_career_array/<teamid>,team,cn?range=league";
    public static final String Team_Last_5_Info = "http://data2.scoreapp.example:4000/service/data/soccer/match/team/min/<teamid>/?lang=cn";
    public static final String Team_Venue_Background_Image = "http://static.scoreapp.example/SponiaSWData/Team_Venue/<teamid>.jpg";
    /**
     * Same address as the release URL of ConstantsForNewApi.Shop. The two are kept separately.
     */
    public static final String ZQK_SHOP_URL = "http://shop.scoreapp.example:8081/index";
    /**
     * LOGO_TEAM, LOGO_Competition, LOGO_Player and LOGO_Area are prefixes ending in "/". They are
     * meant for mapLogo, which appends id + ".png".
     */
    public static final String LOGO_TEAM = "http://static.scoreapp.example/SponiaSWData/Team/";
    /**
     * Uses a brace placeholder and a .jpg extension, unlike the angle-bracket templates.
     * mapUserIcon is the helper that substitutes it.
     */
    public static final String USER_TEAM_AVATAR = "http://static.scoreapp.example/SponiaSWData/teamAvatar/{team_id}.jpg";
    public static final String LOGO_Competition = "http://static.scoreapp.example/SponiaSWData/Competition/";
    public static final String LOGO_Player = "http://static.scoreapp.example/SponiaSWData/Player/";
    public static final String LOGO_Area = "http://static.scoreapp.example/SponiaSWData/Area/";
    public static final String Match_ALL_BallTeam = "http://data.scoreapp.example:8000/teamwebservice/get_teams/<competition_id>,competition,cn";
    public static final String SeasonFightImgUrl = "http://static.scoreapp.example/SponiaSWData/Cup/<season_id>.jpg";
    public static final String Match_Info_Image = "http://static.scoreapp.example/SponiaSWData/Venue/<venue_id>.jpg";
    @Deprecated
    public static final String Hot_News_List = "http://news.scoreapp.example:91/newswebservice/related_news/<hot_ball_team>?c=20";
    public static final String Hot_Match_List = "http://data2.scoreapp.example:4000/service/data/soccer/match/team_list_video/<hot_team_ids>/?lang=cn&today_forward_day=<today_forward_day>&today_next_day=<today_next_day>";
    public static final String News_List = "http://data.scoreapp.example:8000/service/news/transfers/list/limit/type/<page>/?count=<pagesize>";

    /**
     * Once <team_id> is replaced, this gives the same address as mapTeamLogo(id) and
     * mapLogo(LOGO_TEAM, id).
     */
    public static final String TEAM_LOGO = "http://static.scoreapp.example/SponiaSWData/Team/<team_id>.png";
    public static final String ACTIVITY_CODE_URL = "http://storeapi.scoreapp.example:8000/server/socre/for_activity/JoinActivityByCode";
    public static final String AVOSCloudAppID = "YOUR_AVOSCLOUD_APP_ID";
    public static final String AVOSCloudAppKey = "YOUR_AVOSCLOUD_APP_KEY";
    /********************************************** AVUser ***********************************/
    public static final String AVUSER_OBJECTID = "objectId";
    /**
     * AVUSER_NICKNAME and AVUSER_HEADIMAGE_URL match the literal field names that AVUserUtil reads
     * from the current user.
     */
    public static final String AVUSER_NICKNAME = "nickName";
    public static final String AVUSER_HEADIMAGE_URL = "headImage_leanImgUrl";
    public static final String AVUSER_MYTEAMTYPE = "MyTeamType";
    public static final String AVUSER_MYTEAMNAME = "MyTeamName";
    public static final String AVUSER_MYTEAMID = "MyTeamId";
    public static final String SQUARE_CONVERSATION_ID = "55cd829e60b2b52cda834469";
    /**开屏页背景图**/
    public static final String START_BG_URL = "http://data.scoreapp.example:8000/activitywebservice/get_loading_page/xiaomi";
    public static final String Youku_Token = "http://version.scoreapp.example:8081/youku/";
    /**
     * The only https address in the class. Both <token> and <page> must be substituted.
     */
    public static final String Youku_Video_List = "https://openapi.youku.com/v2/videos/by_me.json?access_token=<token>&client_id=YOUR_YOUKU_CLIENT_ID&page=<page>";
    /**
     * A compile-time constant, so it is already set when the three getPrefixConstant initialisers
     * below run during class initialisation.
     */
    private static final String LEANMESSAGE_CONSTANTS_PREFIX = "com.leancloud.im.guide";
    public static final String MEMBER_ID = getPrefixConstant("member_id");
    public static final String CONVERSATION_ID = getPrefixConstant("conversation_id");
    public static final String ACTIVITY_TITLE = getPrefixConstant("activity_title");
    public static final String NETWORK_ERROR_MESSAGE = "网络异常获取数据失败";

    /**
     * Joins with no separator. For example, "member_id" becomes "com.leancloud.im.guidemember_id".
     */
    private static String getPrefixConstant(String constant) {
        return LEANMESSAGE_CONSTANTS_PREFIX + constant;
    }

    /**
     * 映射用户头像
     *
     * @param teamid 用户头像所要的TeamId
     * @return 用户头像的Url
     */
    public static String mapUserIcon(String teamid) {
        // When ValidateUtil treats teamid as empty, the result is "" rather than a URL with
        // {team_id} left in it.
        if (ValidateUtil.isEmpty(teamid)) {
            return "";
        }
        // With teamid "660" this yields .../SponiaSWData/teamAvatar/660.jpg.
        return Constants.USER_TEAM_AVATAR.replace("{team_id}", teamid);
    }

    /**
     * Has no empty check, unlike mapUserIcon. A null teamid is concatenated as the text "null",
     * giving .../Team/null.png.
     */
    public static String mapTeamLogo(String teamid) {
        return "http://static.scoreapp.example/SponiaSWData/Team/" + teamid + ".png";
    }

    /******************************* 映射详情中的Image ********************************/
    public static String mapLogo(String url, String id) {
        return url + id + ".png";
    }

}
