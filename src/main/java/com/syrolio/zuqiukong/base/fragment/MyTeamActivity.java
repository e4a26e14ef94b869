/*
 * Shows the followed teams in a drag-sortable list and offers a menu entry to add more. onCreate
 * builds the toolbar, opens the database and creates the drawer helper. onResume then rebuilds the
 * list from the database each time, so returning to the screen shows the current order. Adding a
 * team leaves this screen for MainActivity and ends it.
 */
package com.syrolio.zuqiukong.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.mobeta.android.dslv.DragSortListView;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.base.adapters.DrawerLayoutHelp;
import com.syrolio.zuqiukong.base.adapters.MyTeamAdapter;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ColorUtil;

/**
 * 我的球队: 关注的球队按顺序排列, 拖动排序, 第一支为主队
 */
public class MyTeamActivity extends BaseActivity {

    private DragSortListView mDslv;
    private MyTeamAdapter mAdapter;
    private DrawerLayoutHelp mDrawerLayoutHelp;
    private ZqkongDB zqkongDB;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        // Must follow setContentView, since the toolbar is looked up in that layout.
        initToolBar();
        zqkongDB = ZqkongDB.getInstance(this);
        mDslv = (DragSortListView) findViewById(R.id.dslv_my_team);
        mDrawerLayoutHelp = new DrawerLayoutHelp(this, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    private void initToolBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("我的球队");
        // The toolbar colour comes from the stored home team and is set once per creation.
        mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
    }

    /**
     * 从数据库重新读取关注的球队, 添加球队返回后也是最新的顺序
     */
    private void loadTeams() {
        // A fresh adapter on each call mirrors the table; it is also the drop listener, so dropped
        // rows are handled by it.
        mAdapter = new MyTeamAdapter(this, zqkongDB.loadCheckTeams(), mDslv);
        mAdapter.setmDrawerLayoutHelp(mDrawerLayoutHelp);
        mDslv.setAdapter(mAdapter);
        mDslv.setDropListener(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_team, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer helper sees each item first; only items it declines reach the add-team check.
        if (mDrawerLayoutHelp.onMenuItemClick(item)) {
            return true;
        }
        if (item.getItemId() == R.id.menu_add_team) {
            // 选择球队页确认后会重新打开本页
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from_myteam_activity", true);
            startActivity(intent);
            // finish() drops this instance, so coming back means a new one whose onResume reloads
            // the list.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTeams();
        mDrawerLayoutHelp.onResume();
    }
}
