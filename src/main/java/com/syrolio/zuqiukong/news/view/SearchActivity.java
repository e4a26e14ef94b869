/*
 * Searches news and shows the results in a list that loads more pages as the user scrolls. The
 * SearchView in the options menu passes typed text into mSearchContent and submitted queries to
 * startSearch, which resets the cursor and the list and then starts a GetDataTask. The list's load
 * callback starts another task for the same query from the current cursor. Each task fetches a
 * page on a worker thread; back on the main thread it appends the page and moves mLastId to the
 * last _id, or else shows the empty view or the end-of-list state.
 */
package com.syrolio.zuqiukong.news.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.TDevice;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.widget.LoadListView;
import com.syrolio.zuqiukong.news.model.NewsMainModel;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.adapter.SearchAdapter;

import java.util.List;

/**
 * initView registers this activity with mLv as its LoadListerer, so the list calls load when it
 * wants the next page.
 */
public class SearchActivity extends AppCompatActivity implements LoadListView.LoadListerer {

    private SearchView mSearchView;
    private LoadListView mLv;
    private RelativeLayout noDataRl;
    private SearchAdapter mAdapter;
    /**
     * Paging cursor sent with every search request, reset to "0" by each new search.
     */
    private String mLastId = "0";
    private List<NewsMain.News> mNews;
    private String mSearchContent;
    /**
     * The last submitted query. Unlike mSearchContent it does not follow typing, so load keeps
     * paging the search the user actually ran.
     */
    private String mSearchQuery;
    private GetDataTask mGetDataTask;
    private ProgressWheel progressWheel;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_search_activity);
        initView();
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLv = (LoadListView) findViewById(R.id.lv_search);
        mAdapter = new SearchAdapter(this);
        mLv.setAdapter(mAdapter);
        mLv.setInterface(this);
        noDataRl = (RelativeLayout) findViewById(R.id.no_data_rl);
        progressWheel = (ProgressWheel) findViewById(R.id.anim_progress);

        // The home-as-up icon sends taps to the android.R.id.home branch of onOptionsItemSelected,
        // which finishes the activity.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            final ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("");
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.search_text) {
            // Does nothing while mSearchContent is empty, so an empty field never clears the
            // current results.
            if (ValidateUtil.isNotEmpty(mSearchContent)) {
                startSearch(mSearchContent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem search = menu.findItem(R.id.action_search);

        mSearchView = (SearchView) search.getActionView();
        mSearchView.setIconifiedByDefault(false);
        // The width cap is 250 times TDevice.getDensity(), so a density of 2.0 gives 500 pixels.
        mSearchView.setMaxWidth((int) (250 * TDevice.getDensity()));
        // Must run after mSearchView is assigned above.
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
                // Returning false lets SearchView also run its default submit action after the
                // search has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke is stored so the menu button uses the current text.
                mSearchContent = newText;
                return true;
            }
        });
        //自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void startSearch(String query) {
        mLastId = "0";
        noDataRl.setVisibility(View.GONE);
        mAdapter.cleanData();
        progressWheel.setVisibility(View.VISIBLE);
        mSearchContent = query;
        mSearchQuery = query;
        if (mGetDataTask != null) {
            // cancel(false) does not interrupt a request already running. A cancelled AsyncTask
            // gets onCancelled instead of onPostExecute, so the old query's page is never appended
            // to the cleared list.
            mGetDataTask.cancel(false);
        }
        mGetDataTask = new GetDataTask(query);
        mGetDataTask.execute();
    }

    @Override
    public void load() {
        // Continues the last submitted query from mLastId. mSearchQuery is null until a search has
        // been started.
        mGetDataTask = new GetDataTask(mSearchQuery);
        mGetDataTask.execute();
    }


    private class GetDataTask extends AsyncTask<Void, Void, List<NewsMain.News>> {
        String searchContent;

        GetDataTask(String searchContent) {
            this.searchContent = searchContent;
        }

        @Override
        protected List<NewsMain.News> doInBackground(Void... params) {
            try {
                mNews = NewsMainModel.getSearchNews(searchContent, mLastId);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                mNews = null;
                // doInBackground runs off the main thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(SearchActivity.this, "网络错误");
                    }
                });
            }
            return mNews;
        }

        @Override
        protected void onPostExecute(List<NewsMain.News> result) {
            super.onPostExecute(result);
            progressWheel.setVisibility(View.GONE);
            if (ValidateUtil.isNotEmpty(result)) {
                mLv.loadingComplete();
                mLastId = result.get(result.size() - 1)._id;
                mAdapter.addData(result);
                mAdapter.notifyDataSetChanged();
            } else if (mAdapter.getCount() == 0) {
                noDataRl.setVisibility(View.VISIBLE);
            } else {
                mLv.noMoreData();
            }
        }
    }
}
