/*
 * Fetches the widget configuration for one team. The team id is substituted into the widget API
 * URL, the JSON reply is parsed into a WidgetEntity, and an empty reply is returned as null.
 */
package com.syrolio.zuqiukong.appwidget.model;

import android.accounts.NetworkErrorException;

import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.appwidget.model.entity.WidgetEntity;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.common.utils.ConstantsForNewApi;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

public class AppWidgerModel {

    /**
     * 获取更新小部件的配置
     *
     * @return WidgetEntity
     */
    public static WidgetEntity getWidgetEntity(String team_id) throws NetworkErrorException {

        String API = ConstantsForNewApi.Widget.getURL();
        // team_id must not be null, because String.replace throws NullPointerException on a null
        // replacement.
        API = API.replace("<team_id>", team_id);
        WidgetEntity response = ModelHttpClientFactory.getJsonObjectForTypeToken(API, new TypeToken<WidgetEntity>() {
        }.getType());
        LogUtil.d("AppWidgerModel", API);
        return ValidateUtil.isEmpty(response) ? null : response;
    }
}
