/*
 * Handles widget update broadcasts by starting WidgetService once for each widget id, with each
 * start carrying only that id.
 */
package com.syrolio.zuqiukong.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrolio.zuqiukong.appwidget.service.WidgetService;
import com.syrolio.zuqiukong.common.utils.LogUtil;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Log tag shared with AppWidgetActivityConfigure.
     */
    public static final String LOG_TAG = "Widget";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        LogUtil.d(LOG_TAG, "onUpdate"+appWidgetIds);
        // A null id array starts nothing. Each id gets its own Intent and Bundle, so one service
        // start covers exactly one widget.
        if (appWidgetIds != null) {
            for (int i : appWidgetIds) {
                Intent intent = new Intent(context, WidgetService.class);
                Bundle data = new Bundle();
                data.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, i);
                intent.putExtras(data);
                context.startService(intent);
            }
        }
    }

}
