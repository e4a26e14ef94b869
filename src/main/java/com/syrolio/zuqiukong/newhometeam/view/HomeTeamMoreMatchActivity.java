/*
 * Shows a team's matches grouped by time in a pull-to-refresh list, widening the fetched day range
 * step by step. The first request uses the fixed arguments 3 and 60. After that, bottom loads
 * widen the up_* window and append their results. Pull-to-refresh widens the down_* window, then
 * merges both accumulated lists, sorts them and replaces the adapter contents. Each request runs
 * in a GetDataTask, which changes the window fields in the background and renders in
 * onPostExecute.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseListActivity;
import com.syrolio.zuqiukong.base.entity.HotMatch;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.MatchUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.model.NewHomeTeamModel;
import com.syrolio.zuqiukong.newhometeam.view.adapter.HomeTeamMoreMatchAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeTeamMoreMatchActivity extends BaseListActivity<Map.Entry> {
	/**
	 * These are the two day arguments passed to getMoreMatch for top and bottom loads, and
	 * initData sets their starting values.
	 */
	private int down_forward_day;
	private int down_next_day;
	private int up_forward_day;
	private int up_next_day;
	private String homeTeamId;
	private List<HotMatch> hotMatchList;
	private HomeTeamMoreMatchAdapter mHomeTeamMoreMatchAdapter;
	/**
	 * Makes the first request use the window 3, 60 whatever its flag.
	 */
	private boolean isFirst;
	/**
	 * Bottom pages build up here and top pages in tempTopHotMatchlist, and a top refresh rebuilds
	 * the adapter from both.
	 */
	private List<Map.Entry> tempHotMatchlist;
	private List<Map.Entry> tempTopHotMatchlist;

	/**
	 * The team id travels under EXTRA_KEY_TEAMID and is read back in initData.
	 */
	public static void actionStart(Context context, String homeTeamId) {
		Intent intent = new Intent(context, HomeTeamMoreMatchActivity.class);
		intent.putExtra("EXTRA_KEY_TEAMID", homeTeamId);
		context.startActivity(intent);
	}

	@Override
	public void initData() {
		down_forward_day = 3;
		down_next_day = 27;

		up_forward_day = -30;
		up_next_day = 60;

		isFirst = true;
		tempHotMatchlist = new ArrayList<>();
		tempTopHotMatchlist = new ArrayList<>();
		homeTeamId = getIntent().getStringExtra("EXTRA_KEY_TEAMID");
	}

	@Override
	public void initView() {
		super.initView();
		// Uses homeTeamId, which initData sets.
		getToobar().setBackgroundResource((ColorUtil.getHomeTeamColor(homeTeamId)).deep);
	}

	@Override
	protected void sendRequestData() {
		// The initial request uses Bottom. With isFirst set and up_next_day at 60, its result is
		// appended through loadDataSuccess.
		new GetDataTask("Bottom").execute();
	}

	@Override
	protected String getToolBarTitle() {
		return "更多赛事";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			b = true;
		} else if (item.getItemId() == R.id.menu_refresh) {
			initData();
			initView();
		}
		return b ? b : super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refresh, menu);
		return true;
	}

	@Override
	protected HomeTeamMoreMatchAdapter getAdapter() {
		mHomeTeamMoreMatchAdapter = new HomeTeamMoreMatchAdapter(this);
		return mHomeTeamMoreMatchAdapter;
	}

	@Override
	public void onRefresh() {
		new GetDataTask("Top").execute();
	}

	@Override
	public void loadDataSuccess(List<Map.Entry> list) {
		mSwipeRefreshLayout.setRefreshing(false);
		if (ValidateUtil.isNotEmpty(list)) {
			tempHotMatchlist.addAll(list);
		}
		MatchUtil.comparatorMatch(list);
		mAdapter.addData(list);
		mAdapter.notifyDataSetChanged();
		mListView.loadingComplete();
		mErrorLayout.success();
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<HotMatch>> {
		private String flag;

		/**
		 * flag 为 Top 或 Bottom：Bottom 加载上拉的更多list（up_*），Top 加载下拉刷新的更多list（down_*）
		 */
		private GetDataTask(String flag) {

			this.flag = flag;
		}

		@Override
		protected List<HotMatch> doInBackground(Void... params) {
			try {
				if (isFirst) {
					hotMatchList = NewHomeTeamModel.getMoreMatch(homeTeamId, 3, 60);
					isFirst = false;
				} else {
					if ("Bottom".equals(flag)) {
						// Example: from -30, 60, successive bottom loads ask for -60, 90, then
						// -90, 120, -120, 150 and -150, 180. Once up_next_day reaches 180 the
						// window stops growing.
						if (up_next_day < 180) {
							up_forward_day = up_forward_day - 30;
							up_next_day = up_next_day + 30;
						}
						hotMatchList = NewHomeTeamModel.getMoreMatch(homeTeamId, up_forward_day,
								up_next_day);
					} else {
						// Example: from 3, 27, top loads ask for 33, -3, then 63, -33, and so on
						// up to 213, -183. After that the window stops changing.
						if (down_forward_day < 200) {
							down_forward_day = down_forward_day + 30;
							down_next_day = down_next_day - 30;
						}
						hotMatchList = NewHomeTeamModel.getMoreMatch(homeTeamId,
								down_forward_day, down_next_day);
					}
				}

			} catch (NetworkErrorException e) {
				// hotMatchList is a field, so it is cleared after a network error and the
				// previous result is not returned again.
				e.printStackTrace();
				hotMatchList = null;
				netWorkError();
			}
			return hotMatchList;
		}

		@Override
		protected void onPostExecute(List<HotMatch> matches) {
			super.onPostExecute(matches);
			// An empty result shows the no-data state instead of being grouped.
			if (ValidateUtil.isEmpty(matches)) {
				loadDataCompleteNoData();
			} else {
				List<Map.Entry> strings = MatchUtil.groupByTime(matches);

				if ("Bottom".equals(flag)) {
					// The bound is checked after the background step has widened the window. So
					// the load that brings up_next_day to 180 is reported as no data rather than
					// shown.
					if (ValidateUtil.isNotEmpty(matches) && up_next_day < 180) {
						loadDataSuccess(strings);
					} else {
						loadDataCompleteNoData();
					}
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
					// Likewise, the load that moves down_forward_day from 183 to 213 shows the
					// toast, and its results are not merged.
					if (down_forward_day < 200) {
						tempTopHotMatchlist.addAll(strings);
						// The adapter is emptied and refilled with bottom pages plus all top pages
						// sorted together, so no page appears twice.
						mAdapter.cleanData();
						List<Map.Entry> temp = new ArrayList<>();
						temp.addAll(tempHotMatchlist);
						temp.addAll(tempTopHotMatchlist);
						MatchUtil.comparatorMatch(temp);
						mAdapter.addData(temp);
						mAdapter.notifyDataSetChanged();
						mListView.loadingComplete();
						mErrorLayout.success();
					} else {
						ToastUtil.showShort(HomeTeamMoreMatchActivity.this, "暂无更多数据");
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// mHomeTeamMoreMatchAdapter is assigned only in getAdapter, so this relies on getAdapter
		// having run before resume.
		mHomeTeamMoreMatchAdapter.notifyDataSetChanged();
	}

}
