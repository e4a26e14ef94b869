/*
 * Searches teams for text typed into a toolbar SearchView and lets the user check results into
 * zqkongDB. The query is tracked as it is typed and can be submitted from the keyboard or from a
 * menu item. startSearch clears the list, shows the progress wheel and runs GetDataTask, which
 * calls DataModel.getSearchTeam off the main thread and fills the adapter in onPostExecute.
 * mTeamList holds the latest results so that row clicks can find the team at each position, and
 * checking a row saves that team and sets its checked flag.
 */
package com.syrolio.zuqiukong.base.activity;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.adapters.SearchAddTeamAdapter;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.TDevice;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.data.model.DataModel;

import java.util.List;

public class SearchAddTeamActivity extends BaseActivity {
    private SearchView mSearchView;
    private ListView mLv;
    private SearchAddTeamAdapter mAdapter;
    private String mSearchContent;
    /**
     * Latest search result, replaced when each search completes and null when the fetch threw; row
     * clicks index into it.
     */
    private List<Team> mTeamList;
    private RelativeLayout noDataRl;
    private ProgressWheel progressWheel;
    private ZqkongDB zqkongDB;
    /**
     * Task for the current search, kept so that a new search can cancel it.
     */
    private GetDataTask mGetDataTask;
    
    public static void actionStart(Context context) {
        Intent i = new Intent(context, SearchAddTeamActivity.class);
        context.startActivity(i);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_search_team_activity);
        initView();
    }
    
    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLv = (ListView)findViewById(R.id.lv_search);
        mAdapter = new SearchAddTeamAdapter(this);
        zqkongDB = ZqkongDB.getInstance(this);
        mLv.setAdapter(mAdapter);
        noDataRl = (RelativeLayout)findViewById(R.id.no_data_rl);
        progressWheel = (ProgressWheel)findViewById(R.id.anim_progress);

        // The toolbar is optional in the layout; without it, no action bar setup or colour is
        // applied.
        if(mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("");

            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
        // Checking a row saves the whole Team with saveNationalTeam and sets its flag to 1;
        // unchecking only sets the flag to 0 and leaves the saved team in place.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView checkImageView = (ImageView) view.findViewById(R.id.item_hot_team_check);
                if (zqkongDB.loadHotTeamChecked(mTeamList.get(position).getTeam_id()) == 0) {
                    checkImageView.setImageResource(R.mipmap.list_icon_check);
                    zqkongDB.saveNationalTeam(mTeamList.get(position));
                    zqkongDB.saveHotTeamChecked(mTeamList.get(position).getTeam_id(), 1);
                } else {
                    checkImageView.setImageResource(R.mipmap.list_icon_uncheck);
                    zqkongDB.saveHotTeamChecked(mTeamList.get(position).getTeam_id(), 0);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if(item.getItemId() == R.id.search_text) {
            if(ValidateUtil.isNotEmpty(mSearchContent)) {
                startSearch(mSearchContent);
            }
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // mSearchView exists only after this inflation, so setSearch has to run here rather than
        // in onCreate.
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) search.getActionView();
        mSearchView.setIconifiedByDefault(false);//设置展开后图标的样式,这里只有两种,一种图标在搜索框外,一种在搜索框内
        // Scales 250 by TDevice.getDensity(); for example, a density of 2.0 gives a maximum width
        // of 500 pixels.
        mSearchView.setMaxWidth((int)(TDevice.getDensity() * 250));
        setSearch();
        return super.onCreateOptionsMenu(menu);
    }

    
    /**
     * 设置搜索控件
     */
    private void setSearch() {
        mSearchView.setQueryHint("搜索");//通过布局文件或者此方法设置控件的提示内容
        mSearchView.requestFocus();//控件是否获得焦点
        //监听搜索框内容变化
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startSearch(query);
                // Returning false lets SearchView also carry out its default submit action.
                return false;
            }
            
            @Override
            public boolean onQueryTextChange(String query) {
                // Keeps the typed text so that the search_text menu item can search without a
                // keyboard submit.
                mSearchContent = query;
                return true;
            }
        });
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);   //显示键盘并调整布局
    }

    /**
     * Runs one search off the main thread, and its result and networkError flag reach
     * onPostExecute on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Team>> {
        String searchContent;
        boolean networkError;

        GetDataTask(String searchContent) {
            this.searchContent = searchContent;
        }

        @Override
        protected List<Team> doInBackground(Void... params) {
            // A network error leaves null and flags the failure for onPostExecute.
            List<Team> teams = null;
            try {
                teams = DataModel.getSearchTeam(searchContent);
            } catch (NetworkErrorException e) {
                networkError = true;
                e.printStackTrace();
            }
            return teams;
        }

        @Override
        protected void onPostExecute(List<Team> teams) {
            super.onPostExecute(teams);
            // Stored even when null, so clicks always index into this search's list.
            mTeamList = teams;
            progressWheel.setVisibility(View.GONE);
            // Three outcomes: results fill the adapter; a network error shows a toast and keeps
            // the no-data view hidden; anything else shows the no-data view.
            if(ValidateUtil.isNotEmpty(teams)) {
                noDataRl.setVisibility(View.GONE);
                mAdapter.addData(teams);
                mAdapter.notifyDataSetChanged();
            } else if (networkError) {
                ToastUtil.showShort(SearchAddTeamActivity.this, "网络异常");
                mAdapter.notifyDataSetChanged();
            } else {
                noDataRl.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void startSearch(String query) {
        // Old rows are cleared before the new request, so results of different searches never mix.
        mAdapter.cleanData();
        noDataRl.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        mSearchContent = query;
        // cancel(false) lets the old request finish in the background, but AsyncTask then skips
        // its onPostExecute, so a slower earlier search cannot overwrite these results.
        if (mGetDataTask != null) {
            mGetDataTask.cancel(false);
        }
        mGetDataTask = new GetDataTask(query);
        mGetDataTask.execute();
    }
}
