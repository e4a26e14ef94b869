/*
 * Task screen showing the user's task list and a progress header of finished against unfinished
 * tasks. getDate starts a GetDataThread that loads MyTask for the current user from ShopModel into
 * the shared field mMyTask and then posts an empty message to mHandler. The handler reads mMyTask
 * on the main thread and either shows the no-data layout or fills the adapter, progress bar and
 * header texts. It then hides the loading wheel and ends any refresh. A top pull clears the
 * adapter and loads again, and the menu opens CodeActivity.
 */
package com.syrolio.zuqiukong.newguess.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newguess.model.ShopModel;
import com.syrolio.zuqiukong.newguess.model.entity.MyTask;
import com.syrolio.zuqiukong.newguess.view.adapter.MyTaskAdapter;

public class MyTaskActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    private static final String LOG_TAG = MyTaskActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private ListView lv;
    private ProgressWheel mProgressBar;
    private MyTaskAdapter mAdapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private TextView myTaskNum;
    private TextView stillTask;
    private TextView moreGold;
    private RelativeLayout noDataRl;
    private RelativeLayout titleRl;
    private ProgressBar progressbar;
    /**
     * Written by the background thread and read by mHandler once its message arrives; null means
     * no data or a failed load.
     */
    private MyTask mMyTask;
    /**
     * Built during field initialisation on the main thread, so the Handler binds to the main
     * looper and handleMessage can touch views. The message carries nothing; all data comes from
     * mMyTask.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows no data when the task object, its task list or its summary is missing, so the
            // code below can use mytaskdate without a null check.
            if (!ValidateUtil.isNotEmpty(mMyTask) ||
                    !ValidateUtil.isNotEmpty(mMyTask.tasks) ||
                    !ValidateUtil.isNotEmpty(mMyTask.mytaskdate)) {
                noDataRl.setVisibility(View.VISIBLE);
            } else {
                noDataRl.setVisibility(View.GONE);
                // addData appends, which is why onRefresh clears the adapter before loading again.
                mAdapter.addData(mMyTask.tasks);
                mAdapter.notifyDataSetChanged();

                // With no unfinished tasks the bar is full, which also avoids dividing by zero
                // when both counts are 0.
                if (mMyTask.mytaskdate.unfinish == 0) {
                    progressbar.setProgress(100);
                } else {
                    // Finished share as a percentage, truncated by the int cast: finish 3 and
                    // unfinish 1 give 3/4*100 = 75, and finish 1 and unfinish 2 give 33.33, shown
                    // as 33.
                    progressbar.setProgress((int) (new Double(mMyTask.mytaskdate.finish).doubleValue()
                            / new Double(mMyTask.mytaskdate.finish +
                            mMyTask.mytaskdate.unfinish).doubleValue() * 100));
                }
                myTaskNum.setText("共" + (mMyTask.mytaskdate.finish + mMyTask.mytaskdate.unfinish) + "个任务");

                Spannable textSpan = new SpannableString("还有" + mMyTask.mytaskdate.unfinish + "个任务待完成");
                // The span starts at 2, the length of the two-character prefix, and covers the
                // digits of unfinish: for unfinish 12 it enlarges characters 2 to 4 by 1.5x.
                textSpan.setSpan(new RelativeSizeSpan(1.5f), 2, 2 + String.valueOf(mMyTask.mytaskdate.unfinish).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stillTask.setText(textSpan);

                moreGold.setText("可以赚取" + mMyTask.mytaskdate.unfinish_score + "金币");
                // The header stays hidden until the first successful load, and the no-data branch
                // does not hide it again.
                titleRl.setVisibility(View.VISIBLE);

            }
            // Runs in both branches, so loading, refreshing and list visibility are reset whether
            // or not data arrived.
            mProgressBar.setVisibility(View.GONE);
            mSwipyRefreshLayout.setRefreshing(false);
            lv.setVisibility(View.VISIBLE);
        }
    };

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyTaskActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_my_task_activity);

        initView();
        initSwipyRefresh();
        mAdapter = new MyTaskAdapter(this);
        lv.setAdapter(mAdapter);
        mProgressBar.setVisibility(View.VISIBLE);
        // The wheel is shown only for the first load; later loads started by a pull show the
        // refresh indicator instead.
        getDate();

    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lv = (ListView) findViewById(R.id.lv_my_task);
        noDataRl = (RelativeLayout) findViewById(R.id.no_data_rl);
        mProgressBar = (ProgressWheel) findViewById(R.id.my_task_progressbar);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.my_task_swipyrefreshlayout);
        myTaskNum = (TextView) findViewById(R.id.tv_my_task_num_l);
        stillTask = (TextView) findViewById(R.id.tv_still_task);
        moreGold = (TextView) findViewById(R.id.more_gold);
        titleRl = (RelativeLayout) findViewById(R.id.title_rl);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            final ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("我的任务");
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
    }

    private void initSwipyRefresh() {
        // Only a pull from the top starts a refresh.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Each call starts a new thread, and nothing stops two loads from running at once.
     */
    private void getDate() {
        GetDataThread getDataThread = new GetDataThread();
        getDataThread.start();
    }

    private class GetDataThread extends Thread {
        private String userId;

        /**
         * The user id is read on the main thread when the thread object is built; with no
         * signed-in user it stays null and is passed to ShopModel as null.
         */
        GetDataThread() {
            AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                userId = user.getObjectId();
            }
        }

        @Override
        public void run() {
            try {
                // The result is assigned before the message is sent, so the handler sees this
                // load's value when it runs.
                mMyTask = ShopModel.getTask(userId);
                Message msg = mHandler.obtainMessage();
                mHandler.sendMessage(msg);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                // Clearing the field makes the handler show the no-data layout instead of the
                // previous load's tasks.
                mMyTask = null;
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The list is emptied right away, so it shows no rows until the handler refills it.
        mAdapter.cleanData();
        mAdapter.notifyDataSetChanged();
        getDate();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the activity-code menu, whose item opens CodeActivity.
        getMenuInflater().inflate(R.menu.activity_code, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean tag;
        if (item.getItemId() == android.R.id.home) {
            finish();
            tag = true;
        } else {
            // Opens the code screen, and the event is still passed to super afterwards.
            if (item.getItemId() == R.id.menu_code) {
                CodeActivity.actionStart(this);
            }
            tag = super.onOptionsItemSelected(item);
        }
        return tag;
    }
}
