/*
 * Rebuilds one home-screen widget on the IntentService worker thread. onHandleIntent takes the
 * widget id from the intent, looks up the chosen team, and fetches that team's entity over the
 * network. It then fills a RemoteViews with the unread flag, the match lines from matchesText and
 * the first post from weiboText, and pushes the result to AppWidgetManager. A missing team or a
 * failed fetch still produces an update, with fallback text.
 */
package com.syrolio.zuqiukong.appwidget.service;

import android.accounts.NetworkErrorException;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.appwidget.WidgetProvider;
import com.syrolio.zuqiukong.appwidget.model.AppWidgerModel;
import com.syrolio.zuqiukong.appwidget.model.entity.WidgetEntity;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.channel.ChannelClassUtil;
import com.syrolio.zuqiukong.channel.widget.Widget;
import com.syrolio.zuqiukong.common.utils.LogUtil;

/**
 * 更新桌面小部件：取得主队ID，在后台线程获取主队的比赛和微博，填入app_widget_layout
 */
public class WidgetService extends IntentService {

    public WidgetService() {
        super("WidgetService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is treated the same as an intent that carries no widget id.
        int appWidgetId = intent == null ? AppWidgetManager.INVALID_APPWIDGET_ID
                : intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Without a valid id there is no widget to update, so nothing is built.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }
        String teamId = ((Widget) ChannelClassUtil.getChannelClass(Widget.class)).getWidgetHomeTeamId(this);
        WidgetEntity entity = null;
        // When no team has been chosen, the fetch is skipped and entity stays null, which both
        // text helpers turn into fallback text.
        if (teamId != null) {
            try {
                entity = AppWidgerModel.getWidgetEntity(teamId);
            } catch (NetworkErrorException e) {
                LogUtil.e(WidgetProvider.LOG_TAG, "getWidgetEntity: " + e.getMessage());
            }
        }
        LogUtil.d(WidgetProvider.LOG_TAG, "update " + appWidgetId + " team " + teamId + " " + entity);

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.app_widget_layout);
        // 有未读消息时显示提示（由推送接收处写入）
        boolean newsMessage = getSharedPreferences("NewsMessage", MODE_PRIVATE).getBoolean("NewsMessage", false);
        views.setViewVisibility(R.id.widget_message, newsMessage ? View.VISIBLE : View.GONE);
        // Without a team the widget asks the user to choose one; otherwise matchesText also
        // handles a null entity.
        views.setTextViewText(R.id.widget_matches, teamId == null ? "请先选择主队" : matchesText(entity));
        views.setTextViewText(R.id.widget_weibo, weiboText(entity));

        // This is null when the package has no launcher activity, and then the widget gets no
        // click action.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // A tap anywhere on the widget opens the launcher activity. Request code 0 together
            // with FLAG_UPDATE_CURRENT makes each update refresh the same PendingIntent rather
            // than add another.
            views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(this, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Replaces the whole layout of this widget id with the views built above.
        AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, views);
    }

    /**
     * 每场一行：已赛 "03-05 曼联 2:0 阿森纳"，未赛 "03-19 曼联 VS 阿森纳"
     */
    private String matchesText(WidgetEntity entity) {
        // A null entity, a null match list and an empty match list all show the no-match text.
        if (entity == null || entity.match == null || entity.match.isEmpty()) {
            return "暂无比赛";
        }
        StringBuilder sb = new StringBuilder();
        for (MatchInfo m : entity.match) {
            // A newline goes only between entries, so the text ends without a line break.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            // For a value shaped "yyyy-MM-dd...", substring(5, 10) keeps "MM-dd". A null or
            // shorter value gives an empty date, so the line then begins with a space.
            String date = m.date_utc != null && m.date_utc.length() >= 10 ? m.date_utc.substring(5, 10) : "";
            // The score is shown only when status is exactly "Played" and both scores are
            // non-null; in every other case the line shows "VS" instead.
            boolean played = "Played".equals(m.status) && m.fs_A != null && m.fs_B != null;
            sb.append(date).append(' ').append(m.team_A_name)
                    .append(played ? " " + m.fs_A + ":" + m.fs_B + " " : " VS ")
                    .append(m.team_B_name);
        }
        return sb.toString();
    }

    private String weiboText(WidgetEntity entity) {
        // A missing entity, weibo, statuses list, or an empty list all give empty text.
        if (entity == null || entity.weibo == null || entity.weibo.statuses == null || entity.weibo.statuses.isEmpty()) {
            return "";
        }
        // Only the first status is shown.
        WidgetEntity.Statuses status = entity.weibo.statuses.get(0);
        // Without a user, the post text is shown with no name prefix.
        return (status.user == null ? "" : status.user.screen_name + "：") + status.text;
    }
}
