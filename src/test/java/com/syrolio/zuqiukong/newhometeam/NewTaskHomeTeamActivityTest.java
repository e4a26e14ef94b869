/*
 * Drives two team screens under Robolectric. Each test builds a plain host activity and calls the
 * screen's static starter on it, then launches the intent that call recorded. The first test
 * checks the title, drawer lock and up button; the second checks the data screen's tab count for a
 * club and a national team, and polls until its pages fill.
 */
package com.syrolio.zuqiukong.newhometeam;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamDataActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewTaskHomeTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewTaskHomeTeamActivityTest extends AppTestSupport {

    /** Another team's home opens in a new screen that goes back instead of opening the drawer. */
    @Test
    public void otherTeamOpensInANewScreenWithoutDrawer() throws Exception {
        // The host only supplies a Context for the starter; nextStartedActivity returns the intent
        // that call recorded, so the starter must run before launch.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewHomeTeamMainActivity.actionNewStart(caller, "961", "拜仁慕尼黑", "club");
        NewTaskHomeTeamActivity activity = launch(nextStartedActivity());
        assertEquals("拜仁慕尼黑", ((TextView) activity.findViewById(R.id.home_team_name)).getText().toString());
        // Locked closed on the START edge means a swipe cannot open the drawer on this screen.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
        // Finishing on the home item is the back behaviour the test expects in place of a drawer
        // toggle.
        Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** The team data screen pages seasons, squad and transfers; a national team has no transfers page. */
    @Test
    public void teamDataScreenPagesSeasonsSquadAndTransfers() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewHomeTeamDataActivity.startActivity(caller, "663", "曼联", "club", 0, 0, 0, 0);
        NewHomeTeamDataActivity activity = launch(nextStartedActivity());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.m_tablayout)).getTabCount());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Pages are picked by child order in the pager: child 0 holds the seasons list and child 2
        // the incoming transfers.
        RecyclerView seasons = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recycleview);
        ViewGroup in = (ViewGroup) pager.getChildAt(2).findViewById(R.id.ll_transfer_in);
        // Time moves on by 300 inside each poll, so the wait ends once the loads have run: one
        // season row and one incoming transfer.
        waitFor(() -> {
            advance(300);
            return seasons.getAdapter() != null && seasons.getAdapter().getItemCount() == 1 && in.getChildCount() == 1;
        });
        assertEquals("马夏尔", ((TextView) in.getChildAt(0).findViewById(R.id.transfer_name)).getText().toString());

        // Starting the screen for a national team drops one tab, 3 becoming 2.
        NewHomeTeamDataActivity.startActivity(caller, "5368", "德国", "national", 0, 0, 0, 0);
        NewHomeTeamDataActivity national = launch(nextStartedActivity());
        assertEquals(2, ((TabLayout) national.findViewById(R.id.m_tablayout)).getTabCount());
    }
}
