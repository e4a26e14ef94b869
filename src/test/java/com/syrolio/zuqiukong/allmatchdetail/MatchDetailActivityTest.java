/*
 * Tests the competition detail screen, reached either from the data screen's fourth tab's more
 * link or from a country in the all-data browser. The first test checks the title and the fifth
 * tab label. It checks each list tab's row count, that tapped rows start the team, player or match
 * screens, and that load() adds a day to the matches tab. The other tests check that onRefresh()
 * adds an earlier day and that a competition with no data shows every empty view. The helpers
 * start the screen, wait for lists to fill, and tap rows by reading back the next started intent.
 */
package com.syrolio.zuqiukong.allmatchdetail;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.addteam.LeagueTeamActivityTest;
import com.syrolio.zuqiukong.allmatchdetail.view.AllMatchDetailMatchFragment;
import com.syrolio.zuqiukong.allmatchdetail.view.MatchDetailActivity;
import com.syrolio.zuqiukong.data.AllTeamActivityTest;
import com.syrolio.zuqiukong.data.DataMainActivityTest;
import com.syrolio.zuqiukong.data.view.DataMainActivity;
import com.syrolio.zuqiukong.matchinfomore.view.MatchInfoMoreMainActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewTaskHomeTeamActivity;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest extends AppTestSupport {

    /** Competition detail from a data tab's "more": five tabs, their rows open team, match and player; matches page forward. */
    @Test
    public void fiveTabsFromDataTabMoreAndTheirRowsOpenScreens() throws Exception {
        DataMainActivity data = launch(new Intent(RuntimeEnvironment.getApplication(), DataMainActivity.class));
        // The tabs only appear once data arrives, so all five are awaited before index 3 is
        // selected.
        waitFor(() -> ((TabLayout) data.findViewById(R.id.m_tablayout)).getTabCount() == 5);
        ((TabLayout) data.findViewById(R.id.m_tablayout)).getTabAt(3).select();
        // fragment(data, 3) stays null until the selected tab's fragment exists, so its more link
        // is clicked only after that.
        waitFor(() -> DataMainActivityTest.fragment(data, 3) != null);
        DataMainActivityTest.fragment(data, 3).getView().findViewById(R.id.tv_more).performClick();
        MatchDetailActivity detail = open(nextStartedActivity());
        assertEquals("意大利甲级联赛", detail.getSupportActionBar().getTitle());
        // The TabLayout's first child is the strip holding the tab views, so child 4 is the fifth
        // tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.match_detail_tabs)).getChildAt(0);
        assertEquals("冠军", ((TextView) tabs.getChildAt(4)).getText());

        // loaded() returns as soon as the list has any rows; the points list must then hold
        // exactly five.
        ListView points = loaded(detail, R.id.lv_points);
        assertEquals(5, points.getAdapter().getCount());
        // Row 1 of the points list must open the team screen.
        assertEquals(NewTaskHomeTeamActivity.class.getName(), tap(points, 1).getComponent().getClassName());
        // Four scorers: the scorer title row comes first, so the first scorer is row 1.
        ListView players = loaded(detail, R.id.lv_detail_player);
        assertEquals("射手榜", ((TextView) players.getAdapter().getView(0, null, players).findViewById(R.id.item_detail_title_titlename)).getText().toString());
        assertEquals(PlayerDetailActivity.class.getName(), tap(players, 1).getComponent().getClassName());
        // Both transfer rows are loaded, and tapping row 0 opens a player screen just as a scorer
        // row does.
        ListView transfers = loaded(detail, R.id.lv_detail_transfer);
        assertEquals(2, transfers.getAdapter().getCount());
        assertEquals(PlayerDetailActivity.class.getName(), tap(transfers, 0).getComponent().getClassName());
        assertEquals(1, loaded(detail, R.id.lv_detail_champion).getAdapter().getCount());

        // listview is the matches tab's list. rows() unwraps its header adapter, so the counts are
        // of day rows, and each row's content group holds that day's matches.
        final ListView matches = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> rows(matches).getCount() == 2);
        ((ViewGroup) rows(matches).getView(0, null, matches).findViewById(R.id.content)).getChildAt(0).performClick();
        assertEquals(MatchInfoMoreMainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // load() on the matches tab fetches the next page, which adds one day: 2 + 1 = 3 rows.
        matchesTab(detail).load();
        waitFor(() -> rows(matches).getCount() == 3);
    }

    /** A competition in the all-data browser opens its detail; a refresh of its matches goes back a week. */
    @Test
    public void matchesRefreshGoesBackInTime() throws Exception {
        MatchDetailActivity detail = fromAllData("德国");
        final ListView matches = (ListView) detail.findViewById(R.id.listview);
        // This competition starts with a single day of matches.
        waitFor(() -> rows(matches).getCount() == 1);
        String first = day(matches, 0);
        matchesTab(detail).onRefresh();
        waitFor(() -> rows(matches).getCount() == 2);
        // onRefresh() put an earlier day in front: the count went 1 → 2, and the new row 0's date
        // text sorts before the old first one. That comparison relies on the texts sharing one
        // fixed-width year-month-day format.
        assertTrue(day(matches, 0).compareTo(first) < 0);
    }

    /** A competition with no data: every tab shows its empty view. */
    @Test
    public void competitionWithoutDataShowsEmptyViews() throws Exception {
        MatchDetailActivity detail = fromAllData("中国");
        // Each loop variable is effectively final, so each lambda captures its own id, and the
        // four empty views are awaited one after another.
        for (int empty : new int[]{R.id.none_points_layout, R.id.none_player_layout, R.id.none_transfer_layout, R.id.none_champion_layout}) {
            waitFor(() -> detail.findViewById(empty).getVisibility() == View.VISIBLE);
        }
        // The matches tab reports no data through its error_layout rather than a none_ layout.
        final View noMatches = detail.findViewById(R.id.error_layout);
        waitFor(() -> noMatches.getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the all-data browser and the given country, waits until exactly one competition row is
     * listed, taps it, and hands the started intent to open().
     */
    private static MatchDetailActivity fromAllData(String country) throws Exception {
        final ViewGroup competitions = LeagueTeamActivityTest.openCountry(AllTeamActivityTest.openAllData(), country);
        waitFor(() -> competitions.getChildCount() == 1);
        competitions.getChildAt(0).performClick();
        return open(nextStartedActivity());
    }

    /**
     * Launches the detail screen and returns once lv_points can be found, so callers look up the
     * other lists by id only after that.
     */
    private static MatchDetailActivity open(Intent intent) throws Exception {
        final MatchDetailActivity detail = launch(intent);
        waitFor(() -> detail.findViewById(R.id.lv_points) != null);
        return detail;
    }

    /**
     * Returns the list once it has an adapter with at least one row; an empty list keeps the wait
     * going.
     */
    private static ListView loaded(MatchDetailActivity detail, int id) throws Exception {
        final ListView list = (ListView) detail.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Builds the row with getView and clicks its ll_item_main child when the layout has one, or
     * else the whole row. Returns the intent that the click started.
     */
    private static Intent tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        View main = row.findViewById(R.id.ll_item_main);
        (main != null ? main : row).performClick();
        return nextStartedActivity();
    }

    /**
     * Finds the matches tab at pager position 1 through the FragmentPagerAdapter tag built from
     * match_detail_pager's id.
     */
    private static AllMatchDetailMatchFragment matchesTab(MatchDetailActivity detail) {
        return (AllMatchDetailMatchFragment) detail.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.match_detail_pager + ":1");
    }

    /**
     * Casts straight to HeaderViewListAdapter with no null check, so callers use it only from
     * inside waits or after a list has loaded.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Returns the match_time text of the day row at that position in the unwrapped adapter.
     */
    private static String day(ListView list, int position) {
        return ((TextView) rows(list).getView(position, null, list).findViewById(R.id.match_time)).getText().toString();
    }
}
