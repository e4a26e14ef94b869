/*
 * Tests the team picker, MainActivity, under Robolectric. Hot teams load into lv_hot_team, and
 * confirming with nothing checked only shows a toast. Tapping a row makes that team the home team,
 * and confirming then starts the home-team screen and finishes the picker. One test seeds usage
 * stats showing the app as the most recently used and expects a second back press to finish the
 * picker. Another expects two taps on one row to leave no hot team checked.
 */
package com.syrolio.zuqiukong.base;

import android.app.usage.UsageStatsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void hotTeamsLoadAndCheckedTeamLeadsToItsHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_hot_team);
        // The hot list must reach exactly 13 rows, and the progress bar is then expected to be
        // INVISIBLE, not GONE.
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar).getVisibility());

        activity.findViewById(R.id.iv_title_confirm).performClick();
        // With nothing checked, the only visible result of confirm is this toast.
        assertEquals("请先选择队伍", ShadowToast.getTextOfLatestToast());

        View row = list.getAdapter().getView(0, null, list);
        // The tap alone writes to ZqkongDB, so the home team read right after must be the tapped
        // row's id.
        list.performItemClick(row, 0, 0);
        ZqkongDB db = ZqkongDB.getInstance(activity);
        assertEquals("663", db.getHomeTeam().getTeam_id());

        // The second confirm must both start the home-team screen and finish the picker.
        activity.findViewById(R.id.iv_title_confirm).performClick();
        assertEquals(NewHomeTeamMainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** With this app the most recently used, back asks for a second press, which closes the picker. */
    @Test
    public void secondBackClosesPicker() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long now = System.currentTimeMillis();
        // One daily usage entry for this package, spanning the last five seconds with its last use
        // at now.
        Shadows.shadowOf(activity.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(activity.getPackageName())
                        .setFirstTimeStamp(now - 5000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the prompt toast; the activity is not finishing until the
        // second press.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出足球控", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    /**
     * Tapping row 1 twice toggles it on and then off, so getHotTeamIsChecked reports false. The
     * row's index is passed as both position and id.
     */
    @Test
    public void secondTapUnchecksTeam() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_hot_team);
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        list.performItemClick(row, 1, 1);
        assertEquals(false, ZqkongDB.getInstance(activity).getHotTeamIsChecked());
    }
}
