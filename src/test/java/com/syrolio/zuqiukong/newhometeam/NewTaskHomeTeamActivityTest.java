package com.syrolio.zuqiukong.newhometeam;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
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

    /** Job 8: another team's home opens in a new screen that goes back instead of opening the drawer. */
    @Test
    public void otherTeamOpensInANewScreenWithoutDrawer() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewHomeTeamMainActivity.actionNewStart(caller, "961", "拜仁慕尼黑", "club");
        NewTaskHomeTeamActivity activity = launch(nextStartedActivity());
        assertEquals("拜仁慕尼黑", ((TextView) activity.findViewById(R.id.home_team_name)).getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
        Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
