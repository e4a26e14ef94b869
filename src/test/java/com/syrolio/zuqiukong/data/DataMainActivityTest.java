/*
 * Tests the competition data screen, where each tab of the ViewPager is a DataFragment tagged with
 * its position argument. The fragment helper finds the fragment for a tab by that argument. The
 * first test reaches the screen through the team home drawer. It then switches the same
 * RecyclerView between the standings and the scorer list, refreshing each view. The cup test waits
 * for the tab's fragment to exist before reading it. The last test adds a DataFragment by hand to
 * check a competition that has no table.
 */
package com.syrolio.zuqiukong.data;

import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.data.view.BigPicActivity;
import com.syrolio.zuqiukong.data.view.DataFragment;
import com.syrolio.zuqiukong.data.view.DataMainActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewTaskHomeTeamActivity;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.syrolio.zuqiukong.addteam.LeagueTeamActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataMainActivityTest extends AppTestSupport {

    /** Data from the drawer, one tab per hot competition; standings, scorers and assists, refresh; rows open team and player. */
    @Test
    public void leagueTabShowsStandingsAndScorersAndRowsOpenTheirScreens() throws Exception {
        // The team home is started with a team already saved as checked in the local database.
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("961", "拜仁慕尼黑", "club");
        NewHomeTeamMainActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), NewHomeTeamMainActivity.class));
        home.findViewById(R.id.sidebar_scout).performClick();
        // Time is moved forward before reading the started activity, because the data screen's
        // intent is expected only after this delay.
        advance(350);
        DataMainActivity data = launch(nextStartedActivity());
        final ViewPager pager = (ViewPager) data.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        TabLayout tabs = (TabLayout) data.findViewById(R.id.m_tablayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("英超", tabs.getTabAt(0).getText());
        assertEquals("欧冠", tabs.getTabAt(4).getText());

        final DataFragment tab = fragment(data, 0);
        final View page = tab.getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recycleview_points);
        // Waiting for more than one laid-out child makes getChildAt(1) safe; the club rows are
        // read from child 1 onward.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7 && list.getChildCount() > 1);
        assertEquals("英格兰超级联赛", text(page, R.id.tv_season_title));
        assertEquals("15/16", text(page, R.id.tv_season_date));
        assertEquals("曼联", text(list.getChildAt(1), R.id.item_detail_point_matches_club_name));
        list.getChildAt(1).performClick();
        Intent team = nextStartedActivity();
        assertEquals(NewTaskHomeTeamActivity.class.getName(), team.getComponent().getClassName());
        // Tapping the second child opens the team home for team "663", passed through the shared
        // team id extra key.
        assertEquals("663", team.getStringExtra(NewHomeTeamMainActivity.EXTRA_KEY_TEAMID));

        // The scorer view reuses the same RecyclerView: 22 items, with a title row at child 0 and
        // players from child 1.
        page.findViewById(R.id.tv_player_list).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22 && list.getChildAt(0).findViewById(R.id.item_detail_title_titlename) != null);
        assertEquals("射手榜", text(list.getChildAt(0), R.id.item_detail_title_titlename));
        assertEquals("哈里·凯恩", text(list.getChildAt(1), R.id.item_detail_player_name));
        list.getChildAt(1).performClick();
        assertEquals(PlayerDetailActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // After a refresh and a long scroll, the count is expected to settle back at 22 rather
        // than growing.
        tab.onRefresh();
        list.scrollBy(0, 2000);
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        page.findViewById(R.id.tv_point).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        tab.onRefresh();
        // Refresh empties the adapter at once, before the reload; the count is read right after
        // the call, so this check relies on that synchronous clearing.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
    }

    /** A cup tab shows group titles under the cup image, which opens the big picture. */
    @Test
    public void cupTabShowsGroupsAndItsImageOpensTheBigPicture() throws Exception {
        DataMainActivity data = launch(new Intent(RuntimeEnvironment.getApplication(), DataMainActivity.class));
        final ViewPager pager = (ViewPager) data.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        ((TabLayout) data.findViewById(R.id.m_tablayout)).getTabAt(4).select();
        // The fragment for tab 4 may not exist until the tab is selected, and fragment returns
        // null until then.
        waitFor(() -> fragment(data, 4) != null);
        final RecyclerView list = (RecyclerView) fragment(data, 4).getView().findViewById(R.id.recycleview_points);
        // The cup list has 11 items, and child 1 is the first group title.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11 && list.getChildCount() > 1);
        assertEquals("A组", text(list.getChildAt(1), R.id.item_detail_point_group_name));

        final View cup = list.getChildAt(0).findViewById(R.id.iv_season_fight_img);
        // The cup image gets its click listener only some time after the row is shown, so the test
        // waits for it before clicking.
        waitFor(cup::hasOnClickListeners);
        cup.performClick();
        Intent big = nextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), big.getComponent().getClassName());
        // Only the end of the image URL is checked, so the host part may vary.
        assertTrue(big.getStringExtra("imageUrl").endsWith("/Cup/1005.jpg"));
    }

    /** A competition without a table shows no data, and pulling to refresh loads it again. */
    @Test
    public void refreshWithoutTableLoadsAgain() throws Exception {
        DataMainActivity data = launch(new Intent(RuntimeEnvironment.getApplication(), DataMainActivity.class));
        final DataFragment tab = DataFragment.newInstance(9, "51", "中超", "Domestic league");
        // commitNow attaches the fragment synchronously, so its view exists before the wait below
        // reads it.
        data.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> tab.getView().findViewById(R.id.none_data_layout).isShown());
        // Toasts are reset so that the null check below reflects only what onRefresh does.
        ShadowToast.reset();
        tab.onRefresh();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first DataFragment whose KEY_POSITION argument matches, or null if the pager has
     * not created that tab yet.
     */
    public static DataFragment fragment(DataMainActivity data, int position) {
        for (Fragment f : data.getFragmentManager().getFragments()) {
            if (f instanceof DataFragment && f.getArguments().getInt(DataFragment.KEY_POSITION) == position) {
                return (DataFragment) f;
            }
        }
        return null;
    }
}
