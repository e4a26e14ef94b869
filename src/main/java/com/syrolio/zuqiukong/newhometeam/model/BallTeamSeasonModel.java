/*
 * Static fetchers for one team's season data: the season list, one season's statistics and the
 * trophy list. Each fills ids into a URL template and lets ModelHttpClientFactory parse the JSON
 * through a Gson TypeToken. The statistics call goes to a different host and wraps its payload in
 * an APIResponseBase envelope, which is unwrapped before returning. The other two return the
 * parsed list directly.
 */
package com.syrolio.zuqiukong.newhometeam.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.BallTeamSeasonInfo;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;

import java.util.List;

public class BallTeamSeasonModel {

    public static List<BallTeamSeasonInfo> getBallTeamSeasonList(String teamid) throws NetworkErrorException {

        // Only the second literal is substituted; teamid 7 gives .../get_seasons_short/7,team,cn.
        final String API = "http://dataserv.api.football-app.example:8000/schedulewebservice/get_seasons_short/" +
                "<teamid>,team,cn".replace("<teamid>",teamid);

        List<BallTeamSeasonInfo> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<List<BallTeamSeasonInfo>>() {
        }.getType());

        return response;
    }

    public static BallTeamSeasonInfo.LastSeason getBallTeamSeasonInfo(String teamid,String seasonid) throws NetworkErrorException {

        // Both placeholders sit in the second literal, so the chained replaces fill them there;
        // seasonid 3 and teamid 7 give .../season/3/team/list/7/statistics/?lang=cn.
        final String API = "http://dataserv.sp2.api.football-app.example:4000/service/data/soccer/season/" +
                "<seasonid>/team/list/<teamid>/statistics/?lang=cn".replace("<teamid>",teamid)
                .replace("<seasonid>",seasonid);

        APIResponseBase<BallTeamSeasonInfo.LastSeason> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<APIResponseBase<BallTeamSeasonInfo.LastSeason>>() {
        }.getType());

        // Callers get only the envelope's data field, not the wrapper.
        return response.data;
    }

    public static List<BallTeamSeasonInfo.BallTeamSeasonWINInfo> getBallTeamSeasonWINInfo(String teamid) throws NetworkErrorException {

        // Same substitution as the season list; teamid 7 gives .../get_trophies/7,team,cn.
        final String API = "http://dataserv.api.football-app.example:8000/teamwebservice/get_trophies/" +
                "<teamid>,team,cn".replace("<teamid>",teamid);

        List<BallTeamSeasonInfo.BallTeamSeasonWINInfo> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<List<BallTeamSeasonInfo.BallTeamSeasonWINInfo>>() {
        }.getType());

        return response;
    }
}
