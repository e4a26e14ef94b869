/*
 * Robolectric tests of the scout screen. Before each test a followed club is saved, and open()
 * waits until the round header shows five recommended players. voteAll then finds each player's
 * page by name, votes supportive on the first and negative on the rest, and confirms the result
 * dialog. The tests check the ranking text after a signed-in submit, the login redirect when
 * signed out, and the menu's player search with a match and with no match.
 */
package com.syrolio.zuqiukong.scout;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.fairground.Ui;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;
import com.syrolio.zuqiukong.scout.view.ScoutActivity;
import com.syrolio.zuqiukong.scout.view.SearchPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScoutActivityTest extends AppTestSupport {

    /**
     * The order in which voteAll votes. The first name gets the supportive vote and every other
     * name the negative one, which is why the ranking test expects one support on the first player
     * and one negative vote on the last.
     */
    private static final String[] PLAYERS = {"马夏尔", "拉什福德", "厄齐尔", "贝尔", "奥巴梅扬"};

    @Before
    public void homeTeam() {
        // Runs before each test, so every scout screen opens with this club already saved as
        // followed.
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("663", "曼联", "club");
    }

    private static ScoutActivity open() throws Exception {
        final ScoutActivity scout = launch(new Intent(RuntimeEnvironment.getApplication(), ScoutActivity.class));
        // Blocks until the header names the round and a count of five, so callers can look pages
        // up by player name right away.
        waitFor(() -> "第12轮推荐 5人".equals(((TextView) scout.findViewById(R.id.scout_round_tv)).getText().toString()));
        return scout;
    }

    /**
     * Scans only the pager's attached child views, not the adapter. A player whose page is not
     * attached fails with an AssertionError naming them.
     */
    private static View page(ScoutActivity scout, String name) {
        ViewGroup pager = (ViewGroup) scout.findViewById(R.id.scout_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (name.equals(((TextView) pager.getChildAt(i).findViewById(R.id.scout_name_tv)).getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static void voteAll(ScoutActivity scout) throws Exception {
        for (int i = 0; i < PLAYERS.length; i++) {
            // Index 0 presses the support button and every later index presses the negative one,
            // which gives the counts asserted in the ranking test.
            page(scout, PLAYERS[i]).findViewById(i == 0 ? R.id.scout_vote_support : R.id.scout_vote_bad).performClick();
            waitFor(() -> true);
        }
        // After the last vote the newest dialog is taken as the result dialog. It must list the
        // first player before its right button submits the votes.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(result.getWindow().getDecorView()).contains("马夏尔"));
        result.findViewById(R.id.m_vote_result_right_button).performClick();
    }

    /** The round's players; voting all and submitting saves the votes and shows the round's ranking; a player opens the player screen. */
    @Test
    public void voteRoundShowsRankingAndPlayerOpensPlayerScreen() throws Exception {
        // Signs up first, so the submit in voteAll saves the votes instead of going to login as in
        // the logged-out test.
        Ui.signUp("13800002601");
        final ScoutActivity scout = open();
        voteAll(scout);
        // Waits until the last player's ranking shows one negative vote, the sign that the
        // submitted votes have come back into the pages.
        waitFor(() -> ((TextView) page(scout, "奥巴梅扬").findViewById(R.id.scout_ranking_tv)).getText().toString().contains("踩1"));
        ((ViewPager) scout.findViewById(R.id.scout_viewpager)).setCurrentItem(0);
        waitFor(() -> true);
        View first = page(scout, "马夏尔");
        // Only the first player got a support vote, so it ranks first with counts 1, 0 and 0, and
        // its state line shows the support choice.
        assertEquals("本轮第1名  赞1 一般0 踩0", ((TextView) first.findViewById(R.id.scout_ranking_tv)).getText().toString());
        assertEquals("你已投票: 赞", ((TextView) first.findViewById(R.id.scout_vote_state_tv)).getText().toString());
        first.findViewById(R.id.scout_person_info_rl).performClick();
        // Tapping the player's info row must start the player screen with this person id as the
        // extra.
        assertEquals("30501", nextStartedActivity().getStringExtra(PlayerDetailActivity.Key_PERSONID));
    }

    /** Logged out, submitting the votes leads to login. */
    @Test
    public void loggedOutSubmitLeadsToLogin() throws Exception {
        // No sign-up here, so submitting inside voteAll must start the login screen.
        voteAll(open());
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** The menu's player search finds players by name, a found player opens the player screen, and no match shows the empty view. */
    @Test
    public void searchFindsPlayersByName() throws Exception {
        // The search menu item starts SearchPlayerActivity, and the test launches it from that
        // intent by hand.
        Shadows.shadowOf(open()).clickMenuItem(R.id.menu_search_player);
        final SearchPlayerActivity search = launch(nextStartedActivity());
        waitFor(() -> search.findViewById(R.id.action_search) != null);
        SearchView box = (SearchView) search.findViewById(R.id.action_search);
        final ListView list = (ListView) search.findViewById(R.id.lv_search);
        box.setQuery("尔", true);
        // The single character occurs in three of the names in PLAYERS. The third name of PLAYERS
        // is expected at list index 1.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(Ui.texts(list.getAdapter().getView(1, null, list)).contains("厄齐尔"));
        // Clicking the row built for index 1 must start the player screen with that player's id.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("30601", nextStartedActivity().getStringExtra(PlayerDetailActivity.Key_PERSONID));
        // A query that matches no player must show the empty view.
        box.setQuery("卡卡", true);
        waitFor(() -> search.findViewById(R.id.no_data_rl).isShown());
    }
}
