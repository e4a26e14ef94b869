/*
 * Lets the user pick favourite teams from a hot-team list and keeps each pick and its order in
 * zqkongDB. onCreate builds the views and asks AddBallTeamPresenter to load the list. The
 * presenter answers through setHotTeamList, which runs on the main thread via handler, stores the
 * teams, renumbers teams already checked and fills the adapter. Row clicks toggle a team's checked
 * flag and its order number in the database. The confirm button and the back key both refuse to
 * leave until zqkongDB reports at least one checked team.
 */
package com.syrolio.zuqiukong.base.activity;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.addteam.view.HotTeamListAdapter;
import com.syrolio.zuqiukong.addteam.view.NationalActivity;
import com.syrolio.zuqiukong.allmatch.view.AllTeamActivity;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.CountryArea;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.fragment.MyTeamActivity;
import com.syrolio.zuqiukong.base.presenter.AddBallTeamPresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.AddBallTeamViewInterface;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.JsonPkgParser;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 选择热门球队的主界面
 */
public class MainActivity extends InstrumentedActivity implements AddBallTeamViewInterface {
    private RelativeLayout allTeamLayout;   //全部球队
    private RelativeLayout nationTeamLayout;    //国家队
    private ListView hotTeamListView;       //热门球队列表
    private HotTeamListAdapter adapter;     //热门球队列表适配器
    private ImageView checkImageView;
    private ImageView confirmImageView; //确认按钮
    private ImageView searchImageView;
    private ProgressWheel mProgressWheel;
    private RelativeLayout titleRl;
    /**
     * Set from the "from_myteam_activity" extra and false when that extra is missing; it decides
     * whether confirming goes to MyTeamActivity or to NewHomeTeamMainActivity.
     */
    private Boolean isFromMyTeamActivity;

    /**
     * Starts empty and is replaced by the database list in setHotTeamList; click positions index
     * into it, so it must be in the same order as the adapter's rows.
     */
    private List<Team> hotTeams;

    private ZqkongDB zqkongDB;

    /**
     * Next order number given to a newly checked team. setHotTeamList sets it to the count of
     * checked teams, so with three checked teams holding 0, 1 and 2 the next check gets 3;
     * unchecking does not lower it.
     */
    private int mOrderNum = 0;

    /**
     * Created with the activity, so runnables posted here update views on the main thread
     * whichever thread the presenter calls back on.
     */
    private Handler handler = new Handler();
    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always shows the hint.
     */
    private long exitTime = 0;
    private AddBallTeamPresenter addBallTeamPresenter;

    public static void actionStart(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        isFromMyTeamActivity = getIntent().getBooleanExtra("from_myteam_activity",false);
        finViewById();
        setViewOnclickListener();
        zqkongDB = ZqkongDB.getInstance(this);

        setJPushTag();

        addBallTeamPresenter = new AddBallTeamPresenter(this,this);
        // Results come back through setHotTeamList or errorMessage, and both post to handler, so
        // they run only after onCreate has returned.
        addBallTeamPresenter.initAllHotTeam();  //初始化加载热门球队列表

        // This is assigned after the load request, but setHotTeamList defers its work through
        // handler, so this empty list is in place before the loaded teams replace it.
        hotTeams = new ArrayList<Team>();
    }

    private void setJPushTag() {
        JpushUtil.setPushTag(null, this);
    }

