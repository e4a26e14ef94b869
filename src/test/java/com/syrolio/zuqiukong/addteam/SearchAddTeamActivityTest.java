package com.syrolio.zuqiukong.addteam;

import android.database.DataSetObserver;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.base.activity.SearchAddTeamActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchAddTeamActivityTest extends AppTestSupport {

    /** Search from the team picker, follow a found team by tap; no match shows the "no data" view and no old row. */
    @Test
    public void keywordSearchFollowsByTapAndNoMatchShowsNoData() throws Exception {
        MainActivity picker = Robolectric.buildActivity(MainActivity.class).setup().get();
        picker.findViewById(R.id.iv_title_search).performClick();
        SearchAddTeamActivity search = launch(nextStartedActivity());
        SearchView box = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        final ListView list = (ListView) search.findViewById(R.id.lv_search);
        final View noData = search.findViewById(R.id.no_data_rl);

        box.setQuery("拜仁", true);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("拜仁慕尼黑", LeagueTeamActivityTest.text(row, R.id.item_hot_team_tv));
        list.performItemClick(row, 0, 0);
        assertTrue(ZqkongDB.getInstance(search).checkHasTeam("961"));

        final boolean[] told = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = list.getAdapter().getCount() == 0;
            }
        });
        box.setQuery("nothing-like-this", true);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertTrue(told[0]);   // the list is told that the old row is gone

        box.setQuery("FC Bayern", true);   // a space goes into the request path encoded
        waitFor(() -> list.getAdapter().getCount() == 1);
        box.setQuery("100%", true);   // a keyword that can't be decoded is searched as empty
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }
}
