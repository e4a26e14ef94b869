/*
 * Follows the team picker's path through the app: MainActivity's all-teams entry opens
 * AllTeamActivity, expanding a country lists its competitions, and tapping one opens
 * LeagueTeamActivity, where a tap on a row follows or unfollows the team in ZqkongDB. Robolectric
 * only records each intent the app starts, so every hop is finished by
 * launch(nextStartedActivity()). Lists fill in the background, so each test waits for a child
 * count or an adapter before reading them. The helpers openCountry and text are public and are
 * also used by SearchAddTeamActivityTest.
 */
package com.syrolio.zuqiukong.addteam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.addteam.view.LeagueTeamActivity;
import com.syrolio.zuqiukong.allmatch.view.AllTeamActivity;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeagueTeamActivityTest extends AppTestSupport {

    /** All teams from the team picker, a country's competition, then follow and unfollow one of its teams. */
    @Test
    public void allTeamsLeadThroughCountryAndCompetitionToFollowingATeam() throws Exception {
        AllTeamActivity all = openAllTeams();
        assertEquals("所有球队", all.getSupportActionBar().getTitle());
        LinearLayout competitions = openCountry(all, "英格兰");
        // Competitions arrive after the click, so the test waits; England is expected to list
        // exactly one.
        waitFor(() -> competitions.getChildCount() == 1);
        assertEquals("英格兰超级联赛", text(competitions.getChildAt(0), R.id.epdlt_child_tv));

        competitions.getChildAt(0).performClick();
        // performClick only records the intent; launch builds the LeagueTeamActivity from it.
        LeagueTeamActivity league = launch(nextStartedActivity());
        assertEquals("英格兰超级联赛", league.getSupportActionBar().getTitle());
        final ListView teams = (ListView) league.findViewById(R.id.lv_league_team);
        // The adapter is set only once the team list has arrived, so null here means it is still
        // loading.
        waitFor(() -> teams.getAdapter() != null);
        assertEquals(6, teams.getAdapter().getCount());
        View row = teams.getAdapter().getView(0, null, teams);
        assertEquals("曼联", text(row, R.id.item_hot_team_tv));

        ZqkongDB db = ZqkongDB.getInstance(league);
        // The first tap follows team 663 and makes it the home team, and the second tap unfollows
        // it. The database is checked right after each tap without waiting, so the click handler
        // must write it before returning.
        teams.performItemClick(row, 0, 0);
        assertTrue(db.checkHasTeam("663"));
        assertEquals("曼联", db.getHomeTeam().getClub_name());
        teams.performItemClick(row, 0, 0);
        assertFalse(db.checkHasTeam("663"));
    }

    /** A league without teams says so; a second tap on a country folds its competitions away. */
    @Test
    public void emptyLeagueSaysSoAndCountryFolds() throws Exception {
        AllTeamActivity all = openAllTeams();
        LinearLayout competitions = openCountry(all, "中国");
        waitFor(() -> competitions.getChildCount() == 1);
        competitions.getChildAt(0).performClick();
        LeagueTeamActivity league = launch(nextStartedActivity());
        // With no teams, the activity shows this toast and never sets an adapter.
        waitFor(() -> "没有联赛队伍".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) league.findViewById(R.id.lv_league_team)).getAdapter());

        // Clicking the same country again folds it, so the competitions layout saved earlier ends
        // up with no children; the view returned here is not used.
        openCountry(all, "中国");
        assertEquals(0, competitions.getChildCount());
    }

    private static AllTeamActivity openAllTeams() throws Exception {
        MainActivity picker = Robolectric.buildActivity(MainActivity.class).setup().get();
        picker.findViewById(R.id.ll_team_all).performClick();
        AllTeamActivity all = launch(nextStartedActivity());
        final ViewGroup content = (ViewGroup) all.findViewById(R.id.all_team_content);
        // The 14 children are not all country rows, and openCountry skips any row without
        // epdlt_tv.
        waitFor(() -> content.getChildCount() == 14);
        return all;
    }

    public static LinearLayout openCountry(AllTeamActivity all, String country) {
        ViewGroup content = (ViewGroup) all.findViewById(R.id.all_team_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // The null check comes first, because text would throw on a row that has no label.
            if (row.findViewById(R.id.epdlt_tv) != null && country.equals(text(row, R.id.epdlt_tv))) {
                row.findViewById(R.id.expand_parent).performClick();
                return (LinearLayout) row.findViewById(R.id.all_team_content_item);
            }
        }
        // An AssertionError fails the test with the missing country's name in the message.
        throw new AssertionError("no country " + country);
    }

    /**
     * Throws NullPointerException when the view has no such id, and ClassCastException when it is
     * not a TextView.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
