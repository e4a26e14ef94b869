/*
 * Checks the guess timeline screen from end to end. A signed-up user joins one fun guess, and the
 * screen loads it asynchronously. Its single row must show the question, the picks and a pending
 * result, then start the guess screen for that id. A second, freshly signed-up user with no
 * guesses must get the empty view instead.
 */
package com.syrolio.zuqiukong.newguess;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.fairground.Ui;
import com.syrolio.zuqiukong.fairground.view.FairgroundGuessActivity;
import com.syrolio.zuqiukong.newguess.view.GuessDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuessDynamicActivityTest extends AppTestSupport {

    /** The user's fun guesses with picks and results; a row opens the guess; a user without guesses sees the empty view. */
    @Test
    public void timelineRowsOpenTheGuessAndEmptyUserSeesEmptyView() throws Exception {
        AVUser user = Ui.signUp("13800002401");
        Ui.joinGuess(user, "fg1004", "A,B");
        GuessDynamicActivity timeline = launch(new Intent(RuntimeEnvironment.getApplication(), GuessDynamicActivity.class));
        final ListView list = (ListView) timeline.findViewById(R.id.listview);
        // The list carries header or footer views, so its adapter is a wrapper; unwrapping it
        // counts only data rows, which is why a count of exactly 1 is expected.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertTrue(Ui.texts(row).startsWith("国家德比谁能破门? (可多选)\n"));
        // The picks A and B appear as the two option names, the answer line as a dash, and the
        // result as not yet out.
        assertTrue(Ui.texts(row).endsWith("我的选择\nC罗\n贝尔\n-\n答案\n结果未出\n"));
        row.performClick();
        Intent guess = nextStartedActivity();
        assertEquals(FairgroundGuessActivity.class.getName(), guess.getComponent().getClassName());
        assertEquals("fg1004", guess.getStringExtra(FairgroundGuessActivity.KEY_ID));

        // Signing up again makes this new user current, so the second launch loads an empty
        // timeline rather than the first user's guess.
        Ui.signUp("13800002402");
        final GuessDynamicActivity empty = launch(new Intent(RuntimeEnvironment.getApplication(), GuessDynamicActivity.class));
        waitFor(() -> empty.findViewById(R.id.error_layout).isShown()
                && Ui.texts(empty.findViewById(R.id.error_layout)).contains("暂无数据"));
    }
}
