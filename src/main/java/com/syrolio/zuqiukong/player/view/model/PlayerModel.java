/*
 * Static fetchers for one player's data. Each one substitutes the person id into a URL template,
 * logs the URL, and has ModelHttpClientFactory fetch the response and parse its JSON into the Gson
 * type captured by a TypeToken. getPersonInfo and getPersonInjure return the parsed object as it
 * is. getPersonHonor and getPlayerDataChart unwrap the data field of an APIResponseBase and return
 * null when ValidateUtil reports the wrapper or its data as empty. Only getPlayerDataChart turns
 * fetch errors into null; the other three let NetworkErrorException reach the caller.
 */
package com.syrolio.zuqiukong.player.view.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.entity.PersonInjuries;
import com.syrolio.zuqiukong.base.entity.PersonTrophies;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.model.entity.NewPlayerInfo;
import com.syrolio.zuqiukong.player.view.model.entity.PlayerDataChart;

import java.lang.reflect.Type;

/**
 * 球员数据
 */
public class PlayerModel {

    public static NewPlayerInfo getPersonInfo(String personid) throws NetworkErrorException {
        // String.replace swaps every "<personid>" for the id as given, with no URL encoding, and a
        // null id throws NullPointerException before any request is made.
        String api = "http://dataserv.football.example:8000/playerwebservice/get_career_array/<personid>,player,cn?range=league"
                .replace("<personid>", personid);
        LogUtil.d("PlayerModel", api);
        // The anonymous TypeToken subclass keeps the full generic type at runtime so Gson knows
        // what to build.
        Type type = new TypeToken<NewPlayerInfo>() {
        }.getType();
        return ModelHttpClientFactory.getJsonObjectForTypeToken(api, type);
    }

    public static PersonInjuries getPersonInjure(String personid) throws NetworkErrorException {
        String api = "http://dataserv.football.example:8000/playerwebservice/get_injuries/<personid>,player,cn"
                .replace("<personid>", personid);
        LogUtil.d("PlayerModel", api);
        Type type = new TypeToken<PersonInjuries>() {
        }.getType();
        return ModelHttpClientFactory.getJsonObjectForTypeToken(api, type);
    }

    public static PersonTrophies getPersonHonor(String personid) throws NetworkErrorException {
        String api = "http://dataserv.sp2.football.example:4000/service/data/soccer/trophies/person/<personid>/?lang=cn"
                .replace("<personid>", personid);
        LogUtil.d("PlayerModel", api);
        // This endpoint wraps its payload, so the token names APIResponseBase<PersonTrophies> and
        // only its data field is returned.
        Type type = new TypeToken<APIResponseBase<PersonTrophies>>() {
        }.getType();
        APIResponseBase<PersonTrophies> responseData =
                ModelHttpClientFactory.getJsonObjectForTypeToken(api, type);
        if (!ValidateUtil.isEmpty(responseData) && !ValidateUtil.isEmpty(responseData.data)) {
            return responseData.data;
        } else {
            return null;
        }
    }

    public static PlayerDataChart getPlayerDataChart(String personid) throws NetworkErrorException {
        String api = "http://chartdata.football.example/api/get/?id=<personid>".replace("<personid>", personid);
        LogUtil.d("PlayerModel", api);
        APIResponseBase<PlayerDataChart> responseData = null;
        // Any exception from the fetch or parse is printed and turned into null, so callers get
        // the same null for a failed request as for an empty response.
        try {
            Type type = new TypeToken<APIResponseBase<PlayerDataChart>>() {
            }.getType();
            responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!ValidateUtil.isEmpty(responseData) && !ValidateUtil.isEmpty(responseData.data)) {
            return responseData.data;
        } else {
            return null;
        }
    }
}
