/*
 * Tests the post comment screen and the message center. Tests run under Robolectric with the live
 * user library, signing up fresh users and posting comments through the review model. A post's
 * content container holds the post's own layout at index 0 and one row per comment after it; row
 * finds a comment row by its text. The tests cover comments, replies, support votes, login
 * prompts, message tabs and the system-message flag kept in shared preferences.
 */
package com.syrolio.zuqiukong.review;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.news.NewsTest;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.mymessage.MyMessageActivity;
import com.syrolio.zuqiukong.mymessage.SystemMessageDetialActivity;
import com.syrolio.zuqiukong.review.model.ReviewModel;
import com.syrolio.zuqiukong.review.model.entity.WeiboComment;
import com.syrolio.zuqiukong.review.view.WeiboReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs with Robolectric's Conscrypt mode turned off for this class.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class ReviewAndMessageTest extends AppTestSupport {

    /**
     * A counter appended to each generated username, so two sign-ups within the same nanoTime
     * reading still differ.
     */
    private static int seq;

    /**
     * Signs up a new user with password pw, the given nickname and team 663. It returns
     * AVUser.getCurrentUser() rather than u, and the tests take ids and session tokens from that
     * current user.
     */
    private static AVUser signUp(String nick) {
        AVUser u = new AVUser();
        u.setUsername("fan" + System.nanoTime() + (seq++));
        u.setPassword("pw");
        u.put("nickName", nick);
        u.put("MyTeamId", "663");
        u.signUpInBackground(null);
        return AVUser.getCurrentUser();
    }

    private WeiboReviewActivity openPost(String id) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), WeiboReviewActivity.class)
                .putExtra(WeiboReviewActivity.WEIBO_ID, id));
    }

    /** The comment row (review_weibo_item) whose text is text. */
    private static View row(LinearLayout content, String text) {
        // Starts at index 1 because index 0 is the post's own layout, not a comment. Children
        // without a comment_content view are skipped, and null means no row has that text yet.
        for (int i = 1; i < content.getChildCount(); i++) {
            View c = content.getChildAt(i);
            TextView t = (TextView) c.findViewById(R.id.comment_content);
            if (t != null && text.equals(t.getText().toString())) return c;
        }
        return null;
    }

    @Test
    public void postShowsItsLayoutAndCommentsWithReplies() throws Exception {
        AVUser.logOut();
        // Logged out, the post still shows its comments and replies, and the login prompt is
        // visible.
        WeiboReviewActivity activity = openPost("w001");
        final LinearLayout content = (LinearLayout) activity.findViewById(R.id.weibo_data);
        waitFor(() -> row(content, "状态不错，周末必胜！") != null && row(content, "训练照真好看") != null);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);   // the instagram layout
        View first = row(content, "状态不错，周末必胜！");
        LinearLayout replies = (LinearLayout) first.findViewById(R.id.review_content);
        assertTrue(replies.getChildCount() >= 1);
        assertTrue(((TextView) replies.getChildAt(0)).getText().toString().contains("同意"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());

        WeiboReviewActivity retweet = openPost("w002");
        final LinearLayout content2 = (LinearLayout) retweet.findViewById(R.id.weibo_data);
        // A retweet post shows the forwarded text in its first child once at least one comment row
        // has joined it.
        waitFor(() -> content2.getChildCount() >= 2);
        assertEquals("@英超联赛:全场结束，曼联3-2阿森纳",
                ((TextView) content2.getChildAt(0).findViewById(R.id.dynamic_transpond_content_tv)).getText().toString());
    }

    @Test
    public void commentAndReplyAreKeptAndShown() throws Exception {
        // The signed-up user stays current for the whole test, so both posts are made as this
        // user.
        signUp("评论者");
        WeiboReviewActivity activity = openPost("w003");
        final LinearLayout content = (LinearLayout) activity.findViewById(R.id.weibo_data);
        waitFor(() -> content.getChildCount() == 1);
        EditText input = (EditText) activity.findViewById(R.id.commit_et);
        // Sending seems to depend on the input holding focus, so focus is set by hand the way a
        // tap would set it.
        Shadows.shadowOf(activity).setCurrentFocus(input);   // as a tap on it does
        input.setText("大名单不错");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> row(content, "大名单不错") != null);

        View mine = row(content, "大名单不错");
        mine.findViewById(R.id.user_name).performClick();
        // Tapping one's own name starts a reply whose hint names nobody.
        assertEquals("回复 ", input.getHint().toString());   // replying to oneself names nobody
        input.setText("补充一句");
        activity.findViewById(R.id.send).performClick();
        // The reply appears nested in the comment's reply list, giving it exactly one child.
        waitFor(() -> {
            View r = row(content, "大名单不错");
            return r != null && ((ViewGroup) r.findViewById(R.id.review_content)).getChildCount() == 1;
        });

        // on another's thread: the target follows the tapped reply line
        WeiboReviewActivity other = openPost("w001");
        final LinearLayout content1 = (LinearLayout) other.findViewById(R.id.weibo_data);
        waitFor(() -> row(content1, "状态不错，周末必胜！") != null);
        ViewGroup replies = (ViewGroup) row(content1, "状态不错，周末必胜！").findViewById(R.id.review_content);
        final int before = replies.getChildCount();
        EditText input1 = (EditText) other.findViewById(R.id.commit_et);
        Shadows.shadowOf(other).setCurrentFocus(input1);
        // Tapping a reply line targets that reply's author, which the hint then shows.
        replies.getChildAt(0).performClick();                 // 梦剧场's reply
        assertEquals("回复 梦剧场", input1.getHint().toString());
        input1.setText("说得好");
        other.findViewById(R.id.send).performClick();
        waitFor(() -> {
            View r = row(content1, "状态不错，周末必胜！");
            if (r == null) return false;
            ViewGroup g = (ViewGroup) r.findViewById(R.id.review_content);
            // The new reply is appended at index before. Non-breaking spaces are turned into plain
            // spaces so the text compares as it reads.
            return g.getChildCount() == before + 1
                    && ((TextView) g.getChildAt(before)).getText().toString().replace('\u00a0', ' ')
                            .equals("评论者 回复 梦剧场: 说得好");
        });
    }

    @Test
    public void supportIsAppliedAtOnceAndNeedsLogin() throws Exception {
        AVUser.logOut();
        WeiboReviewActivity loggedOut = openPost("w001");
        final LinearLayout content0 = (LinearLayout) loggedOut.findViewById(R.id.weibo_data);
        waitFor(() -> row(content0, "训练照真好看") != null);
        // While logged out a support tap only shows the login toast.
        row(content0, "训练照真好看").findViewById(R.id.rl_good_ball).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        signUp("点赞者");
        WeiboReviewActivity activity = openPost("w001");
        final LinearLayout content = (LinearLayout) activity.findViewById(R.id.weibo_data);
        waitFor(() -> row(content, "训练照真好看") != null);
        View row = row(content, "训练照真好看");
        final TextView count = (TextView) row.findViewById(R.id.tv_comment_praise_count);
        int before = Integer.parseInt(count.getText().toString());
        // The count goes up at once, and the button stays unclickable until the server answers;
        // the count must still be before + 1 after that.
        row.findViewById(R.id.rl_good_ball).performClick();
        assertEquals(String.valueOf(before + 1), count.getText().toString());   // at once
        final View good = row.findViewById(R.id.rl_good_ball);
        waitFor(good::isClickable);                                             // server answered
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // Switching the vote takes the support back off (count returns to before) and sets the
        // other count to 1.
        row.findViewById(R.id.rl_warning_ball).performClick();                 // switch to 吐槽
        waitFor(() -> row.findViewById(R.id.rl_warning_ball).isClickable());
        assertEquals(String.valueOf(before), count.getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_comment_warning_count)).getText().toString());
    }

    @Test
    public void myMessagesTabsAndSystemMessage() throws Exception {
        AVUser.logOut();
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Logged out, opening messages sends the user to login instead.
        MyMessageActivity.actionStart(host);
        Intent login = nextStartedActivity();
        assertEquals("com.syrolio.zuqiukong.login.view.LoginActivity", login.getComponent().getClassName());

        // A comments on w001, B replies to it: a mention for A
        AVUser a = signUp("甲");
        WeiboComment.ReviewUser userA = new WeiboComment.ReviewUser();
        userA.uid = a.getObjectId();
        userA.displayName = "甲";
        // A posts a top-level comment. It is then found again by its text to get its object id;
        // cid stays null if no comment with that text came back.
        ReviewModel.postWeiboComment("w001", "", "0", "甲的评论", "", new WeiboComment.ReviewUser(), userA, userA, a.getSessionToken());
        List<WeiboComment.Comments> comments = ReviewModel.getComments(a.getObjectId(), "w001", "0", 4, 1000);
        String cid = null;
        for (WeiboComment.Comments c : comments) if ("甲的评论".equals(c.text)) cid = c.objectId;
        AVUser b = signUp("乙");
        WeiboComment.ReviewUser userB = new WeiboComment.ReviewUser();
        userB.uid = b.getObjectId();
        userB.displayName = "乙";
        // B replies to A's comment by that id, naming A as target, which should put a mention in
        // A's first tab.
        ReviewModel.postWeiboComment("w001", cid, "1", "乙回复甲", "甲的评论", new WeiboComment.ReviewUser(), userB, userA, b.getSessionToken());
        AVUser.logOut();
        // Switches back to A, waiting until the login in the background has set the current user.
        AVUser.logInInBackground(a.getUsername(), "pw", null);
        waitFor(() -> AVUser.getCurrentUser() != null);

        // With SystemMessage true the system tab's dot is shown on open.
        RuntimeEnvironment.getApplication().getSharedPreferences("NewsMessage", Context.MODE_PRIVATE).edit()
                .putBoolean("SystemMessage", true).commit();
        MyMessageActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.my_message_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.m_mymessage_system_message_icon).getVisibility());
        waitFor(() -> NewsTest.page(pager, 0) != null && NewsTest.page(pager, 1) != null);
        final ListView mentions = (ListView) NewsTest.page(pager, 0).findViewById(R.id.listview);
        final ListView mine = (ListView) NewsTest.page(pager, 1).findViewById(R.id.listview);
        // Each of the first two tabs holds one row plus one extra, 1 + 1; clicking the mention
        // opens the post w001.
        waitFor(() -> mentions.getAdapter().getCount() == 1 + 1 && mine.getAdapter().getCount() == 1 + 1);
        mentions.getAdapter().getView(0, null, mentions).performClick();
        Intent post = nextStartedActivity();
        assertEquals(WeiboReviewActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("w001", post.getStringExtra(WeiboReviewActivity.WEIBO_ID));

        pager.setCurrentItem(2);
        // Selecting the system tab hides the dot and stores the flag as false. Reading with
        // default true and getting false shows the value was written, not just removed.
        assertEquals(View.GONE, activity.findViewById(R.id.m_mymessage_system_message_icon).getVisibility());
        assertTrue(!activity.getSharedPreferences("NewsMessage", Context.MODE_PRIVATE).getBoolean("SystemMessage", true));
        waitFor(() -> NewsTest.page(pager, 2) != null);
        final ListView system = (ListView) NewsTest.page(pager, 2).findViewById(R.id.listview);
        // Two system messages plus one extra row, 2 + 1.
        waitFor(() -> system.getAdapter().getCount() == 2 + 1);
        system.getAdapter().getView(0, null, system).performClick();   // 开赛季活动码
        SystemMessageDetialActivity detail = launch(nextStartedActivity());
        assertEquals("开赛季活动码", ((TextView) detail.findViewById(R.id.system_message_title)).getText().toString());
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Opening the message's detail copies its code to the clipboard, checked as the first item
        // of the primary clip.
        assertEquals("ZQK2016", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
