/*
 * Drives the followed-teams screen end to end under Robolectric. It seeds three followed teams in
 * ZqkongDB and reaches MyTeamActivity from the home-team screen's focus button. It then checks
 * that one drag move changes three things together: the list rows, the database's stored order and
 * home team, and the side drawer. Last, it opens the team picker from the toolbar's add action and
 * checks that confirming there starts MyTeamActivity again. launch, advance, waitFor and
 * nextStartedActivity are inherited helpers, and each started activity is taken from the queue in
 * the order the clicks produced it.
 */
package com.syrolio.zuqiukong.addteam;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.base.fragment.MyTeamActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest extends AppTestSupport {

    /** My teams from the drawer, reordered by drag (order and drawer follow), then adding teams through the team picker. */
    @Test
    public void myTeamsReorderByDragAndAddTeamsComesBackHere() throws Exception {
        ZqkongDB db = ZqkongDB.getInstance(RuntimeEnvironment.getApplication());
        // The three teams are saved in this order, and the list and drawer are expected to show
        // them in the same order before any drag.
        db.saveTeamInChecked("663", "曼联", "club");
        db.saveTeamInChecked("961", "拜仁慕尼黑", "club");
        db.saveTeamInChecked("1240", "尤文图斯", "club");
        NewHomeTeamMainActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), NewHomeTeamMainActivity.class));
        home.findViewById(R.id.focus_team).performClick();
        // The start of MyTeamActivity is read from the queue only after advancing 350 ms past the
        // click.
        advance(350);
        MyTeamActivity myTeams = launch(nextStartedActivity());
        DragSortListView list = (DragSortListView) myTeams.findViewById(R.id.dslv_my_team);
        assertEquals(3, list.getCount());
        assertEquals("[曼联, 拜仁慕尼黑, 尤文图斯]", drawerTeams(myTeams).toString());

        // moveItem(0, 2) drags row 0 to position 2, so [first, second, third] becomes [second,
        // third, first]. The old second team then becomes row 0 and the home team, and the old
        // third team, id 1240, sits at index 1 of loadCheckTeams.
        list.moveItem(0, 2);
        assertEquals("拜仁慕尼黑", LeagueTeamActivityTest.text(list.getAdapter().getView(0, null, list), R.id.item_my_team_tv));
        assertEquals("拜仁慕尼黑", db.getHomeTeam().getClub_name());
        assertEquals("1240", db.loadCheckTeams().get(1).getTeam_id());
        assertEquals("[拜仁慕尼黑, 尤文图斯, 曼联]", drawerTeams(myTeams).toString());

        ((Toolbar) myTeams.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_add_team, 0);
        Intent toPicker = nextStartedActivity();
        // The add action must start the picker with the from_myteam_activity flag and finish this
        // screen in the same click.
        assertTrue(toPicker.getBooleanExtra("from_myteam_activity", false));
        assertTrue(myTeams.isFinishing());
        MainActivity picker = launch(toPicker);
        final ListView hot = (ListView) picker.findViewById(R.id.lv_hot_team);
        // Confirm is pressed only after the hot list has loaded. Followed teams already exist, so
        // confirm goes on to a screen, which with the flag is MyTeamActivity rather than the home
        // screen that MainActivityTest expects.
        waitFor(() -> hot.getAdapter().getCount() > 0);
        picker.findViewById(R.id.iv_title_confirm).performClick();
        assertEquals(MyTeamActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the drawer's team names in on-screen order, taking item_sidebar_tv from each child of
     * the content group inside m_drawer. A drawer with no rows gives an empty list.
     */
    private static List<String> drawerTeams(MyTeamActivity activity) {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.m_drawer).findViewById(R.id.content);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(LeagueTeamActivityTest.text(rows.getChildAt(i), R.id.item_sidebar_tv));
        }
        return names;
    }
}
