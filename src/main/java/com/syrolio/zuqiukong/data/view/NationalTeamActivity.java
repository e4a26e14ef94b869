/*
 * Shows a list of national teams. onCreate asks AddBallTeamPresenter for the country team list,
 * and the result comes back through the AddBallTeamViewInterface callbacks. setCountryTeamList and
 * errorMessage post their work to a Handler so the list view and toasts are touched on the
 * activity's thread. The other callbacks are empty in this activity. The toolbar home button
 * finishes the activity.
 */
package com.syrolio.zuqiukong.data.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.CountryArea;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.AddBallTeamPresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.AddBallTeamViewInterface;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.data.view.adapter.NationalTeamAdapter;

import java.util.List;
import java.util.Map;

/**
 *
 * 国家队列表
 */
public class NationalTeamActivity extends BaseActivity implements AddBallTeamViewInterface{
	private static final String LOG_TAG = "NationalActivity";
	private ListView nationalTeamListView;
	private AddBallTeamPresenter addBallTeamPresenter;
	/**
	 * Created while the activity is constructed, so posted runnables run on that thread whatever
	 * thread the presenter calls back from.
	 */
	private Handler handler = new Handler();
	private List<Team> nationalList;

	private List<Map<String, Object>> mData;
	private NationalTeamAdapter adapter;

	public static void actionStart(Context context){
		Intent intent = new Intent(context, NationalTeamActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_national_team);

		// The list view must be found before the presenter's result is applied to it.
		initView();

		addBallTeamPresenter = new AddBallTeamPresenter(this, this);
		// The result is delivered later through setCountryTeamList, or errorMessage on failure.
		addBallTeamPresenter.initCountryTeamList();
	}

	private void initView(){
		nationalTeamListView = (ListView)findViewById(R.id.lv_national_team);
		initToolBar();

		nationalTeamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToastUtil.showShort(NationalTeamActivity.this,
						"1111234");
			}
		});

	}

	private void initToolBar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			ActionBar actionbar = getSupportActionBar();
			// The home button gets the custom back icon and, when tapped, finishes the activity in
			// onOptionsItemSelected.
			actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setTitle("国家队");
			mToolbar.setBackgroundResource(ColorUtil
					.getDBHomeTeamColor(this));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isReturn;
		// Only the home button is handled here, and every other item goes to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
			isReturn = true;
		} else
			isReturn = super.onOptionsItemSelected(item);
		return isReturn;
	}

	/**
	 * No-op, since this screen uses only the country team list.
	 */
	@Override
	public void setHotTeamList(List<Team> data) {

	}

	@Override
	public void setCountryTeamList(final List<Team> data) {
		// Posting keeps the adapter swap on the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				nationalList = data;
				// Each callback builds a new adapter from the given list, replacing the one shown
				// before.
				adapter = new NationalTeamAdapter(NationalTeamActivity.this, data);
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
	public void errorMessage(final String msg) {
		// Any exception thrown while showing the toast is discarded inside the runnable.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					ToastUtil.showShort(NationalTeamActivity.this, msg);
				} catch (Exception e) {

				}
			}
		});

	}
}
