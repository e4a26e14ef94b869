/*
 * Opens the national-team screen from the team picker's national entry and waits for its list to
 * hold eight teams. It taps the first team to follow it and checks that the database now has that
 * team's id. It then confirms from the toolbar, which must finish the screen.
 */
package com.syrolio.zuqiukong.addteam;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.addteam.view.NationalActivity;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NationalActivityTest extends AppTestSupport {

    /** National teams from the team picker, follow one by tap, confirm closes. */
    @Test
    public void nationalTeamFollowedByTapAndConfirmCloses() throws Exception {
        MainActivity picker = Robolectric.buildActivity(MainActivity.class).setup().get();
        picker.findViewById(R.id.ll_team_national).performClick();
        NationalActivity national = launch(nextStartedActivity());
        assertEquals("国家队", national.getSupportActionBar().getTitle());
        final ListView list = (ListView) national.findViewById(R.id.lv_national_team);
        // The adapter is null until the data arrives, so that is checked before the count is
        // compared to exactly eight rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);

        // The row is built with getView so its label can be read first. performItemClick at
        // position 0 is what writes the followed team, and the write is checked right after.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("德国", LeagueTeamActivityTest.text(row, R.id.item_hot_team_tv));
        list.performItemClick(row, 0, 0);
        assertTrue(ZqkongDB.getInstance(national).checkHasTeam("5368"));

        ((Toolbar) national.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_commit, 0);
        assertTrue(national.isFinishing());
    }
}
