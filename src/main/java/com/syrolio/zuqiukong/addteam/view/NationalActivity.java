/*
 * Lists national teams and lets the user toggle each one as followed, storing the choice in the
 * local database. onCreate builds the list and toolbar, then asks AddBallTeamPresenter for the
 * national teams; the answer arrives in setCountryTeamList or errorMessage, which both post their
 * UI work through the shared Handler. nationalList is set in the same posted runnable as the
 * adapter, and the row click handler indexes it by position. The toolbar's home arrow and the
 * confirm menu item both close the screen.
 */
package com.syrolio.zuqiukong.addteam.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.CountryArea;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.AddBallTeamPresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.AddBallTeamViewInterface;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * Description:国家队
 *
 */
public class NationalActivity extends BaseActivity implements AddBallTeamViewInterface {

    private static final String LOG_TAG = NationalActivity.class.getSimpleName();
    private HotTeamListAdapter adapter;
    private AddBallTeamPresenter addBallTeamPresenter; // 加载数据
    /**
     * Bound to the UI thread at construction, so presenter callbacks post their view changes
     * through it.
     */
    private Handler handler = new Handler();

    private List<Map<String, Object>> mData;
    private ListView nationalTeamListView;
    private ZqkongDB zqkongDB;
    private List<Team> nationalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_team);

        initView();

        addBallTeamPresenter = new AddBallTeamPresenter(this, this);
        addBallTeamPresenter.initCountryTeamList();

    }

    private void initView() {
        nationalTeamListView = (ListView) findViewById(R.id.lv_national_team);

        // 初始化ToolBar的一些属性
        initToolBar();

        // Looked up before the listener is attached; the listener reads it on each tap.
        zqkongDB = ZqkongDB.getInstance(this);

        nationalTeamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ImageView checkImageView = (ImageView) view.findViewById(R.id.item_hot_team_check);
                // Same toggle as the competition screen, but the team is stored with
                // saveNationalTeam: a flag of 0 means not chosen, so the tap saves the team and
                // stores 1; otherwise it only stores 0 and the saved team stays.
                if (zqkongDB.loadHotTeamChecked(nationalList.get(position).getTeam_id()) == 0) {
                    checkImageView.setImageResource(R.mipmap.list_icon_check);
                    zqkongDB.saveNationalTeam(nationalList.get(position));
                    zqkongDB.saveHotTeamChecked(nationalList.get(position).getTeam_id(), 1);


                } else {
                    checkImageView.setImageResource(R.mipmap.list_icon_uncheck);
                    zqkongDB.saveHotTeamChecked(nationalList.get(position).getTeam_id(), 0);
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
            // Fixed title, unlike the competition screen, which takes its title from the Intent.
            actionbar.setTitle("国家队");
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the confirm menu, whose menu_commit item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.confirm, menu);
        // Return true to display menu
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The home arrow finishes and reports the event as handled. The confirm item also
        // finishes, but its return value still comes from the superclass, as does the value for
        // any other item; for example, tapping menu_commit closes the screen and returns whatever
        // BaseActivity returns.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            if (item.getItemId() == R.id.menu_commit) {
                finish();
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Only the national team callback is used here; the other callbacks do nothing.
     */
    @Override
    public void setHotTeamList(List<Team> hotTeamList) {

    }

    @Override
    public void setCountryTeamList(final List<Team> countryList) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                // Assigned on the UI thread together with the adapter, so a tap always indexes the
                // list whose rows are shown; row n is nationalList.get(n).
                nationalList = countryList;

                // Uses the application context, and builds a new adapter on each delivery, so any
                // earlier rows are replaced.
                adapter = new HotTeamListAdapter(NationalActivity.this.getApplicationContext());
                adapter.addData(countryList);
                nationalTeamListView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void setAllCountry(CountryArea data) {

    }

    @Override
    public void setCountryALLMatch(List<AllMatchInfo> data, String areaid, View v) {

    }

    @Override
    public void setMatchALLBallTeam(List<CountryTeam> data) {

    }

    @Override
    public void errorMessage(final String message) {
        // Posting keeps the toast on the UI thread whatever thread calls this; any exception
        // thrown while showing it is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.showShort(NationalActivity.this, message);
                } catch (Exception e) {
                }
            }
        });
    }
}
