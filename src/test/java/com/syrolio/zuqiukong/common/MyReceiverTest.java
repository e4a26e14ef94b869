/*
 * Tests how the push receiver reacts to JPush broadcasts, all sent through the Robolectric
 * application. A received custom message should set two read-flags in shared preferences, start
 * the widget refresh service for an existing widget, and post one notification whose content
 * intent holds a stack of two screens. The opened helper sends a notification-opened broadcast
 * with a JSON extras string and waits for the first activity it starts. It then clears the queue
 * of started activities, so calls can be chained and each one sees only the screen its own
 * broadcast opened.
 */
package com.syrolio.zuqiukong.common;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.appwidget.WidgetProvider;
import com.syrolio.zuqiukong.appwidget.service.WidgetService;
import com.syrolio.zuqiukong.matchinfomore.view.MatchInfoMoreMainActivity;
import com.syrolio.zuqiukong.mymessage.MyMessageActivity;
import com.syrolio.zuqiukong.news.view.NewsInfoActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.scout.view.ScoutActivity;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends AppTestSupport {

    /**
     * Reads the target class from the intent's explicit component; an implicit intent would have
     * no component and fail here.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Delivers a tapped notification with these extras; returns the screen shown on top. */
    private static Intent opened(String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // A one-element array lets the lambda below store the intent, since a lambda cannot assign
        // a plain local variable.
        Intent[] top = {null};
        // The condition both fetches and tests, so the first non-null started activity is kept in
        // top[0].
        waitFor(() -> (top[0] = nextStartedActivity()) != null);
        // Any further starts queued by the same broadcast are dropped, so the next opened call
        // reads only what its own broadcast started.
        shadowOf(app).clearNextStartedActivities();
        return top[0];
    }

    /** A custom message marks the messages, refreshes the widget and posts a notification that opens them. */
    @Test
    public void customMessageMarksMessagesRefreshesWidgetAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The widget id returned here is compared later with the id carried by the refresh service
        // intent.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        // Clearing started services first means getNextStartedService below returns the refresh
        // triggered by the message, not a start caused by creating the widget.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "你有一条新的系统消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}"));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waiting for exactly one notification makes index 0 below refer to the one this message
        // posted.
        waitFor(() -> shadowOf(notes).size() == 1);

        // The preferences file and one of its keys share the name "NewsMessage"; both flags must
        // be true after a type "1" message.
        SharedPreferences marks = app.getSharedPreferences("NewsMessage", Context.MODE_PRIVATE);
        assertTrue(marks.getBoolean("NewsMessage", false) && marks.getBoolean("SystemMessage", false));
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), screen(refresh));
        assertEquals(widget, refresh.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        Notification n = shadowOf(notes).getNotification(0);
        assertEquals("你有一条新的系统消息", shadowOf(n).getContentTitle().toString());
        // The content intent wraps two intents; with a stack of activities the last one is shown
        // on top and the home screen sits beneath it.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(NewHomeTeamMainActivity.class.getName(), screen(opens[0]));
        assertEquals(MyMessageActivity.class.getName(), screen(opens[1]));
        assertEquals("yes", opens[1].getStringExtra("SystemMessage"));
    }

    /** A tapped notification opens the screens of its type. */
    @Test
    public void tappedNotificationOpensTheScreenOfItsType() throws Exception {
        // An empty extras string has no type, and it falls back to the team home screen.
        assertEquals(NewHomeTeamMainActivity.class.getName(), screen(opened("")));
        Intent match = opened("{\"type\":\"1\",\"mid\":\"204007\"}");
        assertEquals(MatchInfoMoreMainActivity.class.getName(), screen(match));
        // The match id from "mid" is not a direct extra; it sits under "Match_Id" inside a bundle
        // extra named "Bundle".
        assertEquals("204007", match.getBundleExtra("Bundle").getString("Match_Id"));
        assertEquals(NewsInfoActivity.class.getName(), screen(opened("{\"type\":\"2\"}")));
        Intent news = opened("{\"type\":\"3\",\"news_id\":\"n001\"}");
        assertEquals(WebViewActivity.class.getName(), screen(news));
        // The news_id "n001" becomes part of the page path in the URL, and the extra key is
        // spelled "RUL" as the activity reads it.
        assertEquals("http://news.scoreapp.example/n001.html?v=1", news.getStringExtra("RUL"));
        assertEquals("3", news.getStringExtra("typeID"));
        assertEquals(ScoutActivity.class.getName(), screen(opened("{\"type\":\"4\"}")));
        assertEquals(ShopWebViewActivity.class.getName(), screen(opened("{\"type\":\"5\"}")));
        // Of the three team fields in this payload, only "dti" is checked, as the team id extra on
        // the home screen.
        Intent trick = opened("{\"type\":\"6\",\"dti\":\"660\",\"dtn\":\"阿森纳\",\"dtp\":\"club\"}");
        assertEquals(NewHomeTeamMainActivity.class.getName(), screen(trick));
        assertEquals("660", trick.getStringExtra("EXTRA_KEY_TEAMID"));
    }
}
