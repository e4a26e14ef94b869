package com.syrolio.zuqiukong.base;

import android.view.View;
import android.widget.ListView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void hotTeamsLoadAndCheckedTeamLeadsToItsHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_hot_team);
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar).getVisibility());

        activity.findViewById(R.id.iv_title_confirm).performClick();
        assertEquals("请先选择队伍", ShadowToast.getTextOfLatestToast());

        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        ZqkongDB db = ZqkongDB.getInstance(activity);
        assertEquals("663", db.getHomeTeam().getTeam_id());

        activity.findViewById(R.id.iv_title_confirm).performClick();
        assertEquals(NewHomeTeamMainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondTapUnchecksTeam() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_hot_team);
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        list.performItemClick(row, 1, 1);
        assertEquals(false, ZqkongDB.getInstance(activity).getHotTeamIsChecked());
    }
}
