/*
 * Checks the hub screen reached from the match screen's drawer, with a team saved before each test
 * as the home team. The first test gives the signed-up user guess statistics and opens the hub. It
 * checks the coins, the task tip, the statistics and the once-a-day check-in, including that a new
 * hub instance still shows it done. It then checks that each hub row starts its screen. The second
 * test starts logged out, follows the path to login, and delivers a login result after signing up.
 */
package com.syrolio.zuqiukong.newguess;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatch.view.MatchActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.fairground.Ui;
import com.syrolio.zuqiukong.guess.view.GuessListActivity;
import com.syrolio.zuqiukong.login.view.AccountManageActivity;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.newguess.view.GuessDynamicActivity;
import com.syrolio.zuqiukong.newguess.view.MyGuessActivity;
import com.syrolio.zuqiukong.newguess.view.MyTaskActivity;
import com.syrolio.zuqiukong.newguess.view.NewGuessActivity;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewGuessActivityTest extends AppTestSupport {

    @Before
    public void homeTeam() {
        // Saved before every test, so a signed-in user's hub shows this team as the home team.
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("663", "曼联", "club");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The drawer's user icon opens the hub: coins, guess statistics, games, a check-in once a day, and the ways to the hub's screens. */
    @Test
    public void drawerOpensHubWithCoinsStatisticsCheckInAndScreens() throws Exception {
        AVUser user = Ui.signUp("13800002001");
        // Set on the current user before the hub loads, so the hub's statistics come from these
        // values.
        user.put("guess_total_count", 10);
        user.put("finish_guess_total_count", 8);
        user.put("guess_success_count", 5);
        user.put("guess_success_rate", 0.625);
        MatchActivity match = launch(new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class));
        match.findViewById(R.id.user_icon).performClick();
        // Moves the clock forward so that work scheduled after the drawer click runs before the
        // started activity is read.
        advance(400);
        final NewGuessActivity hub = launch(nextStartedActivity());
        waitFor(() -> "100".equals(text(hub, R.id.tv_score)) && "签到".equals(text(hub, R.id.tv_sign)));
        assertEquals("还有5个任务, 可赚560金币", text(hub, R.id.tv_task_tip));
        assertTrue(Ui.texts(hub.findViewById(R.id.ll_game)).contains("点球大战"));
        // 0.625 shows as 62% with the half dropped. Wrong is finished minus correct, 8 - 5 = 3,
        // and without result is total minus finished, 10 - 8 = 2.
        assertEquals("62%", text(hub, R.id.m_guess_data_rate));
        assertEquals("3", text(hub, R.id.m_guess_data_wrong_count));
        assertEquals("2", text(hub, R.id.m_guess_data_no_result));

        hub.findViewById(R.id.tv_sign).performClick();
        // Checking in pays 10 coins, taking 100 to 110, and completes one task, so the tip drops
        // from five tasks and 560 coins to four and 550.
        waitFor(() -> "110".equals(text(hub, R.id.tv_score)) && "已签到".equals(text(hub, R.id.tv_sign)));
        assertFalse(hub.findViewById(R.id.tv_sign).isEnabled());
        assertEquals("还有4个任务, 可赚550金币", text(hub, R.id.tv_task_tip));
        // A new instance must read the check-in state back rather than rely on the first hub's
        // views.
        final NewGuessActivity again = launch(new Intent(hub, NewGuessActivity.class));
        waitFor(() -> "已签到".equals(text(again, R.id.tv_sign)) && "110".equals(text(again, R.id.tv_score)));

        int[] rows = {R.id.rl_my_task, R.id.rl_my_coin, R.id.rl_guess_dynamic, R.id.rl_guess_list, R.id.rl_shop, R.id.rl_account};
        Class<?>[] screens = {MyTaskActivity.class, MyGuessActivity.class, GuessDynamicActivity.class, GuessListActivity.class,
                ShopWebViewActivity.class, AccountManageActivity.class};
        // rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStartedActivity().getComponent().getClassName());
        }
    }

    /** Logged out, the hub shows no coins nor statistics and leads to login; a login there shows the user and is reported back. */
    @Test
    public void loggedOutHubLeadsToLoginAndShowsUserAfterIt() throws Exception {
        final NewGuessActivity hub = launch(new Intent(RuntimeEnvironment.getApplication(), NewGuessActivity.class));
        assertEquals("用户/登录", text(hub, R.id.user_name));
        assertFalse(hub.findViewById(R.id.ll_score).isShown());
        assertTrue(hub.findViewById(R.id.no_data_rl).isShown());
        hub.findViewById(R.id.rl_my_task).performClick();
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Ui.signUp("13800002002");
        // Hands the hub a result with code 1 for the login intent. The hub then reloads for the
        // now signed-up user and sets its own result to RESULT_OK.
        Shadows.shadowOf(hub).receiveResult(login, 1, null);
        waitFor(() -> "100".equals(text(hub, R.id.tv_score)));
        assertEquals("主队：曼联", text(hub, R.id.user_team_name));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(hub).getResultCode());
    }
}
