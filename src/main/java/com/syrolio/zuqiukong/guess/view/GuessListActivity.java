/*
 * Hosts the two ranking tabs through BaseTabViewpageActivity: GuessTotalListFragment first and
 * GuessHitRateList second. It also supplies the toolbar title and a share action. actionStart is
 * the way in from other screens. The share item screenshots the window and passes the bitmap to
 * Share.
 */
package com.syrolio.zuqiukong.guess.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseTabViewpageActivity;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.ScreenshotUtil;

import java.util.List;

/**
 * 竞猜榜单
 */
public class GuessListActivity extends BaseTabViewpageActivity {
    private final static String LOG_TAG = GuessListActivity.class.getSimpleName();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GuessListActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void initViewpagerFragmentList(List<Fragment> viewpagerFragmentList, List<String> titleList) {
        titleList.add("月榜");
        viewpagerFragmentList.add(new GuessTotalListFragment());

        titleList.add("赛季榜");
        viewpagerFragmentList.add(new GuessHitRateList());

    }

    @Override
    protected String getToolBarTitle() {
        return "竞猜榜单";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // The toolbar home arrow closes the screen and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            ret = true;
        } else {
            // After the share action the item still goes to super, so the base class also sees the
            // share selection.
            if (item.getItemId() == R.id.menu_share) {
                Bitmap screenshot = ScreenshotUtil.getWindowScreenshot(GuessListActivity.this);
                Share.shareByBitmap(GuessListActivity.this, screenshot);
            }
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the R.menu.home_team menu. It must contain menu_share for the share branch in
        // onOptionsItemSelected to fire.
        getMenuInflater().inflate(R.menu.home_team, menu);
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
