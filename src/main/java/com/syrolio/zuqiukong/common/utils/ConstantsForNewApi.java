/*
 * Lists service addresses, each entry holding a debug and a release URL, passed to the constructor
 * in that order. getURL and getTeamLogo both read the release URL. getURL throws
 * NullPointerException when that URL is null or empty.
 */
package com.syrolio.zuqiukong.common.utils;

/**
 * 接口地址, 每项含debug地址和发布地址
 */
public enum ConstantsForNewApi {
    /**
     * 球队LOGO地址, debug暂时未提供
     */
    TeamLogo("", "http://static.scoreapp.example/SponiaSWData/Team/"),
    /**
     * 获取小部件
     */
    Widget("http://data.scoreapp.example:5000/service/global/widget?team_id=<team_id>",
            "http://data.scoreapp.example:5000/service/global/widget?team_id=<team_id>"),

    /**
     * 比赛信息更多
     * <p>debug还没提供接口</p>
     */
    MatchInfoMore(null, "http://data2.scoreapp.example:4000/service/data/soccer/match/info/<match_id>/" +
            "?lang=cn&zqk_version=1.0.1"),

    /**
     * 足球抽奖
     */
    Shop("http://192.168.1.10:8081/lottery", "http://shop.scoreapp.example:8081/index"),
    /**
     * 技巧
     */
    TeamTrick("http://playground.scoreapp.example/trick_timeline/?team_id=-1", "http://playground.scoreapp.example/trick_timeline/?team_id={teamid}");
    private String releaseUrl;
    private String debugUrl;

    ConstantsForNewApi(String debugUrl, String releaseUrl) {
        this.debugUrl = debugUrl;
        this.releaseUrl = releaseUrl;
    }

    /**
     * Returns the template unchanged, so placeholders like <team_id> or {teamid} remain for the
     * caller to replace.
     */
    public String getURL() {
        if (releaseUrl == null || "".equals(releaseUrl)) {
            throw new NullPointerException("未正确填写发布接口");
        }
        return releaseUrl;
    }

    /**
     * Only TeamLogo's release URL is a prefix ending in "/". On that entry, teamId "660" gives
     * .../Team/660.png.
     */
    public String getTeamLogo(String teamId) {
        return releaseUrl + teamId + ".png";
    }
}
