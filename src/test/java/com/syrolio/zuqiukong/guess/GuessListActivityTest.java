/*
 * Checks that GuessListActivity's two ranking boards list players who have joined fun guesses, in
 * the expected order. Each player is signed up and joins guesses through Ui before the screen is
 * launched, so the boards load data that already exists. The test then reads each board's shown
 * text through Ui.texts and compares it with the expected rows.
 */
package com.syrolio.zuqiukong.guess;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.fairground.Ui;
import com.syrolio.zuqiukong.guess.view.GuessListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class GuessListActivityTest extends AppTestSupport {

    /**
     * Signs up the phone's user and joins each named guess with answer "A"; with no guess ids the
     * user is only signed up.
     */
    private static void join(String phone, String... guesses) throws Exception {
        AVUser user = Ui.signUp(phone);
        for (String guess : guesses) {
            Ui.joinGuess(user, guess, "A");
        }
    }

    /** The month and season boards rank this month's and season's players by coins won, then by guesses. */
    @Test
    public void monthAndSeasonBoardsRankPlayers() throws Exception {
        join("13800002501", "fg1005");
        join("13800002502", "fg1005", "fg1002");
        GuessListActivity boards = launch(new Intent(RuntimeEnvironment.getApplication(), GuessListActivity.class));
        ViewPager pager = (ViewPager) boards.findViewById(R.id.view_pager);
        assertEquals("月榜", pager.getAdapter().getPageTitle(0));
        assertEquals("赛季榜", pager.getAdapter().getPageTitle(1));
        // Both lists get the same checks. Both players show 0 coins won, so the one with two
        // guesses (2502) must be listed above the one with one guess (2501).
        for (final int list : new int[]{R.id.guess_total_lv, R.id.guess_hit_rate_lv}) {
            // Waits until the list is inflated and shows player 2501. Ui builds the nickname from
            // the phone's last four digits: "13800002501".substring(7) gives 2501.
            waitFor(() -> boards.findViewById(list) != null && Ui.texts(boards.findViewById(list)).contains("球迷2501"));
            String board = Ui.texts(boards.findViewById(list));
            // The expected rows are the TextView texts Ui.texts joins one per line: nickname,
            // team, the guess label, the guess count, the coins label and the coins won.
            assertTrue(board.contains("球迷2502\n曼联\n竞猜 \n2\n赢得金币 \n0\n"));
            assertTrue(board.indexOf("球迷2502") < board.indexOf("球迷2501"));
        }
    }
}
