/*
 * Tests the crowdfunding trick detail screen, opened by trick id. open returns once the list has
 * at least one child, and text reads a view by id from the activity. The first test joins "tk2002"
 * with a comment and checks that the raised amount grows by the 20 coins the dialog states. It
 * then checks that the share link holds the trick id. The second test first spends the user's
 * coins on four guesses, then expects a hint and an unchanged join button.
 */
package com.syrolio.zuqiukong.fairground;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.fairground.view.FairgroundTrickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FairgroundTrickActivityTest extends AppTestSupport {

    private static FairgroundTrickActivity open(String id) throws Exception {
        final FairgroundTrickActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), FairgroundTrickActivity.class)
                .putExtra(FairgroundTrickActivity.KEY_ID, id));
        waitFor(() -> list(a).getChildCount() > 0);
        return a;
    }

    private static RecyclerView list(FairgroundTrickActivity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    /**
     * Looks the view up in the whole activity, so it fails if the id is not in the current layout.
     */
    private static String text(FairgroundTrickActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The trick's header and item, joining it with the comment, its link shared. */
    @Test
    public void trickDetailAndJoinWithComment() throws Exception {
        Ui.signUp("13800001401");
        final FairgroundTrickActivity a = open("tk2002");
        assertEquals("白衣军团封面霸屏", text(a, R.id.tv_trick_name));
        assertEquals("参加众筹", text(a, R.id.tv_join));
        assertTrue(Ui.texts(list(a)).contains("作用球队 \n巴塞罗那\n生效时长\n12小时"));
        // The raised amount is read before joining, so the check below is relative: if it shows
        // 100, 120 is expected after the join.
        final int raised = Integer.parseInt(text(a, R.id.tv_get_gold_num));

        a.findViewById(R.id.tv_join).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog states a cost of 20 coins, the same amount the raised total must grow
        // by.
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("你将消费20金币"));
        Ui.tap(confirm, "确定");
        // Both the joined header and the auto-posted join comment must appear before the totals
        // are compared.
        waitFor(() -> "已参与".equals(text(a, R.id.tv_join)) && Ui.texts(list(a)).contains("我参与了众筹。"));
        assertEquals(raised + 20, Integer.parseInt(text(a, R.id.tv_get_gold_num)));

        a.findViewById(R.id.tv_invite).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 of the share chooser opens a dialog whose message holds the link for trick
        // "tk2002".
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("http://store.fairground.example:8081/trick/id/tk2002"));
    }

    /** A user who spent every coin on fun guesses is told to earn more, and the trick stays open. */
    @Test
    public void joinWithoutEnoughCoinsShowsHint() throws Exception {
        AVUser user = Ui.signUp("13800001402");
        // Each guess is joined with option "A" outside the screen, to use up the user's coins
        // before the trick is tried.
        for (String guess : new String[]{"fg1004", "fg1002", "fg1001", "fg1005"}) {
            Ui.joinGuess(user, guess, "A");
        }
        final FairgroundTrickActivity a = open("tk2001");
        a.findViewById(R.id.tv_join).performClick();
        // The confirm dialog still appears; the lack of coins is reported only after it is
        // accepted.
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog(), "确定");
        waitFor(() -> Ui.texts(a.getWindow().getDecorView()).contains("你的积分还不够哦,赶快做任务赚积分吧!"));
        // A refused join leaves the button on "参加众筹", so the trick stays open to join.
        assertEquals("参加众筹", text(a, R.id.tv_join));
    }
}
