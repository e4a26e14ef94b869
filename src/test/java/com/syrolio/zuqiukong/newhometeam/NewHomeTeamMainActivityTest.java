/*
 * Checks the team home screen. Launched with a team id and name in its extras, it shows that
 * team's name and its last five results, and its follow button toggles the team out of and back
 * into the local store. Without extras, it falls back to the followed team saved in the database.
 */
package com.syrolio.zuqiukong.newhometeam;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewHomeTeamMainActivityTest extends AppTestSupport {

    @Test
    public void headerShowsTeamAndLastResultsAndFollowToggleIsStored() throws Exception {
        ZqkongDB db = ZqkongDB.getInstance(RuntimeEnvironment.getApplication());
        db.saveTeamInChecked("663", "曼联", "club");
        db.saveTeamInChecked("961", "拜仁慕尼黑", "club");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomeTeamMainActivity.class)
                .putExtra("EXTRA_KEY_TEAMID", "961").putExtra("EXTRA_KEY_TEAMNAME", "拜仁慕尼黑");
        NewHomeTeamMainActivity activity = launch(intent);

        assertEquals("拜仁慕尼黑", ((TextView) activity.findViewById(R.id.home_team_name)).getText().toString());
        final LinearLayout results = (LinearLayout) activity.findViewById(R.id.home_team_last_results);
        // Results arrive asynchronously, so the wait for five children is what confirms they
        // loaded.
        waitFor(() -> results.getChildCount() == 5);

        activity.findViewById(R.id.home_team_follow).performClick();
        // 961 was saved as followed, so the first click removes it and the second stores it again.
        assertFalse(db.checkHasTeam("961"));
        activity.findViewById(R.id.home_team_follow).performClick();
        assertTrue(db.checkHasTeam("961"));
    }

    @Test
    public void withoutTeamExtrasTheFollowedHomeTeamShows() throws Exception {
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("1240", "尤文图斯", "club");
        NewHomeTeamMainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), NewHomeTeamMainActivity.class));
        // 1240 is the only team saved in this test, so it is the one the screen picks.
        assertEquals("1240", activity.getTeamId());
    }
}
