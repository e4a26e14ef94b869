/*
 * Shows the teams of one competition and lets the user toggle each team as followed, storing the
 * choice in the local database. actionStart puts the competition id and name into the Intent, and
 * onCreate reads them back, sets up the list and toolbar, then asks AddBallTeamPresenter for that
 * competition's teams. The presenter answers through setMatchALLBallTeam or errorMessage, which
 * both post their UI work through the shared Handler. countryTeamsList holds the delivered teams,
 * and the row click handler indexes it by position.
 */
package com.syrolio.zuqiukong.addteam.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.adapters.LeagueTeamAdapter;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.CountryArea;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.AddBallTeamPresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.AddBallTeamViewInterface;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

import java.util.List;

/**
 * Description:球队列表
 */
public class LeagueTeamActivity extends BaseActivity implements AddBallTeamViewInterface {

    private static final String LOG_TAG = LeagueTeamActivity.class.getSimpleName();
    public static final String KEY_COMMPETIONID = "CommpetionId";
    public static final String KEY_COMMPETION_NAME = "CommpetionName1";
    private ListView lv;// 联赛球队列表
    private LeagueTeamAdapter adapter;
    private AddBallTeamPresenter addBallTeamPresenter; // 加载数据
    private List<CountryTeam> countryTeamsList;
    private ZqkongDB zqkongDB;// 数据库
    /**
     * Created while the activity is constructed, so posted runnables run on the UI thread, where
     * presenter callbacks may safely touch views.
     */
    private Handler handler = new Handler();
    private String commpetionName;
    private String commpetionId;

    /**
     * 进入"联赛球队列表"
     *
     * @param sourActivity
     * @param Competitionid
     */
    public static void actionStart(Context sourActivity, String Competitionid, String commpetionName) {
        Intent intent = new Intent(sourActivity, LeagueTeamActivity.class);
        intent.putExtra(KEY_COMMPETIONID, Competitionid);
        intent.putExtra(KEY_COMMPETION_NAME, commpetionName);
        sourActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_team);
        // Either extra is null if the activity was started without actionStart; the id goes to the
        // presenter and the name becomes the toolbar title.
        commpetionId = getIntent().getStringExtra(KEY_COMMPETIONID);
        commpetionName = getIntent().getStringExtra(KEY_COMMPETION_NAME);
        finViewById();
        zqkongDB = ZqkongDB.getInstance(this);

        addBallTeamPresenter = new AddBallTeamPresenter(this, this);
        // Only starts the load; results arrive later through setMatchALLBallTeam or errorMessage.
        addBallTeamPresenter.initMatchALLBallTeam(commpetionId);
    }

    /** 初始化 */
    private void finViewById() {
        lv = (ListView) findViewById(R.id.lv_league_team);
        // 初始化ToolBar的一些属性
        initToolBar();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The icon is changed directly on the tapped row's view, so the mark updates
                // without rebinding the adapter.
                ImageView checkImageView = (ImageView) view.findViewById(R.id.item_hot_team_check);

                // A stored flag of 0 means not chosen, so the tap saves the team and stores 1; any
                // other value counts as chosen, and the tap only stores 0, leaving the saved team
                // record in place. Example: the first tap on a new team reads 0, shows the check
                // icon and stores 1; a second tap reads 1 and shows the uncheck icon.
                if (zqkongDB.loadHotTeamChecked(countryTeamsList.get(position).getTeam_id()) == 0) {
                    checkImageView.setImageResource(R.mipmap.list_icon_check);
                    zqkongDB.saveCountryTeam(countryTeamsList.get(position));
                    zqkongDB.saveHotTeamChecked(countryTeamsList.get(position).getTeam_id(), 1);
                } else {
                    checkImageView.setImageResource(R.mipmap.list_icon_uncheck);
                    zqkongDB.saveHotTeamChecked(countryTeamsList.get(position).getTeam_id(), 0);
                }
            }
        });
    }

    /**
     * 初始化actionBar
     */
    private void initToolBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(commpetionName);
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
    }

    /**
     * This screen only requests a competition's teams, so the other presenter callbacks do
     * nothing.
     */
    @Override
    public void setHotTeamList(List<Team> hotTeamList) {

    }

    @Override
    public void setCountryTeamList(List<Team> countryList) {

    }

    @Override
    public void setAllCountry(CountryArea data) {
    }

    @Override
    public void setCountryALLMatch(List<AllMatchInfo> data, String areaid, View v) {

    }

    @Override
    public void setMatchALLBallTeam(final List<CountryTeam> data) {
        // The same list is handed to the adapter, so row position n maps to
        // countryTeamsList.get(n) in the click handler.
        countryTeamsList = data;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // When ValidateUtil reports no teams, only a toast appears and no adapter is
                    // set, so there are no rows to tap.
                    if (ValidateUtil.isNotEmpty(countryTeamsList)) {
                        adapter = new LeagueTeamAdapter(LeagueTeamActivity.this, data);
                        lv.setAdapter(adapter);
                    } else {
                        ToastUtil.showShort(LeagueTeamActivity.this, "没有联赛队伍");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void errorMessage(final String message) {
        // Posting keeps the toast on the UI thread whatever thread calls this; any exception
        // thrown while showing it is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.showShort(LeagueTeamActivity.this, message);
                } catch (Exception e) {
                }
            }
        });
    }
}
