/*
 * Searches teams by name text. A SearchView in the toolbar menu records what the user types.
 * Submitting the query, or tapping the search_text item with recorded text, calls startSearch.
 * startSearch clears the adapter, shows the progress wheel, cancels the previous GetDataTask and
 * starts a new one. The task calls DataModel.getSearchTeam off the main thread, then either fills
 * SearchTeamAdapter, toasts a network error, or shows the no-data panel.
 */
package com.syrolio.zuqiukong.data.view;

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

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.TDevice;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.data.model.DataModel;
import com.syrolio.zuqiukong.data.view.adapter.SearchTeamAdapter;

import java.util.List;

/**
 * 搜索球队页
 **/

public class SearchTeamActivity extends BaseActivity {

	private ListView mLv;

	private List<Team> mTeamList;

	private SearchTeamAdapter mAdapter;

	private SearchView mSearchView;

	/**
	 * Holds the latest text from onQueryTextChange, or the query passed to startSearch.
	 */
	private String mSearchContent;

	private RelativeLayout noDataRl;

	private ProgressWheel progressWheel;

	/**
	 * Kept so that the next search can cancel this one before starting its own.
	 */
	private GetDataTask mGetDataTask;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, SearchTeamActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_search_team_activity);
		initView();
	}

	private void initView() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mLv = (ListView) findViewById(R.id.lv_search);
		// The adapter starts empty, and each search clears it and adds that search's results.
		mAdapter = new SearchTeamAdapter(this);
		mLv.setAdapter(mAdapter);
		noDataRl = (RelativeLayout) findViewById(R.id.no_data_rl);
		progressWheel = (ProgressWheel) findViewById(R.id.anim_progress);
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			ActionBar actionbar = getSupportActionBar();
			actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
			actionbar.setDisplayHomeAsUpEnabled(true);
			// An empty title leaves the toolbar to the search view.
			actionbar.setTitle("");
			mToolbar.setBackgroundResource(ColorUtil
					.getDBHomeTeamColor(this));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isReturn;
		if (item.getItemId() == android.R.id.home) {
			finish();
			isReturn = true;
		} else {
			// Tapping search_text starts a search only when text has been typed, and the item
			// still goes to super afterwards.
			if (item.getItemId() == R.id.search_text
					&& ValidateUtil.isNotEmpty(mSearchContent)) {
				startSearch(mSearchContent);
			}
			isReturn = super.onOptionsItemSelected(item);
		}
		return isReturn;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		MenuItem search = menu.findItem(R.id.action_search);
		// The menu must declare this support SearchView as the action view, or the cast fails.
		mSearchView = (SearchView) search.getActionView();
		mSearchView.setIconifiedByDefault(false);
		// setMaxWidth takes pixels, so 250 is scaled by TDevice.getDensity(). A factor of 2.0, for
		// example, gives 500.
		mSearchView.setMaxWidth((int) (250 * TDevice.getDensity()));
		// Called after mSearchView is assigned, because setSearch configures it.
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
				// Returning false leaves the SearchView's own submit handling in place after the
				// search starts.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				mSearchContent = newText;
				// Only records the text, and no search starts until submit or the search_text
				// item.
				return true;
			}
		});
		// Asks for the soft keyboard to be shown and for the window to resize around it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void startSearch(String content) {
		// Old results and the no-data panel are cleared before the progress wheel shows, so
		// nothing stale is visible during the search.
		mAdapter.cleanData();
		noDataRl.setVisibility(View.GONE);
		progressWheel.setVisibility(View.VISIBLE);
		mSearchContent = content;
		if (mGetDataTask != null) {
			// cancel(false) does not interrupt a request already running, but a cancelled
			// AsyncTask skips onPostExecute, so its results never reach the adapter.
			mGetDataTask.cancel(false);
		}
		// The query is captured when the task is built, so later typing does not change it.
		mGetDataTask = new GetDataTask(mSearchContent);
		mGetDataTask.execute();
	}

	// 后台搜索球队
	private class GetDataTask extends AsyncTask<Void, Void, List<Team>> {

		String searchContent;
		/**
		 * Set in doInBackground and read in onPostExecute, so a failed request can be told apart
		 * from an empty result.
		 */
		boolean networkError;

		GetDataTask(String searchContent) {
			this.searchContent = searchContent;
		}

		@Override
		protected List<Team> doInBackground(Void... params) {
			// A network error leaves the list null and flags the failure for onPostExecute.
			List<Team> teamlist = null;
			try {
				teamlist = DataModel.getSearchTeam(searchContent);
			} catch (NetworkErrorException e) {
				networkError = true;
				e.printStackTrace();
			}
			return teamlist;
		}

		@Override
		protected void onPostExecute(List<Team> result) {
			super.onPostExecute(result);
			progressWheel.setVisibility(View.GONE);
			// A null or empty result shows the no-data panel, unless the request failed. Otherwise
			// the results are appended to the cleared adapter.
			if (ValidateUtil.isNotEmpty(result)) {
				noDataRl.setVisibility(View.GONE);
				mAdapter.addData(result);
				mAdapter.notifyDataSetChanged();
			} else if (networkError) {
				// On a network error, the no-data panel stays hidden as startSearch left it, and
				// only the toast appears.
				ToastUtil.showShort(SearchTeamActivity.this, "网络异常");
			} else {
				noDataRl.setVisibility(View.VISIBLE);
			}
		}
	}
}
