/*
 * Player search screen: a toolbar SearchView collects the query, and each search runs
 * ScoutModel.getSearchPlayer on an AsyncTask whose results fill a SearchPlayerAdapter list. The
 * query text is tracked as it is typed, so both submitting in the SearchView and the search_text
 * menu item start a search. Only the latest task counts, since starting a search cancels the
 * previous one. When it finishes, the task hides the spinner and shows results, a network toast or
 * the empty panel.
 */
package com.syrolio.zuqiukong.scout.view;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.TDevice;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.scout.view.adapter.SearchPlayerAdapter;
import com.syrolio.zuqiukong.scout.view.model.ScoutModel;
import com.syrolio.zuqiukong.scout.view.model.entity.SearchPlayer;

import java.util.List;

public class SearchPlayerActivity extends BaseActivity{

    private Toolbar mToolbar;
    private ListView mLv;
    private SearchPlayerAdapter mAdapter;
    /**
     * Updated on every keystroke by the query listener and read by the search_text menu item.
     */
    private String mSearchContent;
    private List<Team> mTeamList;
    private SearchView mSearchView;
    private RelativeLayout noDataRl;
    private ProgressWheel progressWheel;
    /**
     * Holds only the most recent search task so it can be cancelled when a new search starts.
     */
    private GetDataTask mGetDataTask;

    /**
     * 启动页面
     *
     * @param context
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchPlayerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_search_team_activity);

        initView();
    }

    private void initView(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLv = (ListView) findViewById(R.id.lv_search);
        mAdapter = new SearchPlayerAdapter(SearchPlayerActivity.this);
        mLv.setAdapter(mAdapter);

        TextView searchNoneAnswer = (TextView) findViewById(R.id.search_none_answer_tv);

        searchNoneAnswer.setText("暂无相关球员");

        noDataRl = (RelativeLayout) findViewById(R.id.no_data_rl);
        progressWheel = (ProgressWheel) findViewById(R.id.anim_progress);

        // The action bar is configured only when the layout supplies a toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("");

            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else if (item.getItemId() == R.id.search_text) {
            // An empty query is ignored; a search still falls through to the superclass handler.
            if (ValidateUtil.isNotEmpty(mSearchContent)) {
                startSearch(mSearchContent);
            }
            result = super.onOptionsItemSelected(item);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) search.getActionView();
        mSearchView.setIconifiedByDefault(false);
        // The 250 dp cap is converted to pixels; e.g. density 2.0 gives 500 px.
        mSearchView.setMaxWidth((int) (250 * TDevice.getDensity()));
        setSearch();
        return super.onCreateOptionsMenu(menu);
    }


    private void setSearch() {
        mSearchView.setQueryHint("搜索");
        mSearchView.requestFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startSearch(query);
                // Returning false lets the SearchView run its default submit handling after the
                // search starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mSearchContent = newText;
                return true;
            }
        });
        // Keeps the keyboard shown and resizes the layout around it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
    }

    private void startSearch(String searchContent) {
        // Old results, the empty panel and the spinner are reset before the new request is issued.
        mAdapter.cleanData();
        noDataRl.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);

        this.mSearchContent = searchContent;
        if (mGetDataTask != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a slower earlier
            // search can't overwrite newer results.
            mGetDataTask.cancel(true);
        }
        mGetDataTask = new GetDataTask(searchContent);
        mGetDataTask.execute();

    }

    private class GetDataTask extends AsyncTask<Void, Void, List<SearchPlayer>> {

        String searchContent;
        boolean networkError;

        GetDataTask(String searchContent) {
            this.searchContent = searchContent;
        }
        @Override
        protected List<SearchPlayer> doInBackground(Void... params) {
            List<SearchPlayer> searchPlayer = null;
            try {
                // Runs on a background thread; only onPostExecute touches views.
                searchPlayer = ScoutModel.getSearchPlayer(searchContent);
            } catch (NetworkErrorException e) {
                // On a network error the task returns null and flags the failure for onPostExecute.
                networkError = true;
                e.printStackTrace();
            }
            return searchPlayer;
        }

        @Override
        protected void onPostExecute(List<SearchPlayer> teams) {
            super.onPostExecute(teams);
            progressWheel.setVisibility(View.GONE);
            // A null or empty list shows the no-data panel, unless the request failed.
            if (ValidateUtil.isNotEmpty(teams)) {
                noDataRl.setVisibility(View.GONE);

                // The new rows are appended, then the list is told to redraw.
                mAdapter.addData(teams);
                mAdapter.notifyDataSetChanged();
            } else if (networkError) {
                ToastUtil.showShort(SearchPlayerActivity.this, "网络异常");
            } else {
                noDataRl.setVisibility(View.VISIBLE);
            }
        }

    }
}
