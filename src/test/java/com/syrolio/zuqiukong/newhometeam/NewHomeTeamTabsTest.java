/*
 * Checks the team home screen's tabs and the screens they lead to. Each test enters through a
 * helper that saves the team and starts the screen with actionStart. It then fetches a tab's
 * fragment by the pager's tag and reads rows from its RecyclerView, scrolling and moving the clock
 * until each row is bound. The tests cover the feed, seasons and squad tabs, the more-matches
 * list, the drawer, pushed trick notices, and a team without data.
 */
package com.syrolio.zuqiukong.newhometeam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatch.view.MatchActivity;
import com.syrolio.zuqiukong.allmatchdetail.view.MatchDetailActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.MyReceiver;
import com.syrolio.zuqiukong.newhometeam.view.HomeTeamMoreMatchActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamTrickListActivity;
import com.syrolio.zuqiukong.newhometeam.view.PicViewPagerDetailActivity;
import com.syrolio.zuqiukong.newhometeam.view.PlayerTransferActivity;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;
import com.syrolio.zuqiukong.review.view.WeiboReviewActivity;
import com.syrolio.zuqiukong.settings.view.SettingActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewHomeTeamTabsTest extends AppTestSupport {

    /**
     * Saves the team as followed, calls actionStart from a bare activity built by Robolectric, and
     * launches the intent it started. This way the tests receive the same extras that actionStart
     * puts in.
     */
    private static NewHomeTeamMainActivity home(String id, String name, String type) throws Exception {
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked(id, name, type);
        NewHomeTeamMainActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), id, name, type);
        return launch(nextStartedActivity());
    }

    private static View tab(NewHomeTeamMainActivity activity, int position) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        // This is the tag FragmentPagerAdapter gives its fragments, built from the pager's id and
        // the page index. The fragment only exists once the pager has created that page, hence the
        // wait.
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // First waits until the adapter holds more items than position, because pages load
        // asynchronously.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // A scroll is not laid out at once, so the clock moves 20 ms per check until a holder is
        // bound at that position.
        waitFor(() -> {
            advance(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Four tabs in the team's colour; the headline row leads to the fairground tab. */
    @Test
    public void tabsInTeamColourAndHeadlineOpensFairground() throws Exception {
        NewHomeTeamMainActivity activity = home("663", "曼联", "club");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.m_tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("动态", tabs.getTabAt(0).getText());
        assertEquals("乐园", tabs.getTabAt(3).getText());
        // The toolbar colour is looked up per team id, here the colour resource named for 663.
        assertEquals(activity.getResources().getColor(R.color.deep_color_663),
                ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());

        // Row 1 of the feed is the headline row; row 0 is the match row.
        View headline = row((RecyclerView) tab(activity, 0).findViewById(R.id.recyclerView), 1);
        assertEquals("竞猜", text(headline, R.id.m_newhometeam_fairground_title));
        assertEquals("该球队聊天室暂未开放", text(headline, R.id.m_fairground_user_content));
        headline.findViewById(R.id.m_newhometeam_match).performClick();
        // Page 3 is the last of the four tabs, the one titled 乐园.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The feed's match, news and post rows, the next page on scroll, the picture viewer, a post's comments and the match reminder. */
    @Test
    public void feedRowsNextPagePictureAndReminder() throws Exception {
        NewHomeTeamMainActivity activity = home("663", "曼联", "club");
        RecyclerView feed = (RecyclerView) tab(activity, 0).findViewById(R.id.recyclerView);
        View match = row(feed, 0);
        assertEquals("切尔西", text(match, R.id.m_newHometeam_match_teamB_name));
        assertEquals("曼联主场力克阿森纳", text(row(feed, 2), R.id.m_weibo_news_title));
        assertEquals("今天的训练课，全队状态出色", text(row(feed, 5), R.id.m_weibo_content));
        // Row 6 comes from the next page, which scrolling towards the end requests, so the wait
        // repeats until that row is bound with post content.
        waitFor(() -> row(feed, 6).findViewById(R.id.m_weibo_content) != null);
        assertEquals("转发：三分到手！", text(row(feed, 6), R.id.m_weibo_content));

        // Tapping the picture passes the picture list as the imageUrl extra; with one picture, the
        // viewer has one page.
        row(feed, 5).findViewById(R.id.m_weibo_imageview).performClick();
        Intent pictures = nextStartedActivity();
        assertEquals("http://static.example/weibo/large/w001.jpg", pictures.getStringArrayListExtra("imageUrl").get(0));
        PicViewPagerDetailActivity viewer = launch(pictures);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pic_viewpager)).getAdapter().getCount());
        View post = row(feed, 5);
        // A dash would mean no comment count; tapping the count view opens the post's comment
        // screen.
        assertFalse("-".equals(text(post, R.id.m_weibo_review_count)));
        post.findViewById(R.id.m_weibo_review_count).performClick();
        WeiboReviewActivity review = launch(nextStartedActivity());
        LinearLayout comments = (LinearLayout) review.findViewById(R.id.weibo_data);
        waitFor(() -> comments.getChildCount() >= 3);   // the post and its two comments

        match = row(feed, 0);
        match.findViewById(R.id.m_newhometeam_match).performClick();
        // The match id is read from the Bundle extra of the detail intent the row starts, so the
        // reminder can be looked up in the database.
        String matchId = nextStartedActivity().getBundleExtra("Bundle").getString("Match_Id");
        ZqkongDB db = ZqkongDB.getInstance(activity);
        match.findViewById(R.id.m_newhometeam_match_playicon).performClick();
        assertEquals("比赛提示", ShadowToast.getTextOfLatestToast());
        // The play icon toggles the reminder: the first click stores 1 and shows the toast, and
        // the second sets it back to 0.
        assertEquals(1, db.loadMatchChecked(matchId));
        match.findViewById(R.id.m_newhometeam_match_playicon).performClick();
        assertEquals(0, db.loadMatchChecked(matchId));
    }

    /** One season card per competition with its record; the card opens the competition. */
    @Test
    public void seasonCardShowsRecordAndOpensCompetition() throws Exception {
        NewHomeTeamMainActivity activity = home("663", "曼联", "club");
        RecyclerView seasons = (RecyclerView) tab(activity, 1).findViewById(R.id.recycleview);
        View card = row(seasons, 0);
        assertEquals(1, seasons.getAdapter().getItemCount());
        assertEquals("英格兰超级联赛 15/16", text(card, R.id.tv_league_name) + " " + text(card, R.id.league_time));
        // 10 points match 3 wins, 1 draw and 1 loss at 3 points a win: 3 × 3 + 1 = 10.
        assertEquals("10 2 1", text(card, R.id.tv_points_num) + " " + text(card, R.id.tv_difference_goal_num) + " " + text(card, R.id.tv_history_num));
        assertEquals("3 1 1", text(card, R.id.tv_win_count) + " " + text(card, R.id.tv_flat_count) + " " + text(card, R.id.tv_lose_count));
        card.performClick();
        Intent competition = nextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), competition.getComponent().getClassName());
        // The card passes its competition id as a string extra.
        assertEquals("8", competition.getStringExtra(MatchDetailActivity.COMPETITIONID));
    }

    /** The squad by position; a person opens the player screen, the title card the transfers. */
    @Test
    public void squadByPositionOpensPlayerAndTransfers() throws Exception {
        NewHomeTeamMainActivity activity = home("663", "曼联", "club");
        View squad = tab(activity, 2);
        RecyclerView groups = (RecyclerView) squad.findViewById(R.id.recycleview);
        View coaches = row(groups, 0);
        // There are five position groups, from coaches at index 0 to goalkeepers at index 4.
        assertEquals(5, groups.getAdapter().getItemCount());
        assertEquals("教练", text(coaches, R.id.tv_position_title));
        assertEquals("守门员", text(row(groups, 4), R.id.tv_position_title));
        ((ViewGroup) row(groups, 0).findViewById(R.id.content)).getChildAt(0).performClick();
        Intent person = nextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("366300", person.getStringExtra("PersonId"));

        squad.findViewById(R.id.rl_player_title).performClick();
        PlayerTransferActivity transfers = launch(nextStartedActivity());
        ViewGroup in = (ViewGroup) transfers.findViewById(R.id.ll_transfer_in);
        // Transfers load asynchronously; the clock moves 300 ms per check until the single
        // incoming transfer is added.
        waitFor(() -> {
            advance(300);
            return in.getChildCount() == 1;
        });
        assertEquals("马夏尔 摩纳哥 5000万欧元", text(in.getChildAt(0), R.id.transfer_name) + " "
                + text(in.getChildAt(0), R.id.transfer_from) + " " + text(in.getChildAt(0), R.id.transfer_cost));
    }

    /** More matches from the feed by date; earlier ones on pull-down; the refresh menu starts over. */
    @Test
    public void moreMatchesByDateEarlierOnPullDownAndRefreshMenu() throws Exception {
        NewHomeTeamMainActivity home = home("663", "曼联", "club");
        row((RecyclerView) tab(home, 0).findViewById(R.id.recyclerView), 0).findViewById(R.id.m_newHometeam_match_more).performClick();
        HomeTeamMoreMatchActivity activity = launch(nextStartedActivity());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.match_time).startsWith("2016-05-01"));
        // onRefresh is the pull-down path; it adds the earlier matches in front, so the count
        // doubles and the first date moves earlier.
        activity.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.match_time).startsWith("2016-04-02"));
        // load asks for further matches; with none left, the footer shows 暂无更多.
        activity.load();
        waitFor(() -> "暂无更多".equals(text(list, R.id.load_tv)));
        // The refresh menu drops the earlier pages and reloads only the first two matches.
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /** The drawer's user header, followed teams and entries. */
    @Test
    public void drawerListsFollowedTeamsAndOpensEntries() throws Exception {
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("961", "拜仁慕尼黑", "club");
        NewHomeTeamMainActivity activity = home("663", "曼联", "club");
        View drawer = activity.findViewById(R.id.m_drawer);
        assertEquals("用户/登录", text(drawer, R.id.user_name));
        ViewGroup teams = (ViewGroup) drawer.findViewById(R.id.content);
        // Both saved teams are listed, and 961, saved first, is at index 0.
        assertEquals(2, teams.getChildCount());
        assertEquals("拜仁慕尼黑", text(teams.getChildAt(0), R.id.item_sidebar_tv));
        teams.getChildAt(0).performClick();
        // Each drawer entry starts its screen only after a delay, so the clock moves 350 ms before
        // the started intent is read.
        advance(350);
        assertEquals("961", nextStartedActivity().getStringExtra(NewHomeTeamMainActivity.EXTRA_KEY_TEAMID));
        drawer.findViewById(R.id.sidebar_match).performClick();
        advance(350);
        assertEquals(MatchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        drawer.findViewById(R.id.iv_config).performClick();
        advance(350);
        assertEquals(SettingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Starting the drawer's screens must leave the home screen open.
        assertFalse(activity.isFinishing());
    }

    /** Trick pushes are stored, one per team and kind, and the home shows the team's notices. */
    @Test
    public void trickPushIsStoredAndShownOnTheHome() throws Exception {
        NewHomeTeamMainActivity activity = home("676", "利物浦", "club");
        Intent list = null;
        for (String attacker : new String[]{"阿森纳", "切尔西"}) {
            // Each type 6 push for team 676 starts the trick list. The two pushes differ only in
            // the atn name, and the loop keeps the intent started by the last one.
            new MyReceiver().onReceive(activity, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"6\",\"dti\":\"676\",\"dtn\":\"利物浦\",\"dtp\":\"club\","
                            + "\"ati\":\"661\",\"atn\":\"" + attacker + "\",\"pt\":\"2\",\"effectiveDiff\":\"3600000\"}"));
            waitFor(() -> true);
            list = nextStartedActivity();
        }
        assertEquals(NewHomeTeamTrickListActivity.class.getName(), list.getComponent().getClassName());
        ViewGroup notices = (ViewGroup) launch(list).findViewById(R.id.m_trick_notice_content_view);
        // Both pushes are stored, and the later one, from 切尔西, is the second notice.
        assertEquals(2, notices.getChildCount());
        View notice = notices.getChildAt(1);
        assertEquals("来自切尔西的攻击", text(notice, R.id.m_trick_notice_item_title));
        // effectiveDiff 3600000 ms is one hour, and the countdown reads 0小时59分59秒 once one second
        // has passed, so the wait covers the first tick.
        waitFor(() -> text(notice, R.id.m_trick_notice_item_dtime).equals("0小时59分59秒"));
    }

    /** A national team without data shows the empty feed notice and seasons view, and no transfers card. */
    @Test
    public void nationalTeamWithoutDataShowsEmptyStates() throws Exception {
        NewHomeTeamMainActivity activity = home("5368", "德国", "national");
        View seasons = tab(activity, 1);
        // The empty seasons layout appears only after the load returns, so this wait comes before
        // the toast check.
        waitFor(() -> seasons.findViewById(R.id.none_season_layout).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("暂无数据"));
        assertEquals(0, ((RecyclerView) tab(activity, 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, tab(activity, 2).findViewById(R.id.rl_player_title).getVisibility());
    }
}
