/*
 * Checks the task screen and the code screen reached from its menu. A shared helper launches the
 * task screen and waits until its six rows are loaded. The tests then read the counts, the
 * progress bar and each row's state, and press the invite and exchange buttons. They also redeem
 * activity codes several times in a row, expecting a specific error text on the field after each
 * attempt.
 */
package com.syrolio.zuqiukong.newguess;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.avos.avoscloud.AVUser;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.fairground.Ui;
import com.syrolio.zuqiukong.newguess.view.CodeActivity;
import com.syrolio.zuqiukong.newguess.view.MyTaskActivity;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest extends AppTestSupport {

    private static MyTaskActivity open() throws Exception {
        final MyTaskActivity tasks = launch(new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class));
        // Loading is asynchronous, so callers only get the screen once all six task rows are
        // present.
        waitFor(() -> list(tasks).getAdapter().getCount() == 6);
        return tasks;
    }

    private static ListView list(MyTaskActivity tasks) {
        return (ListView) tasks.findViewById(R.id.lv_my_task);
    }

    private static View row(MyTaskActivity tasks, int position) {
        // Builds a fresh row view with no recycled view, so each call reflects the adapter's
        // current data.
        return list(tasks).getAdapter().getView(position, null, list(tasks));
    }

    /** Counts and the tasks with their states; invite shares the user's link and exchange opens the shop. */
    @Test
    public void tasksWithCountsStatesAndButtons() throws Exception {
        AVUser user = Ui.signUp("13800002101");
        MyTaskActivity tasks = open();
        String counts = Ui.texts(tasks.findViewById(R.id.title_rl));
        // A new user has only one task done, so five of the six remain; 560 coins is what those
        // five pay together.
        assertTrue(counts.contains("共6个任务") && counts.contains("还有5个任务待完成") && counts.contains("可以赚取560金币"));
        // 16 is one sixth of 100 with the fraction dropped.
        assertEquals(16, ((ProgressBar) tasks.findViewById(R.id.progressbar)).getProgress());   // 1 of 6 done
        String[] states = {"已完成", "未完成", "未完成", "未完成", "马上邀请", "马上去兑换"};
        for (int i = 0; i < states.length; i++) {
            assertTrue(Ui.texts(row(tasks, i)).contains(states[i]));
        }
        row(tasks, 4).findViewById(R.id.start_task).performClick();
        // Item 0 of the first dialog leads to a second dialog, which getLatestAlertDialog now
        // returns; its message carries the invite link built from this user's object id.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("http://store.web.football-app.example:8081/invite?uid=" + user.getObjectId()));
        row(tasks, 5).findViewById(R.id.start_task).performClick();
        assertEquals(ShopWebViewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** The menu's code screen: an empty code focuses the field; a code is redeemed once, a second use and an unknown code are refused. */
    @Test
    public void menuCodeScreenRedeemsACodeOnce() throws Exception {
        Ui.signUp("13800002102");
        Shadows.shadowOf(open()).clickMenuItem(R.id.menu_code);
        CodeActivity screen = launch(nextStartedActivity());
        final MaterialEditText code = (MaterialEditText) screen.findViewById(R.id.activity_code_et);
        screen.findViewById(R.id.start_task).performClick();
        assertTrue(code.isFocused());
        String[][] answers = {{"DERBY88", "恭喜你获得88金币"}, {"DERBY88", "你已经使用过该活动码"}, {"NOCODE1", "活动码不存在"}};
        for (final String[] answer : answers) {
            code.setText(answer[0]);
            // The error is cleared before each attempt, so the wait can only succeed on the
            // message this click produced.
            code.setError(null);
            screen.findViewById(R.id.start_task).performClick();
            waitFor(() -> code.getError() != null && answer[1].equals(code.getError().toString()));
        }
    }
}
