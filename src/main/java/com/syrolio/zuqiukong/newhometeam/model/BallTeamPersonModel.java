/*
 * Fetches one team's player career list over HTTP and returns it as BallTeamPersonList items,
 * parsed through a Gson TypeToken.
 */
package com.syrolio.zuqiukong.newhometeam.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.BallTeamPersonList;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;

import java.util.List;

public class BallTeamPersonModel {

    public static List<BallTeamPersonList> getBallTeamPersonList(String teamId) throws NetworkErrorException {
        // replace runs only on the second literal, before concatenation; teamId 42 gives
        // .../get_career_array/42,team,cn?range=league. A null teamId makes replace throw
        // NullPointerException.
        final String API = "http://dataserv.api.football-app.example:8000/playerwebservice/get_career_array/" +
                "<teamid>,team,cn?range=league".replace("<teamid>", teamId);

        List<BallTeamPersonList> response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<List<BallTeamPersonList>>() {
        }.getType());

        return response;
    }


}
