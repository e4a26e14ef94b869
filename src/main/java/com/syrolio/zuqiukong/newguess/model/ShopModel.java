/*
 * Static calls to a remote score and shop service, each returning only after
 * ModelHttpClientFactory has answered. GET calls fill placeholders such as {userid} in a fixed URL
 * and decode the JSON into APIResponseBase through a Gson TypeToken that names the full generic
 * type. POST calls build a JSON body with Gson and parse the reply text themselves. The sign-check
 * and share calls reduce the reply to a boolean from the "value" field of its data, and network
 * failures reach the caller as NetworkErrorException.
 */
package com.syrolio.zuqiukong.newguess.model;

import android.accounts.NetworkErrorException;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.base.presenter.model.common.APIResponseBase;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newguess.model.entity.Exchange;
import com.syrolio.zuqiukong.newguess.model.entity.MineInfo;
import com.syrolio.zuqiukong.newguess.model.entity.MyTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopModel {
    public static MineInfo getMineInformation(String userid) throws NetworkErrorException {
        String api = "http://store.api.sample.example:8000/server/score/for_person/get_user_interface?id={userid}";
        // The id is inserted as given, without URL encoding.
        api = api.replace("{userid}", userid);
        LogUtil.d("ShopModel", api);
        APIResponseBase<MineInfo> responseData = ModelHttpClientFactory
                .getJsonObjectForTypeToken(api,
                        new TypeToken<APIResponseBase<MineInfo>>() {
                        }.getType());
        MineInfo info = null;
        // If the factory returned null, reading data throws and the exception is caught, so the
        // method returns null instead of failing.
        try {
            info = responseData.data;
        } catch (Exception e) {

        }
        return info;
    }

    public static List<Exchange> getExchange(String userid,
                                             String last_id) throws NetworkErrorException {
        String api = "http://store.api.sample.example:8000/server/score/get_message_exchange/get_exchange?id={userid}&last_id={last_id}";

        api = api.replace("{userid}", userid);
        // last_id is the paging cursor. Both arguments must be non-null, because String.replace
        // throws on a null replacement.
        api = api.replace("{last_id}", last_id);
        APIResponseBase<List<Exchange>> responseData = ModelHttpClientFactory
                .getJsonObjectForTypeToken(api,
                        new TypeToken<APIResponseBase<List<Exchange>>>() {
                        }.getType());
        LogUtil.d("ShopModel", api);
        return responseData.data;
    }

    public static boolean checkSign(String userid) throws NetworkErrorException {
        //value 参数为签到状态 no 为未签到
        String api = "http://store.api.sample.example:8000/server/score/for_person/check_sign?id={userid}";

        api = api.replace("{userid}", userid);

        APIResponseBase<HashMap<String, String>> responseData = ModelHttpClientFactory
                .getJsonObjectForTypeToken(api,
                        new TypeToken<APIResponseBase<HashMap<String, String>>>() {
                        }.getType());

        boolean signed = false;
        // The user counts as signed only when data holds a non-empty "value" other than "no". A
        // value of "yes" gives true, "no" gives false, and a missing value gives false after the
        // whole response is logged.
        if (ValidateUtil.isNotEmpty(responseData.getData())
                && ValidateUtil.isNotEmpty(responseData.getData().get("value"))) {
            signed = !"no".equals(responseData.getData().get("value"));
        } else {
            LogUtil.d("ShopModelTest", responseData.toString());
        }
        return signed;
    }

    public static boolean sign(String sessionToken, String userid) throws NetworkErrorException {
        String api = "http://store.api.sample.example:8000/server/score/for_person/sign";

        // 用 Gson 生成请求体，保证参数被正确转义
        Map<String, String> postParams = new LinkedHashMap<String, String>();
        // String.valueOf turns a null token into the text "null", so the body always has both
        // keys. The LinkedHashMap keeps them in insertion order, e.g.
        // {"session_token":"abc","id":"42"}.
        postParams.put("session_token", String.valueOf(sessionToken));
        postParams.put("id", String.valueOf(userid));
        String post = new Gson().toJson(postParams);

        String response = ModelHttpClientFactory.postHttpForStringAsJSON(api, post);
        LogUtil.d("ShopModelTest", response + "");
        Gson gson = new Gson();
        APIResponseBase<HashMap<String, String>> responseData = gson.fromJson(response, new TypeToken<APIResponseBase<HashMap<String, String>>>() {
        }.getType());
        // Same rule as checkSign: true only for a present value other than "no".
        return ValidateUtil.isNotEmpty(responseData.getData()) && ValidateUtil.isNotEmpty(responseData.getData().get("value"))
                && !"no".equals(responseData.getData().get("value"));
    }

    public static boolean shareExchange(String session_token, String userid, @Nullable String exchange_id) throws NetworkErrorException {
        String api = "http://store.api.sample.example:8000/server/score/for_person/share_exchange";

        // 用 Gson 生成请求体，保证参数被正确转义
        Map<String, String> postParams = new LinkedHashMap<String, String>();
        postParams.put("session_token", String.valueOf(session_token));
        postParams.put("id", String.valueOf(userid));
        // A null or empty exchange_id is sent as an empty string, so the key is always present.
        postParams.put("exchange_id", ValidateUtil.isEmpty(exchange_id) ? "" : exchange_id);
        String post = new Gson().toJson(postParams);
        String response = ModelHttpClientFactory.postHttpForStringAsJSON(api, post);
        LogUtil.d("" + response);
        Gson gson = new Gson();
        APIResponseBase<HashMap<String, String>> responseData = gson.fromJson(response, new TypeToken<APIResponseBase<HashMap<String, String>>>() {
        }.getType());
        return ValidateUtil.isNotEmpty(responseData.getData()) && ValidateUtil.isNotEmpty(responseData.getData().get("value"))
                && !"no".equals(responseData.getData().get("value"));
    }

    public static MyTask getTask(String userid) throws NetworkErrorException {
        String api = "http://store.api.sample.example:8000/server/score/for_person/get_task?id={userid}";
        api = api.replace("{userid}", userid);
        LogUtil.d("ShopModel", api);
        APIResponseBase<MyTask> responseData = ModelHttpClientFactory.getJsonObjectForTypeToken(api,
                new TypeToken<APIResponseBase<MyTask>>() {
                }.getType());
        // Returns null when either the response or its data is empty, so callers must check for
        // null.
        return (!ValidateUtil.isEmpty(responseData) && !ValidateUtil.isEmpty(responseData.data)) ? responseData.data : null;
    }

    public static Map postShopShare(String gid, String uid) throws NetworkErrorException {
        String api = "http://playground.sample.example/mall/share";
        // Because this is a HashMap, the gid and uid keys may appear in either order in the body.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gid", gid);
        params.put("uid", uid);
        Gson responseGson = new Gson();
        String paramsString = responseGson.toJson(params).toString();
        LogUtil.d("ShopModel", "postShopShare" + paramsString);
        LogUtil.d(paramsString);
        String resultMsg = ModelHttpClientFactory.postHttpForStringAsJSON(api,
                paramsString);
        LogUtil.d(resultMsg);
        Map map = null;
        try {
            // The reply is parsed into a plain map, where Gson turns JSON numbers into Double; a
            // parse failure is swallowed and null is returned.
            map = responseGson.fromJson(resultMsg,
                    new TypeToken<HashMap<String, Object>>() {
                    }.getType());
        } catch (Exception e) {

        }
        return map;
    }
}
