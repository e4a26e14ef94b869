/*
 * Robolectric tests of the start pages. With no stored guide version, the activity shows a
 * four-page guide and stores the current version. launchLater stores that version first, so the
 * activity instead shows a loading background and moves on after about four seconds. Where it goes
 * next depends on whether followTeam saved a followed club. Without one it opens MainActivity;
 * with one it opens the team's home screen, passing that team's id or name.
 */
package com.syrolio.zuqiukong.startpages;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.SharedPreferencesUtils;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.startpages.view.StartPagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPagesActivityTest extends AppTestSupport {

    private static void followTeam(String id, String name) {
        ZqkongDB db = ZqkongDB.getInstance(RuntimeEnvironment.getApplication());
        db.saveTeamInChecked(id, name, "club");
    }

    /**
     * Marks the guide as seen for this version, so the launch takes the later-launch path.
     */
    private static StartPagesActivity launchLater() {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "startpages_version", "2.4.2");
        return Robolectric.buildActivity(StartPagesActivity.class).setup().get();
    }

    @Test
    public void firstLaunchGuideSkipsToLastPageAndStartOpensTeamPicker() {
        StartPagesActivity activity = Robolectric.buildActivity(StartPagesActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.startpages_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("玩转主队 畅所欲言", ((TextView) activity.findViewById(R.id.startpages_title_top)).getText().toString());
        // The first launch records the version, the same value launchLater writes by hand.
        assertEquals("2.4.2", SharedPreferencesUtils.getParam(activity, "startpages_version", ""));

        activity.findViewById(R.id.startpages_tolast).performClick();
        // Gives the skip button's page change 100 ms to run. On the last page, index 3, the first
        // step indicator is hidden.
        advance(100);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(ImageView.INVISIBLE, activity.findViewById(R.id.startpages_step1).getVisibility());

        activity.findViewById(R.id.tv_start).performClick();
        // Without a followed team, start opens MainActivity and the guide finishes itself.
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ballTapOnLastPageOpensFollowedTeamAfterItsAnimations() {
        followTeam("961", "拜仁慕尼黑");
        StartPagesActivity activity = Robolectric.buildActivity(StartPagesActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.startpages_viewpager)).setCurrentItem(3);
        // Allows 1000 ms for the last page to settle, then 2000 ms after the tap for its
        // animations, before the started intent is checked.
        advance(1000);

        activity.findViewById(R.id.startpages_loading_football).performClick();
        advance(2000);
        Intent next = nextStartedActivity();
        assertEquals(NewHomeTeamMainActivity.class.getName(), next.getComponent().getClassName());
        // The followed team's id is passed under this extra key.
        assertEquals("961", next.getStringExtra("EXTRA_KEY_TEAMID"));
    }

    @Test
    public void laterLaunchShowsServerBackgroundThenTeamPickerAfterFourSeconds() throws Exception {
        // The clock is read before launch so the test can subtract the time spent in setup and in
        // waiting for the background from the four-second deadline.
        long launched = SystemClock.uptimeMillis();
        final StartPagesActivity activity = launchLater();
        final ImageView background = (ImageView) activity.findViewById(R.id.start_loading_bg);
        waitFor(() -> background.getDrawable() != null);

        // For example, if 300 ms have passed since launch, this advances 3600 ms to reach 3.9 s
        // and nothing may have started yet. The next 200 ms passes 4 s, and MainActivity must then
        // start.
        advance(3900 - (SystemClock.uptimeMillis() - launched));
        assertNull(nextStartedActivity());
        advance(200);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchWithFollowedTeamOpensItsHome() {
        // With a followed team, the later launch opens that team's home screen and passes its
        // name.
        followTeam("663", "曼联");
        launchLater();
        advance(4100);
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(NewHomeTeamMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("曼联", next.getStringExtra("EXTRA_KEY_TEAMNAME"));
    }

    @Test
    public void finishDuringLaterLaunchOpensNothing() {
        // Finishing before the delay ends must stop the pending navigation, so nothing starts even
        // after 4.1 s.
        launchLater().finish();   // the user leaves the splash
        advance(4100);
        assertNull(nextStartedActivity());
    }
}
