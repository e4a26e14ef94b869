/*
 * Tests the fairground cards of team "663" in two places: the team home's fourth tab and the
 * standalone FairgroundActivity. The tall-screen qualifier gives the RecyclerView room to lay out
 * all five cards as children, so getChildAt can reach each one. teamHome saves the team as checked
 * and opens its home, and tab fetches a pager page by the tag FragmentPagerAdapter gives its
 * fragments. The second test also joins a guess for a signed-up user outside the UI, and expects a
 * refresh to show the join.
 */
package com.syrolio.zuqiukong.fairground;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.fairground.view.FairgroundActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FairgroundActivityTest extends AppTestSupport {

    private static NewHomeTeamMainActivity teamHome() throws Exception {
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("663", "曼联", "club");
        return launch(new Intent(RuntimeEnvironment.getApplication(), NewHomeTeamMainActivity.class)
                .putExtra(NewHomeTeamMainActivity.EXTRA_KEY_TEAMID, "663").putExtra(NewHomeTeamMainActivity.EXTRA_KEY_TEAMNAME, "曼联"));
    }

    private static View tab(NewHomeTeamMainActivity home, int index) {
        // Pager fragments are tagged "android:switcher:<pager id>:<index>", so this works only for
        // pages the adapter has already created.
        return home.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
    }

    /** The team home's fairground tab lists the team's cards by level with status and last comment; a goods card opens its page. */
    @Test
    public void teamHomeTabListsCardsByLevelAndGoodsCardOpensItsPage() throws Exception {
        final RecyclerView list = (RecyclerView) tab(teamHome(), 3).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 5);
        // Each inner array holds the texts expected somewhere in the card at the same index; only
        // presence is checked, not order, and the arrays differ in length.
        String[][] cards = {{"本周日曼联主场迎战阿森纳", "参与竞猜", "想多了"}, {"下一场比赛曼联哪些球员会进球", "参与竞猜"},
                {"红魔战旗插上酋长球场", "我要众筹", "我参与了众筹。"}, {"全场角球数是多少", "已经结束"}, {"曼联15/16赛季主场球衣", "活动详情"}};
        for (int i = 0; i < cards.length; i++) {
            for (String text : cards[i]) {
                // The text is used as the failure message, so a failing run names the missing
                // text.
                assertTrue(text, Ui.texts(list.getChildAt(i)).contains(text));
            }
        }
        list.getChildAt(4).performClick();
        // The fifth card is the goods card, and its page URL is passed under
        // WebViewActivity.Key_URL.
        assertEquals("http://store.web.example:8081/goods/hg3001?app=1", nextStartedActivity().getStringExtra(WebViewActivity.Key_URL));
    }

    /** The feed's fairground row turns to the tab; the fairground screen shows a new join on a pull, and its empty view for a team without items. */
    @Test
    public void feedRowTurnsToTabPullShowsJoinAndEmptyTeamShowsEmptyView() throws Exception {
        AVUser user = Ui.signUp("13800001101");
        NewHomeTeamMainActivity home = teamHome();
        final View trend = tab(home, 0);
        waitFor(() -> Ui.texts(trend).contains("本周日曼联主场迎战阿森纳, 你猜结果如何?"));
        ((View) trend.findViewById(R.id.m_newhometeam_fairground_title).getParent()).performClick();
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        FairgroundActivity fairground = launch(new Intent(home, FairgroundActivity.class).putExtra(FairgroundActivity.KEY_TEAMID, "663"));
        final RecyclerView list = (RecyclerView) fairground.findViewById(R.id.recyclerView);
        // Waiting until the first card shows "参与竞猜" before joining makes the later change to "已参与"
        // a result of the refresh.
        waitFor(() -> list.getChildCount() == 5 && Ui.texts(list.getChildAt(0)).contains("参与竞猜"));
        // The join is made for the user directly, not through the screen, so only onRefresh can
        // bring it into view.
        Ui.joinGuess(user, "fg1001", "A");
        fairground.onRefresh();
        waitFor(() -> Ui.texts(list.getChildAt(0)).contains("已参与"));

        // Team "1240" has no fairground items, so the empty layout should become visible.
        final FairgroundActivity empty = launch(new Intent(home, FairgroundActivity.class).putExtra(FairgroundActivity.KEY_TEAMID, "1240"));
        waitFor(() -> empty.findViewById(R.id.none_park_layout).getVisibility() == View.VISIBLE);
    }
}
