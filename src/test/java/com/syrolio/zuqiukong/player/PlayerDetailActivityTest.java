/*
 * Tests the person detail screen under Robolectric for players and coaches. The person helper
 * starts the screen through its static starter and waits until the expected tab count appears
 * (five for a player, three for a coach). The page helper then selects a tab and fetches that
 * tab's fragment view by its pager tag. Assertions join several TextViews into one string, so a
 * single comparison covers a whole header or row.
 */
package com.syrolio.zuqiukong.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.player.view.PlayerDetailActivity;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailActivityTest extends AppTestSupport {

    /**
     * The tab count doubles as the readiness signal: the wait ends only when the person's data has
     * produced that many tabs, so the wrong count for a person times out.
     */
    private static PlayerDetailActivity person(String personId, int tabs) throws Exception {
        PlayerDetailActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), personId);
        PlayerDetailActivity activity = launch(nextStartedActivity());
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.m_tablayout);
        waitFor(() -> tabLayout.getTabCount() == tabs);
        return activity;
    }

    /**
     * Selecting the position first makes the pager add that page's fragment. The tag follows the
     * form FragmentPagerAdapter uses, android:switcher:<pager id>:<position>, so the fragment can
     * be found in the activity's fragment manager.
     */
    private static View page(PlayerDetailActivity activity, int position) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.m_viewpager);
        pager.setCurrentItem(position);
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Reads a TextView's text as a String; throws if the id is missing or is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A player's header and five tabs, a coach's three; the menu shares the screen. */
    @Test
    public void headerTabsAndShare() throws Exception {
        PlayerDetailActivity activity = person("20112", 5);
        View header = activity.findViewById(R.id.top_player_rl);
        assertEquals("鲁尼 前锋 10号", text(header, R.id.player_name) + " " + text(header, R.id.player_position)
                + " " + text(header, R.id.player_shirt_num));
        assertEquals("英格兰 曼联", text(header, R.id.player_club_name) + " " + text(header, R.id.tv_club_name));
        assertEquals("伤停", ((TabLayout) activity.findViewById(R.id.m_tablayout)).getTabAt(3).getText());

        // The number of share records is taken before sharing, so the later wait only passes once
        // a new record has been added.
        int shared = ShareSDK.getShareRecords().size();
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The share menu opens a list dialog; item 0 is chosen, then the dialog that follows is
        // confirmed with its positive button.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShareSDK.getShareRecords().size() > shared);
        List<String> shares = ShareSDK.getShareRecords();
        // The newest share record must carry the platform prefix of item 0.
        assertTrue(shares.get(shares.size() - 1).startsWith("SinaWeibo: "));

        View coach = person("366300", 3).findViewById(R.id.top_player_rl);
        // A coach has no shirt number, so the joined string ends with a trailing space.
        assertEquals("范加尔 教练 ", text(coach, R.id.player_name) + " " + text(coach, R.id.player_position)
                + " " + text(coach, R.id.player_shirt_num));
    }

    /** The rating ring, the radar by position, the seasons line chart, body figures and season rows. */
    @Test
    public void dataTabChartsAndSeasonRows() throws Exception {
        View data = page(person("20112", 5), 0);
        // The rating ring text arrives after loading; 84 is the expected score.
        waitFor(() -> text(data, R.id.tv_grade_count).equals("84"));
        RadarChart radar = (RadarChart) data.findViewById(R.id.radarchart);
        assertEquals("射门", radar.getData().getXVals().get(0));
        // The radar has eight axes, one entry per axis in the first data set.
        assertEquals(8, radar.getData().getDataSets().get(0).getEntryCount());
        assertEquals("近5年联赛进球、助攻", text(data, R.id.player_linear_chart_title));
        assertEquals("176cm 83kg", text(data, R.id.m_playerdata_height_value) + " " + text(data, R.id.m_playerdata_weight_value));
        assertEquals("英超(2015/2016)", text(data, R.id.m_playerdata_item_title_name) + text(data, R.id.tv_season_name));
        // Values from the first and sixth items of the season row, joined with a space.
        assertEquals("8 83", text(data, R.id.m_playerdata_item_1_value) + " " + text(data, R.id.m_playerdata_item_6_value));
    }

    /** A defender's radar ends with sliding tackles, a coach gets personal rows, no scores give an empty ring. */
    @Test
    public void dataTabByKindOfPerson() throws Exception {
        // Person 366305 is a defender; index 7 is the last of the eight axes, and its label is
        // compared with its trailing space as stored.
        RadarChart defender = (RadarChart) page(person("366305", 5), 0).findViewById(R.id.radarchart);
        waitFor(() -> defender.getData() != null);
        assertEquals("铲球 ", defender.getData().getXVals().get(7));
        assertEquals(76f, defender.getData().getDataSets().get(0).getYVals().get(7).getVal(), 0f);

        // With a coach the first data tab shows personal rows in place of season stats, and the
        // line chart is hidden.
        View coach = page(person("366300", 3), 0);
        assertEquals("人物介绍", text(coach, R.id.m_playerdata_item_title_name));
        assertEquals("阿姆斯特丹", text(coach, R.id.m_playerdata_item_5_value));
        assertEquals(View.GONE, coach.findViewById(R.id.linechart).getVisibility());

        // Person 396102 has no scores: the radar gets a background but no data, and the ring reads
        // 0.
        View unscored = page(person("396102", 5), 0);
        RadarChart radar = (RadarChart) unscored.findViewById(R.id.radarchart);
        waitFor(() -> radar.getBackground() != null);
        assertNull(radar.getData());
        assertEquals("0", text(unscored, R.id.tv_grade_count));
    }

    /** Honours, career, injuries (one record or a list), the other tab, and the empty views. */
    @Test
    public void honoursCareerInjuriesAndOtherTabs() throws Exception {
        PlayerDetailActivity activity = person("20112", 5);
        ViewGroup honours = (ViewGroup) page(activity, 1).findViewById(R.id.m_player_layout);
        // Two children, so the honour row is at index 1; index 0 is not an honour row.
        waitFor(() -> honours.getChildCount() == 2);
        View honour = honours.getChildAt(1);
        assertEquals("英格兰超级联赛 2012/2013 冠军", text(honour, R.id.m_player_clob_name) + " "
                + text(honour, R.id.m_player_team_seaso_name) + " " + text(honour, R.id.m_player_team_win));
        ViewGroup career = (ViewGroup) page(activity, 2).findViewById(R.id.m_playercareer_layout);
        // Six children in all, written as 2 + 4; the child at index 2 is the 2015/2016 season row.
        assertEquals(2 + 4, career.getChildCount());
        assertEquals("2015/2016 曼联 28 8", text(career.getChildAt(2), R.id.m_playercareer_team_seaso_name) + " "
                + text(career.getChildAt(2), R.id.m_playercareer_team_name) + " " + text(career.getChildAt(2), R.id.m_playercareer_team_in)
                + " " + text(career.getChildAt(2), R.id.m_playercareer_team_goals));
        ViewGroup injury = (ViewGroup) page(activity, 3).findViewById(R.id.m_player_layout);
        waitFor(() -> injury.getChildCount() == 2);
        assertEquals("膝伤", text(injury.getChildAt(1), R.id.m_player_injured_type));
        // Tab 4, the other tab, shows the preferred foot.
        assertEquals("右脚", text(page(activity, 4), R.id.m_playerdata_item_4_value));

        // Person 366305 has a list of injuries, giving three children instead of the two seen for
        // a single record.
        ViewGroup injuries = (ViewGroup) page(person("366305", 5), 3).findViewById(R.id.m_player_layout);
        waitFor(() -> injuries.getChildCount() == 3);

        // A keeper with no injuries and no honours gets the empty-state images on both tabs.
        PlayerDetailActivity keeper = person("366302", 5);
        View noInjury = page(keeper, 3);
        View noHonour = page(keeper, 1);
        waitFor(() -> noInjury.findViewById(R.id.iv_none_injure).getVisibility() == View.VISIBLE
                && noHonour.findViewById(R.id.iv_none_honor).getVisibility() == View.VISIBLE);
    }
}
