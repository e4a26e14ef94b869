/*
 * Builds the data screen by fetching the full match list on a background AsyncTask and, once it
 * arrives, giving it to a DataMainPagerAdapter and a TabLayout. Three static maps keyed by pager
 * position hold match points, season ids and season names. They are filled and read only through
 * the public accessors, are shared by every instance of this activity, and are cleared in
 * onDestroy. The toolbar and tab bar are tinted with ColorUtil's home-team color. Menu selections
 * go to the drawer helper first, and the "all" item opens AllTeamActivity.
 */
package com.syrolio.zuqiukong.data.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatch.view.AllTeamActivity;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.adapters.DrawerLayoutHelp;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.MatchPonit;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.data.model.DataModel;
import com.syrolio.zuqiukong.data.view.adapter.DataMainPagerAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 数据
 */
public class DataMainActivity extends BaseActivity {

	/**
	 * Static, so these maps are not tied to one activity instance; each key is a pager position.
	 */
	private static HashMap<Integer, List<MatchPonit>> matchPointHashmap = new HashMap<Integer, List<MatchPonit>>();
	private static HashMap<Integer, String> seasonIdHashmap = new HashMap<Integer, String>();
	private static HashMap<Integer, String> seasonNameHashmap = new HashMap<Integer, String>();

	/**
	 * Replaces any name already stored for the same position.
	 */
	public void setSeasonName(int position,String seasonName) {
		seasonNameHashmap.put(position,seasonName);
	}

	/**
	 * Returns null when no name was stored for the position.
	 */
	public String getSeasonName(int position) {
		return seasonNameHashmap.get(position);
	}


	/**
	 * 设置赛季id列表
	 * @param seasonId
	 * @param position
	 */
	public void setSeasonIdList(String seasonId, int position) {
		seasonIdHashmap.put(position, seasonId);
	}


	/**
	 * 获取赛季id列表
	 * @param position
	 * @return
	 */
	public String getSeasonIdList(int position) {
		// Returns null if nothing was stored for the position.
		return seasonIdHashmap.get(position);
	}


	public void setMatchPointData(List<MatchPonit> matchPonit, int position) {
		// Stores the given list reference, replacing any earlier list for this position.
		matchPointHashmap.put(position, matchPonit);
	}

	public List<MatchPonit> getMatchPointData(int position) {
		return matchPointHashmap.get(position);
	}


	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private DrawerLayoutHelp mDrawerLayoutHelp;


	public static void actionStart(Context context) {
		Intent intent = new Intent(context, DataMainActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the toolbar, viewpager, m_tablayout and drawer_layout views used
		// below.
		setContentView(R.layout.m_data_main);

		initToolBar();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabLayout = (TabLayout) findViewById(R.id.m_tablayout);
		mDrawerLayoutHelp = new DrawerLayoutHelp(this, (DrawerLayout) findViewById(R.id.drawer_layout));

		mTabLayout.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));

		// Runs after the pager and tab layout are found, because onPostExecute uses both.
		doWork();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static maps are emptied here so the next instance starts with no stored positions.
		if (ValidateUtil.isNotEmpty(matchPointHashmap)) {
			matchPointHashmap.clear();
		}
		if (ValidateUtil.isNotEmpty(seasonIdHashmap)) {
			seasonIdHashmap.clear();
		}
		if (ValidateUtil.isNotEmpty(seasonNameHashmap)) {
			seasonNameHashmap.clear();
		}
	}

	private void doWork() {

		new AsyncTask<Void, Void, List<AllMatchInfo>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected List<AllMatchInfo> doInBackground(Void... params) {

				try {
					// A network failure and any other exception both end in a short toast and a
					// null result.
					return DataModel.getAllMatchList();
				} catch (NetworkErrorException e) {
					e.printStackTrace();
					// doInBackground runs off the main thread, so the toast is posted back with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showShort(DataMainActivity.this, "网络异常");
						}
					});
				}catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showShort(DataMainActivity.this, "数据异常");
						}
					});
				}
				// A null result reaches onPostExecute, which then leaves the pager without an
				// adapter.
				return null;
			}

			@Override
			protected void onPostExecute(List<AllMatchInfo> allMatchInfoList) {
				super.onPostExecute(allMatchInfoList);
				// A null or empty list builds nothing, so no pages and no tabs appear.
				if (!ValidateUtil.isEmpty(allMatchInfoList)) {
					DataMainPagerAdapter adapter = new DataMainPagerAdapter(getFragmentManager(),allMatchInfoList);
					mViewPager.setAdapter(adapter);
					// Called after setAdapter so the tabs are created from the adapter's pages.
					mTabLayout.setupWithViewPager(mViewPager);

				}
			}

		}.execute();

	}

	/**
	 * 设置标题
	 */
	private void initToolBar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			ActionBar actionbar = getSupportActionBar();
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setTitle("数据");

		}

		mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isReturn;
		// The drawer helper gets the item first, and when it handles the item, nothing below runs.
		if (mDrawerLayoutHelp.onMenuItemClick(item)) {
			isReturn = true;
		} else {
			switch (item.getItemId()) {
			case R.id.menu_data_all:
				// After the activity is launched, the item still falls through to super, whose
				// result is returned.
				AllTeamActivity.actionStart(this, true);
				break;
			}
			isReturn = super.onOptionsItemSelected(item);
		}
		return isReturn;
	}

	@Override
	public void onResume() {
		super.onResume();
		mDrawerLayoutHelp.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.data, menu);

		return true;
	}

}