    private void finViewById() {
        hotTeamListView = (ListView) findViewById(R.id.lv_hot_team);
        allTeamLayout = (RelativeLayout) findViewById(R.id.ll_team_all);
        nationTeamLayout = (RelativeLayout) findViewById(R.id.ll_team_national);
        confirmImageView = (ImageView) findViewById(R.id.iv_title_confirm);
        searchImageView = (ImageView) findViewById(R.id.iv_title_search);
        titleRl = (RelativeLayout) findViewById(R.id.title_rl);
        // The title bar colour follows the stored home-team colour from ColorUtil.
        titleRl.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));

        mProgressWheel = (ProgressWheel)findViewById(R.id.progressbar);
        // Stays visible until setHotTeamList has filled the list; errorMessage does not hide it.
        mProgressWheel.setVisibility(View.VISIBLE);

        adapter = new HotTeamListAdapter(getApplicationContext());
        hotTeamListView.setAdapter(adapter);
    }

    private void setViewOnclickListener() {
        ViewOnClickListener viewOnClickListener = new ViewOnClickListener();
        allTeamLayout.setOnClickListener(viewOnClickListener);
        nationTeamLayout.setOnClickListener(viewOnClickListener);
        confirmImageView.setOnClickListener(viewOnClickListener);
        searchImageView.setOnClickListener(viewOnClickListener);

        // A checked flag of 0 means unchecked, so a click on such a row sets the flag to 1 and
        // gives the team the next mOrderNum; otherwise the click clears the flag and calls
        // unCheckTeam. Only the clicked row's icon is swapped, and the rest of the list is not
        // redrawn.
        hotTeamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView checkImageView = (ImageView) view.findViewById(R.id.item_hot_team_check);
                // The checked flag is keyed by getTeam_id, while the order update uses getId of
                // the same Team.
                if (zqkongDB.loadHotTeamChecked(hotTeams.get(position).getTeam_id()) == 0) {
                    checkImageView.setImageResource(R.mipmap.list_icon_check);
                    zqkongDB.saveHotTeamChecked(hotTeams.get(position).getTeam_id(), 1);
                    //点中的时候设置值
                    zqkongDB.updateTeamOrderNum(hotTeams.get(position).getId(), mOrderNum);
                    // Advancing after each check keeps order numbers in click order; for example,
                    // two checks after a load that found three checked teams get 3 and 4.
                    mOrderNum++;
                } else {
                    checkImageView.setImageResource(R.mipmap.list_icon_uncheck);
                    zqkongDB.saveHotTeamChecked(hotTeams.get(position).getTeam_id(), 0);
                    zqkongDB.unCheckTeam(hotTeams.get(position).getTeam_id());
                }
                setJPushTag();
            }
        });
    }

    /**
     * One click handler serves the four header views and picks the action by view id.
     */
    private class ViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_team_all://全部球队
                    Intent intentAll = new Intent(MainActivity.this, AllTeamActivity.class);
                    startActivity(intentAll);
                    break;
                case R.id.ll_team_national://全部国家队
                    Intent intentNational = new Intent(MainActivity.this, NationalActivity.class);
                    startActivity(intentNational);
                    break;
                case R.id.iv_title_confirm://确认按钮
                    // Leaving is allowed only when zqkongDB reports a checked team, and both
                    // branches finish this screen so that back does not return to it.
                    if (zqkongDB.getHotTeamIsChecked()) {
                        if(isFromMyTeamActivity){
                            Intent intent = new Intent(MainActivity.this,MyTeamActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            NewHomeTeamMainActivity.actionStart(MainActivity.this,null,null,null);
                            finish();
                        }
                    } else {
                        ToastUtil.showShort(MainActivity.this, "请先选择队伍");
                    }
                    break;
                case R.id.iv_title_search:
                    SearchAddTeamActivity.actionStart(MainActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key down event is consumed; any other key returns false without calling
        // super.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            zqkongDB.loadTeams();

            // Holds the most recently used package. It stays empty when usage stats are null or
            // empty, and that empty value then counts as another app being in front.
            String str = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService("usagestats");
                // The first top activity will be get by this way
                long time = System.currentTimeMillis();
                // We get usage stats for the last 10 seconds
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
                // Entries are keyed by last-used time, so lastKey is the newest; when two entries
                // share a time, only the later one in the list is kept.
                if (stats != null) {
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                    for (UsageStats usageStats : stats) {
                        mySortedMap.put(usageStats.getLastTimeUsed(),
                                usageStats);
                    }
                    if (mySortedMap != null && !mySortedMap.isEmpty()) {
                        str = mySortedMap.get(
                                mySortedMap.lastKey()).getPackageName();
                    }
                }
                // When the most recently used package is not this app, back is blocked until a
                // team is checked and otherwise gets default handling. The double-press exit below
                // is reached only when it is this app.
                if (!str.equals(getPackageName())) {
                    if (!zqkongDB.getHotTeamIsChecked()) {
                        ToastUtil.showShort(getApplicationContext(), "最少选择一支球队");
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            } else {
                // Older releases look at the base activity of the top task instead of usage stats.
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                        .getRunningTasks(2);

                if (ValidateUtil.isNotEmpty(runningTaskInfos)) {
                    ComponentName firstTaskName = runningTaskInfos.get(0).baseActivity;
                    if (!firstTaskName.getClassName().equals(getClass().getName())) {
                        // str is still empty on this path, so this comparison succeeds and the
                        // outcome rests only on the checked-team flag; when the top task's base
                        // activity is this class, control falls through to the double-press exit.
                        if (!str.equals(getClass().getName())) {
                            if (!zqkongDB.getHotTeamIsChecked()) {
                                ToastUtil.showShort(getApplicationContext(), "最少选择一支球队");
                                return true;
                            } else {
                                return super.onKeyDown(keyCode, event);
                            }
                        }
                    }
                }
            }

            // Double-press exit: a press more than 2000 ms after the last hint shows the hint and
            // restarts the window, and a press within the window finishes. For example, presses at
            // t and t+1500 ms exit, while presses at t and t+2500 ms show the hint twice.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(getApplicationContext(),"再按一次退出足球控");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void setAllCountry(CountryArea teams) {

    }

    @Override
    public void setHotTeamList(final List<Team> teams) {
        // Runs through handler because it touches the adapter and the progress wheel.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The received teams are stored through JsonPkgParser before the lists below are
                // read back from the database.
                JsonPkgParser.parseHotTeam(zqkongDB, teams);
                // Teams checked in earlier sessions are renumbered 0 to n-1 in loadCheckTeams
                // order, and mOrderNum continues after them, so new checks get higher numbers.
                if (zqkongDB.loadCheckTeams().size()!=0){
                    mOrderNum = zqkongDB.loadCheckTeams().size();
                    int i = 0;
                    for (Team team : zqkongDB.loadCheckTeams()){
                        zqkongDB.updateTeamOrderNum(team.getId(),i);
                        i++;
                    }
                }
                // hotTeams is the list passed to the adapter, which keeps click positions aligned
                // with rows.
                hotTeams = zqkongDB.loadTeamsNoOrder();
                LogUtil.d("MainActivity","zqkongDB.loadCheckTeams().size()"+zqkongDB.loadCheckTeams().size());
                adapter.addData(hotTeams);
                adapter.notifyDataSetChanged();
                mProgressWheel.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void setCountryALLMatch(List<AllMatchInfo> data, String areaid,View v) {

    }

    @Override
    public void setCountryTeamList(List<Team> list) {

    }

    @Override
    public void setMatchALLBallTeam(List<CountryTeam> data) {

    }

    @Override
    public void errorMessage(final String msg) {
        // Posted to the main thread, and any exception thrown while showing the toast is
        // swallowed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.showShort(MainActivity.this, msg);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return from the screens this one opens.
        adapter.notifyDataSetChanged();
        // Umeng session and page timing here are paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
