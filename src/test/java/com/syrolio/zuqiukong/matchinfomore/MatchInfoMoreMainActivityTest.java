/*
 * Opens MatchInfoMoreMainActivity for several match ids and checks its pager pages. These are:
 * header, live links, timeline and recent form; the fixture kickoff card with its reminder; the
 * guess page with a gold guess; and statistics, head-to-head and lineups. Each screen is opened by
 * open, which returns once the pager has an adapter. Views filled later are awaited with waitFor
 * before they are asserted. Each test uses its own match id for its case.
 */
package com.syrolio.zuqiukong.matchinfomore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.matchinfomore.view.MatchInfoMoreMainActivity;
import com.syrolio.zuqiukong.newguess.model.ShopModel;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchInfoMoreMainActivityTest extends AppTestSupport {

    private static MatchInfoMoreMainActivity open(String matchId) throws Exception {
        // as MyReceiver opens it for a match notice: the nested Bundle with the match id
        Bundle bundle = new Bundle();
        bundle.putString(MatchInfoMoreMainActivity.Serializable_Key_Match_Id, matchId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchInfoMoreMainActivity.class).putExtra("Bundle", bundle);
        final MatchInfoMoreMainActivity a = launch(intent);
        // Returns only once the view pager has an adapter; the tests look up page views only after
        // that point.
        waitFor(() -> ((ViewPager) a.findViewById(R.id.m_viewpager)).getAdapter() != null);
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Header, live links while playing, the event timeline. */
    @Test
    public void playingMatchHeaderLiveLinksAndTimeline() throws Exception {
        final MatchInfoMoreMainActivity a = open("204007");
        assertEquals("皇家马德里", text(a.getWindow().getDecorView(), R.id.tv_team_a_name));
        assertEquals("西甲", text(a.getWindow().getDecorView(), R.id.tv_competition_name));
        // The score is matched with a regex, so any whitespace around the dash passes, for example
        // "1 - 1" or "1  -  1".
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_match_score).matches("1\\s+-\\s+1"));
        View live = a.findViewById(R.id.match_info_livevideo_live);
        assertEquals(View.VISIBLE, live.getVisibility());
        // The first live link starts WebViewActivity with the stream address under the RUL extra.
        a.findViewById(R.id.match_info_livevideo_live_text1).performClick();
        Intent web = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://media.example/live/match/204007/1", web.getStringExtra("RUL"));
        final LinearLayout events = (LinearLayout) a.findViewById(R.id.livevideo_events_list);
        assertTrue(events.getChildCount() >= 3);
        final LinearLayout last5 = (LinearLayout) a.findViewById(R.id.fragment_match_info_livevedio_last5_a);
        // The recent-form images are filled later than the page, so the first image's background
        // is awaited rather than checked at once.
        waitFor(() -> last5.findViewById(R.id.fragment_match_info_livevedio_last5_a_img0).getBackground() != null);
    }

    /** Fixture kickoff card with the reminder toggle. */
    @Test
    public void fixtureKickoffCardAndReminder() throws Exception {
        MatchInfoMoreMainActivity a = open("202016");
        assertEquals(View.VISIBLE, a.findViewById(R.id.match_info_livevideo_event_time_tips_main).getVisibility());
        assertEquals("22:00", text(a.getWindow().getDecorView(), R.id.match_info_livevideo_event_time_tips_time_short));
        assertTrue(text(a.getWindow().getDecorView(), R.id.match_info_livevideo_event_time_tips_date).startsWith("2016-05-01"));
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.match_info_livevideo_event_time_tips_time_full1));
        // The reminder is kept in the local database: one tap makes loadMatchChecked return 1 for
        // the match, and a second tap makes it return 0 again.
        a.findViewById(R.id.iv_remind).performClick();
        assertEquals(1, ZqkongDB.getInstance(a).loadMatchChecked("202016"));
        a.findViewById(R.id.iv_remind).performClick();
        assertEquals(0, ZqkongDB.getInstance(a).loadMatchChecked("202016"));
    }

    /** Picks the home side in each of the three shown options and submits with the gold (100-coin) button. */
    private static TextView goldGuess(String matchId) throws Exception {
        // The guess page is pager index 1. Of the six option items, only the visible ones are
        // picked, each on the home side through team_a_icon, and exactly three must be visible.
        final MatchInfoMoreMainActivity a = open(matchId);
        ((ViewPager) a.findViewById(R.id.m_viewpager)).setCurrentItem(1);
        waitFor(() -> a.findViewById(R.id.m_match_info_more_guess_item_game) != null
                && a.findViewById(R.id.m_match_info_more_guess_item_game).getVisibility() == View.VISIBLE);
        int picked = 0;
        for (int id : new int[]{R.id.m_match_info_more_guess_item_game, R.id.m_match_info_more_guess_item_corners,
                R.id.m_match_info_more_guess_item_possession, R.id.m_match_info_more_guess_item_offsides,
                R.id.m_match_info_more_guess_item_fouls, R.id.m_match_info_more_guess_item_yellow_cards}) {
            View item = a.findViewById(id);
            if (item.getVisibility() == View.VISIBLE) {
                item.findViewById(R.id.m_match_info_more_guess_item_team_a_icon).performClick();
                picked++;
            }
        }
        assertEquals(3, picked);
        TextView tips = (TextView) a.findViewById(R.id.m_match_info_more_guess_tips);
        // Before submitting, tips shows the gold price text; the caller watches this same view for
        // the submitted state.
        assertEquals("金币竞猜需100金币，查看", tips.getText().toString());
        // the gold button is the first one added to the menu
        ((ViewGroup) a.findViewById(R.id.m_match_info_more_guess_submit2)).getChildAt(0).performClick();
        return tips;
    }

    /** Guess while a fixture, logged in: the gold guess takes its 100 coins and comes back; short of coins it is refused. */
    @Test
    public void guessPickSubmitAndReload() throws Exception {
        // A fresh user signs up here and stays the current user for both guesses. After the first
        // gold guess, the score read through ShopModel is 0.
        AVUser u = new AVUser();
        u.setUsername("guessfan");
        u.setPassword("pw123456");
        u.signUpInBackground(null);
        final TextView tips = goldGuess("205008");
        waitFor(() -> tips.getText().toString().startsWith("已提交"));
        assertEquals(0, ShopModel.getMineInformation(u.getObjectId()).score);

        // a fresh screen loads the saved guess
        final MatchInfoMoreMainActivity again = open("205008");
        ((ViewPager) again.findViewById(R.id.m_viewpager)).setCurrentItem(1);
        waitFor(() -> again.findViewById(R.id.m_match_info_more_guess_tips) != null
                && text(again.getWindow().getDecorView(), R.id.m_match_info_more_guess_tips).startsWith("已提交"));

        // For 205007 the same gold submit is refused with a toast, and tips keeps the price text
        // instead of a submitted state.
        final TextView refused = goldGuess("205007");
        waitFor(() -> "扣分失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("金币竞猜需100金币，查看", refused.getText().toString());
        // Leaves no current user behind once the test ends.
        AVUser.logOut();
    }

    /** Statistics rows and head-to-head; both pitches filled. */
    @Test
    public void statsAndLineups() throws Exception {
        final MatchInfoMoreMainActivity a = open("201002");
        ViewPager pager = (ViewPager) a.findViewById(R.id.m_viewpager);
        // Page 2 holds the statistics. The wait ends only when head-to-head shows 2 rows and the
        // statistics table shows 6.
        pager.setCurrentItem(2);
        waitFor(() -> a.findViewById(R.id.fight_history_content) != null
                && ((LinearLayout) a.findViewById(R.id.fight_history_content)).getChildCount() == 2
                && ((LinearLayout) a.findViewById(R.id.fight_data_content)).getChildCount() == 6);
        // Page 3 holds the lineups: team a's GK3 slot shows number 1, team b's shows the name 布冯,
        // team a's bench has three entries, and team a's pitch is a GridLayout.
        pager.setCurrentItem(3);
        waitFor(() -> a.findViewById(R.id.match_formations_bg_a) != null
                && "1".equals(text(a.findViewById(R.id.match_formations_team_a_GK3), R.id.matc_person_view_number)));
        assertEquals("布冯", text(a.findViewById(R.id.match_formations_bg_b).findViewById(R.id.match_formations_team_b_GK3), R.id.matc_person_view_name));
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.match_formations_team_a_bench)).getChildCount());
        assertTrue(a.findViewById(R.id.match_formations_bg_a) instanceof GridLayout);
    }
}
