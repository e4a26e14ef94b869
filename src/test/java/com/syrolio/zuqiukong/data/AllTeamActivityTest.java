/*
 * Walks the all-data screen reached from the data screen's toolbar menu, together with the two
 * screens it opens: team search and national teams. openAllData is public and static so other
 * tests can reuse the route to a fully loaded all-team screen. teamOpenedBy clicks a list row and
 * returns the team id that the started team-home intent carries. It also asserts that the row
 * opens NewTaskHomeTeamActivity.
 */
package com.syrolio.zuqiukong.data;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.addteam.LeagueTeamActivityTest;
import com.syrolio.zuqiukong.allmatch.view.AllTeamActivity;
import com.syrolio.zuqiukong.data.view.DataMainActivity;
import com.syrolio.zuqiukong.data.view.NationalTeamActivity;
import com.syrolio.zuqiukong.data.view.SearchTeamActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewTaskHomeTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AllTeamActivityTest extends AppTestSupport {

    /** All data from the data menu, its team search and national teams; a row opens that team's home, no match shows "no data". */
    @Test
    public void searchAndNationalTeamRowsOpenTheTeamHome() throws Exception {
        AllTeamActivity all = openAllData();
        assertEquals("所有数据", all.getSupportActionBar().getTitle());
        ((Toolbar) all.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        // The search screen is launched from the intent the menu action queued, instead of being
        // started directly.
        SearchTeamActivity search = launch(nextStartedActivity());
        SearchView box = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        final ListView found = (ListView) search.findViewById(R.id.lv_search);
        // Passing true submits the query, so the search runs; the query "曼" is expected to match
        // exactly two teams.
        box.setQuery("曼", true);
        waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals("676", teamOpenedBy(found, 1));
        // A query with no hits should show the no-data layout rather than just an empty list.
        box.setQuery("nothing-like-this", true);
        waitFor(() -> search.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);

        // Unlike the search item, which is fired through the toolbar menu, the country entry is
        // clicked as a view.
        all.findViewById(R.id.menu_country).performClick();
        NationalTeamActivity national = launch(nextStartedActivity());
        final ListView teams = (ListView) national.findViewById(R.id.lv_national_team);
        // The adapter is null until the national list loads, so it is checked before counting its
        // eight rows.
        waitFor(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 8);
        assertEquals("5368", teamOpenedBy(teams, 0));
    }

    /**
     * Returns only after the content group holds 14 children, so callers get a screen whose data
     * has finished loading.
     */
    public static AllTeamActivity openAllData() throws Exception {
        DataMainActivity data = launch(new Intent(RuntimeEnvironment.getApplication(), DataMainActivity.class));
        ((Toolbar) data.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_data_all, 0);
        final AllTeamActivity all = launch(nextStartedActivity());
        waitFor(() -> ((ViewGroup) all.findViewById(R.id.all_team_content)).getChildCount() == 14);
        return all;
    }

    private static String teamOpenedBy(ListView list, int position) {
        // A fresh row is built with a null convert view and clicked directly, so this depends on
        // the row's own click listener, not on ListView item clicks.
        list.getAdapter().getView(position, null, list).performClick();
        Intent home = nextStartedActivity();
        assertEquals(NewTaskHomeTeamActivity.class.getName(), home.getComponent().getClassName());
        // The extra key constant lives on NewHomeTeamMainActivity even though the started screen
        // is NewTaskHomeTeamActivity.
        return home.getStringExtra(NewHomeTeamMainActivity.EXTRA_KEY_TEAMID);
    }
}
