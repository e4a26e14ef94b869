/*
 * Runs as the configuration step when a home-screen widget is placed, without showing any screen.
 * It reads the widget id from the launching intent and pushes the plain app_widget_layout to that
 * widget. It reports RESULT_OK with the same id, passes the original extras on to WidgetService
 * and finishes.
 */
package com.syrolio.zuqiukong.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.appwidget.service.WidgetService;
import com.syrolio.zuqiukong.common.utils.LogUtil;

public class AppWidgetActivityConfigure extends Activity {

    /**
     * Stays 0 when the launch intent has no extras; with extras but no id it becomes
     * INVALID_APPWIDGET_ID.
     */
    private int mAppWidgetId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras!= null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        LogUtil.d(WidgetProvider.LOG_TAG,"onCreate:" + mAppWidgetId);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteViews =
                new RemoteViews(getPackageName(), R.layout.app_widget_layout);

        appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // The host keeps the new widget only if configuration returns RESULT_OK carrying its
        // widget id.
        setResult(RESULT_OK, resultValue);
        intent = new Intent(this, WidgetService.class);
        // The service receives the same EXTRA_APPWIDGET_ID key that WidgetProvider.onUpdate sends,
        // so both paths feed it alike.
        intent.putExtras(extras);
        startService(intent);
        finish();
    }

}
