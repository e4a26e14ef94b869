/*
 * Checks the coin history screen after a sign-up and one joined guess. The list groups entries by
 * day, and the single day row holds three entries whose amounts and running balances chain
 * together. The gold menu item must then open the coin instructions page in the web view.
 */
package com.syrolio.zuqiukong.newguess;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.fairground.Ui;
import com.syrolio.zuqiukong.newguess.view.MyGuessActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyGuessActivityTest extends AppTestSupport {

    /** The day's coin entries newest first with their balances; the menu opens the coin instructions. */
    @Test
    public void coinHistoryByDayNewestFirst() throws Exception {
        AVUser user = Ui.signUp("13800002301");
        Ui.joinGuess(user, "fg1004", "A,C");
        MyGuessActivity coins = launch(new Intent(RuntimeEnvironment.getApplication(), MyGuessActivity.class));
        final ListView list = (ListView) coins.findViewById(R.id.listview);
        final ListAdapter days = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> days.getCount() == 1);
        String day = Ui.texts(days.getView(0, null, list));
        // (?s) lets .* cross line breaks, which covers the time lines not matched exactly. Read
        // from the bottom up, the balances add up: sign-up +100 gives 100, the guess -50 gives 50,
        // and the task reward +20 gives 70.
        assertTrue(day.matches("(?s)\\d{4}-\\d\\d-\\d\\d\n完成任务: 参与趣味竞猜\n任务奖励  \\d\\d:\\d\\d\n\\+20\n余额 70\n"
                + "参与竞猜: 国家德比谁能破门\\? \\(可多选\\)\n.*-50\n余额 50\n完成任务: 注册足球控\n.*\\+100\n余额 100\n"));

        Shadows.shadowOf(coins).clickMenuItem(R.id.menu_gold);
        Intent page = nextStartedActivity();
        assertEquals("http://store.web.example:8081/goldInstruction", page.getStringExtra(WebViewActivity.Key_URL));
    }
}
