/*
 * Tests the home-screen widget under Robolectric. Placing a widget through the shadow
 * AppWidgetManager must queue a WidgetService start for that widget id, and the test runs that
 * service itself. With no team followed, the widget must show a prompt in its match line. After a
 * team is saved and the configure activity is launched for the same id, a second service run must
 * fill the match and widget_weibo lines.
 */
package com.syrolio.zuqiukong.appwidget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.appwidget.service.WidgetService;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest extends AppTestSupport {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** Runs the WidgetService start the app asked for, as Android would. */
    private static void runStartedService(int widgetId) {
        // Takes the next queued service start from the shadow application. It fails if the
        // component is not WidgetService or the id differs, and -1 is returned when the extra is
        // missing.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());
        assertEquals(widgetId, start.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // create() and then startCommand(0, 1) run onCreate and onStartCommand with no flags and
        // start id 1, using the queued intent.
        Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);
    }

    /** A placed widget asks for a home team; configured once one is followed, it shows its matches and weibo. */
    @Test
    public void widgetShowsHomeTeamMatchesAndWeibo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns the new widget's id, and its view is built from app_widget_layout.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        runStartedService(id);
        // getViewFor is called inside the lambda, so every check reads the widget's current view.
        waitFor(() -> "请先选择主队".equals(text(widgets.getViewFor(id), R.id.widget_matches)));

        ZqkongDB.getInstance(app).saveTeamInChecked("663", "曼联", "club");
        Activity configure = launch(new Intent(app, AppWidgetActivityConfigure.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The configure activity must answer RESULT_OK with the same widget id in its result
        // intent, which is how a widget host learns that configuration succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Configuring must queue another service start for the same id, and this run uses the
        // now-followed team.
        runStartedService(id);
        // The widget_weibo line is empty until the service fills it, so the test waits on it
        // before comparing both lines.
        waitFor(() -> !text(widgets.getViewFor(id), R.id.widget_weibo).isEmpty());
        // One line per match, joined by a newline, each giving month-day, home team, then the
        // score or VS, then the away team.
        assertEquals("04-09 曼联 3:2 阿森纳\n05-01 曼联 VS 切尔西", text(widgets.getViewFor(id), R.id.widget_matches));
        assertEquals("曼联：全队今天进行了赛前最后一练，备战周末的联赛。", text(widgets.getViewFor(id), R.id.widget_weibo));
    }
}
