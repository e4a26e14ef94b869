/*
 * Tests the match-list screen under Robolectric after seeding one followed team. On the hot tab,
 * tapping a row must start the match-info screen with a Match_Id of 20 followed by four digits.
 * load() must add later days and onRefresh() must add earlier ones in front. The followed tab is
 * then shown and must settle at one row. rows() unwraps the HeaderViewListAdapter, so hot-tab
 * counts are of day rows only.
 */
package com.syrolio.zuqiukong.allmatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatch.view.HotMatchFragment;
import com.syrolio.zuqiukong.allmatch.view.MatchActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.matchinfomore.view.MatchInfoMoreMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest extends AppTestSupport {

    /** Hot matches by date, a row opens the match screen; the followed tab lists the followed team's. */
    @Test
    public void hotAndFollowedMatchesByDateAndARowOpensTheMatch() throws Exception {
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("961", "拜仁慕尼黑", "club");
        MatchActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals("热门", pager.getAdapter().getPageTitle(0));

        final ListView hot = (ListView) pager.getChildAt(0).findViewById(R.id.listview);
        // rows(hot) is null before any adapter is set, so the null check has to come before the
        // count.
        waitFor(() -> rows(hot) != null && rows(hot).getCount() > 0);
        // first page: 2016-04-23 .. 04-30 around the data set's today (2016-04-24), by Beijing date: 04-24, 04-25, 04-28
        ListAdapter adapter = rows(hot);
        assertEquals(3, adapter.getCount());
        View day = adapter.getView(0, null, hot);
        assertTrue(((TextView) day.findViewById(R.id.match_time)).getText().toString().startsWith("2016-04-2"));
        // Each day row nests its matches inside a content group, and child 0 is that day's first
        // match.
        ViewGroup rows = (ViewGroup) day.findViewById(R.id.content);
        assertTrue(rows.getChildCount() >= 1);
        rows.getChildAt(0).performClick();
        Intent next = nextStartedActivity();
        assertEquals(MatchInfoMoreMainActivity.class.getName(), next.getComponent().getClassName());
        // The match screen reads its id from a nested Bundle extra under the key Match_Id, and the
        // whole value must match the pattern.
        Bundle b = next.getBundleExtra("Bundle");
        assertTrue(b.getString("Match_Id").matches("20\\d{4}"));

        // load-more: the next week (3 more days); refresh: the week before (4 more days), merged in date order
        final HotMatchFragment fragment = (HotMatchFragment) activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        fragment.load();
        // load() adds three more days: 3 + 3 = 6 rows.
        waitFor(() -> rows(hot).getCount() == 6);
        fragment.onRefresh();
        // onRefresh() adds four earlier days in front: 6 + 4 = 10 rows, so row 0 is now the
        // earliest day in the list.
        waitFor(() -> rows(hot).getCount() == 10);
        View first = rows(hot).getView(0, null, hot);
        assertTrue(((TextView) first.findViewById(R.id.match_time)).getText().toString().startsWith("2016-04-16"));

        pager.setCurrentItem(1);
        // The second page's view exists only after the pager creates it, so the test waits for a
        // second child before looking up its list.
        waitFor(() -> pager.getChildCount() > 1);
        // Unlike the hot list, the followed list's settled count is checked on the wrapping
        // adapter itself, once the wrapped adapter exists.
        final ListView followed = (ListView) pager.getChildAt(1).findViewById(R.id.listview);
        // 961 plays on 2016-05-03 and 2016-05-08: nothing in the first week, so "no data" and the list stays empty
        waitFor(() -> rows(followed) != null && followed.getAdapter().getCount() == 1);
    }

    private static ListAdapter rows(ListView list) {
        // Returns null before any adapter is set. Otherwise it casts to HeaderViewListAdapter,
        // which ListView uses only when the list has header or footer views.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
