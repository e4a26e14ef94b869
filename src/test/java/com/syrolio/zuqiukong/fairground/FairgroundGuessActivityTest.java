/*
 * Tests the fun-guess detail screen for team "663" across several guess ids, each in a different
 * state. open launches the screen and returns once the list has at least one child. list and text
 * read views; text returns null for a missing row, so it can be used inside wait conditions. The
 * tests cover the option tags and comment order, login then joining with or without a comment,
 * comment, reply, like and report actions, and the share and rules dialogs.
 */
package com.syrolio.zuqiukong.fairground;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.fairground.view.FairgroundGuessActivity;
import com.syrolio.zuqiukong.login.view.LoginActivity;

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
public class FairgroundGuessActivityTest extends AppTestSupport {

    private static FairgroundGuessActivity open(String id) throws Exception {
        final FairgroundGuessActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), FairgroundGuessActivity.class)
                .putExtra(FairgroundGuessActivity.KEY_ID, id).putExtra(FairgroundGuessActivity.KEY_TEAM_ID, "663"));
        waitFor(() -> list(a).getChildCount() > 0);
        return a;
    }

    private static RecyclerView list(FairgroundGuessActivity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        // A null row yields null instead of throwing, which lets wait conditions poll rows that
        // are not laid out yet.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The option card, comments newest first with their replies until a page comes back empty; a drawn guess shows its answer. */
    @Test
    public void detailShowsOptionsCommentsAndDrawnAnswer() throws Exception {
        final FairgroundGuessActivity a = open("fg1001");
        assertEquals("我要竞猜", text(a.getWindow().getDecorView(), R.id.tv_join));
        // Guess "fg1001" offers three option tags in the flow layout.
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.flowlayout)).getChildCount());
        waitFor(() -> list(a).getAdapter().getItemCount() == 3);
        String shown = Ui.texts(list(a));
        // A comment and its reply are joined by a newline in the rendered text; the newer comment
        // must appear before the older one.
        assertTrue(shown.indexOf("我选择了阿森纳胜。\n梦剧场 回复 枪手阿森: 想多了") < shown.indexOf("曼联主场必胜!"));

        FairgroundGuessActivity drawn = open("fg1003");
        assertEquals("已结束", text(drawn.getWindow().getDecorView(), R.id.tv_join));
        // A drawn guess shows "已结束" on its button and its result row in the list.
        assertTrue(Ui.texts(list(drawn)).contains("结果\n8-12个"));
    }

    /** Logged out opens login; then nothing picked is refused, and two picks confirmed post the join and its comment. */
    @Test
    public void loginThenJoinMultipleChoiceGuessWithComment() throws Exception {
        final FairgroundGuessActivity a = open("fg1002");
        // While logged out, the join button starts LoginActivity instead of joining.
        a.findViewById(R.id.tv_join).performClick();
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Ui.signUp("13800001201");
        // The login result is delivered with code 1 and no data after signing up, as if login had
        // returned; the screen then reloads its list.
        Shadows.shadowOf(a).receiveResult(login, 1, null);
        waitFor(() -> list(a).getChildCount() > 0);

        a.findViewById(R.id.tv_join).performClick();
        // Joining with no option picked shows a hint instead of a confirm dialog.
        waitFor(() -> Ui.texts(a.getWindow().getDecorView()).contains("还没有选择答案"));
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.flowlayout);
        tags.getChildAt(1).performClick();
        // Tags 1 and 2 are picked, so the confirm dialog lists both names under the cost line.
        tags.getChildAt(2).performClick();
        a.findViewById(R.id.tv_join).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("你将消费30金币用于竞猜\n马夏尔\n拉什福德"));
        Ui.tap(confirm, "确定");
        // The wait needs both the joined header and the comment posted for the join, with the
        // picks joined by a comma.
        waitFor(() -> "已参与".equals(text(a.getWindow().getDecorView(), R.id.tv_join)) && Ui.texts(list(a)).contains("我选择了马夏尔,拉什福德。"));
        assertTrue(Ui.texts(list(a)).contains("我的选择\n马夏尔\n拉什福德\n答案\n等待公布结果"));
        assertTrue(Ui.texts(a.getWindow().getDecorView()).contains("提交成功"));
    }

    /** A join with the comment box unticked still reloads the header as joined. */
    @Test
    public void joinWithoutCommentShowsJoined() throws Exception {
        Ui.signUp("13800001251");
        final FairgroundGuessActivity a = open("fg1001");
        waitFor(() -> list(a).getAdapter().getItemCount() == 3);
        ((ViewGroup) a.findViewById(R.id.flowlayout)).getChildAt(0).performClick();
        a.findViewById(R.id.tv_join).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) confirm.findViewById(R.id.cb_send_comment)).setChecked(false);
        Ui.tap(confirm, "确定");
        waitFor(() -> "已参与".equals(text(a.getWindow().getDecorView(), R.id.tv_join)));
    }

    /** Comment, reply, like then report a comment; the counts come back from the server. */
    @Test
    public void commentReplyLikeAndReport() throws Exception {
        Ui.signUp("13800001301");
        final FairgroundGuessActivity a = open("fg1005");
        TextView input = (TextView) a.findViewById(R.id.commit_et);
        // The input is made the current focus before the comment button is used, so the screen
        // sees a focused input.
        Shadows.shadowOf(a).setCurrentFocus(input);
        a.findViewById(R.id.tv_comment_btn).performClick();
        input.setText("拜仁稳了");
        a.findViewById(R.id.send).performClick();
        waitFor(() -> Ui.texts(list(a)).contains("拜仁稳了"));

        list(a).getChildAt(1).findViewById(R.id.tv_reply).performClick();
        // The reply hint names the comment's author; the nickname carries the last four digits of
        // the phone number used at signup, "1301".
        assertEquals("回复 球迷1301", input.getHint().toString());
        input.setText("同意");
        a.findViewById(R.id.send).performClick();
        // The reply shows inside its comment's row, so the adapter count stays at 2 instead of
        // growing.
        waitFor(() -> Ui.texts(list(a)).contains("球迷1301:  同意") && list(a).getAdapter().getItemCount() == 2);

        final View like = list(a).getChildAt(1).findViewById(R.id.rl_good_ball);
        like.performClick();
        // The like view is expected to be unclickable while its request runs; waiting until it is
        // clickable again waits for that request to finish.
        waitFor(like::isClickable);
        assertEquals("1", text(list(a).getChildAt(1), R.id.tv_comment_praise_count));
        final View report = list(a).getChildAt(1).findViewById(R.id.rl_warning_ball);
        report.performClick();
        waitFor(report::isClickable);
        a.onRefresh();
        // After the refresh, the counts shown are the server's: praise "0" and report "1".
        waitFor(() -> "0".equals(text(list(a).getChildAt(1), R.id.tv_comment_praise_count))
                && "1".equals(text(list(a).getChildAt(1), R.id.tv_comment_warning_count)));
    }

    /** Share the guess's link, share a screenshot, and the rules dialog. */
    @Test
    public void shareLinkScreenshotAndRules() throws Exception {
        FairgroundGuessActivity a = open("fg1004");
        a.findViewById(R.id.tv_invite).performClick();
        // Item 0 of the share chooser opens a dialog whose message holds the guess link for
        // "fg1004".
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("http://store.guess.example:8081/funGuess/id/fg1004"));
        Shadows.shadowOf(a).clickMenuItem(R.id.menu_share);
        // The toolbar share item opens a chooser titled "分享到".
        assertEquals("分享到", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        a.findViewById(R.id.tv_guess_rule).performClick();
        assertTrue(Ui.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("竞猜规则"));
    }
}
