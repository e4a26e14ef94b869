/*
 * Builds a list of countries under five continent headings: tapping a country expands or collapses
 * its competitions, and tapping a competition opens another screen. The boolean passed through
 * actionStart sets the toolbar title, decides whether the country shortcut and the all_data menu
 * appear, and picks the screen a competition opens. onCreate asks AddBallTeamPresenter for the
 * full area tree. setAllCountry, setCountryALLMatch and errorMessage do their view work in
 * Runnables posted through the handler. Expansion state lives in the isFirst map, keyed by country
 * name and filled before any country row is built.
 */
package com.syrolio.zuqiukong.allmatch.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.addteam.view.LeagueTeamActivity;
import com.syrolio.zuqiukong.allmatchdetail.view.MatchDetailActivity;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.entity.AllMatchInfo;
import com.syrolio.zuqiukong.base.entity.BallTeamMatchInfo;
import com.syrolio.zuqiukong.base.entity.CountryArea;
import com.syrolio.zuqiukong.base.entity.CountryTeam;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.AddBallTeamPresenter;
import com.syrolio.zuqiukong.base.presenter.HotMatchPresenter;
import com.syrolio.zuqiukong.base.presenter.viewinterface.AddBallTeamViewInterface;
import com.syrolio.zuqiukong.base.presenter.viewinterface.HotMatchViewInterface;
import com.syrolio.zuqiukong.base.view.ProgressWheel;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.SharedPreferencesUtils;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.data.view.NationalTeamActivity;
import com.syrolio.zuqiukong.data.view.SearchTeamActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllTeamActivity extends BaseActivity implements AddBallTeamViewInterface, HotMatchViewInterface {
	private ProgressWheel mProgressBar;
	/**
	 * Created along with the activity on the main thread, so Runnables posted from presenter
	 * callbacks run there and may touch views.
	 */
	private Handler handler = new Handler();
	public static final String KEY_From_AllMatch = "isFromAllMatchFragment";
	private Toolbar mToolbar;
	private TextView mMenuCountry;
	private LinearLayout contentLayout;
	private TextView title;
	private ImageView countryImg;
	private ImageView childImg;
	private TextView countryName;
	private TextView childName;
	/**
	 * Countries of one continent, filled only by setAllCountry from the exact name of the parent
	 * area.
	 */
	private List<CountryArea> yazhouList;
	private List<CountryArea> ouzhouList;
	private List<CountryArea> feizhouList;
	private List<CountryArea> beimeiList;
	private List<CountryArea> nanmeiList;
	private LinearLayout contentItem;
	private AddBallTeamPresenter addBallTeamPresenter;
	private HotMatchPresenter hotMatchPresenter;
	/**
	 * Read from the intent in onCreate before initToolBar, which needs it to choose the title;
	 * false when the extra is absent.
	 */
	private boolean isFromAllMatchFragment = false;
	/**
	 * Per country name, true means collapsed, so the next tap loads competitions, and false means
	 * expanded. Countries with the same name share one entry.
	 */
	private HashMap<String, Boolean> isFirst;

	/**
	 * 跳转到AllTeamActivity
	 */
	public static void actionStart(Context context, boolean isFromAllMatchFragment) {
		Intent intent = new Intent(context, AllTeamActivity.class);
		intent.putExtra(KEY_From_AllMatch, isFromAllMatchFragment);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_team);

		isFromAllMatchFragment = getIntent().getBooleanExtra(KEY_From_AllMatch, false);
		//初始化Toolbar
		initToolBar();
		//绑定id
		finViewById();
		mProgressBar = (ProgressWheel) findViewById(R.id.progressbar);
		mProgressBar.setVisibility(View.VISIBLE);
		yazhouList = new ArrayList<>();
		feizhouList = new ArrayList<>();
		beimeiList = new ArrayList<>();
		nanmeiList = new ArrayList<>();
		ouzhouList = new ArrayList<>();
		isFirst = new HashMap<>();
		//判断是否是从总是进去的
		if (isFromAllMatchFragment) {
			mMenuCountry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NationalTeamActivity.actionStart(AllTeamActivity.this);
				}
			});
			mMenuCountry.setVisibility(View.VISIBLE);
		} else {
			mMenuCountry.setVisibility(View.GONE);
		}
		addBallTeamPresenter = new AddBallTeamPresenter(this, this);
		// setAllCountry renders the area tree and hides the progress wheel shown above.
		addBallTeamPresenter.initAllCountry();

	}

	/**
	 * 初始化Toolbar
	 */
	private void initToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		if (mToolbar != null) {
			//讲Toolbar添加到Activity
			setSupportActionBar(mToolbar);

			ActionBar actionbar = getSupportActionBar();
			//设置箭头的样式
			actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
			actionbar.setDisplayHomeAsUpEnabled(true);
			if (isFromAllMatchFragment) {
				actionbar.setTitle("所有数据");
			} else {
				actionbar.setTitle("所有球队");
			}
			mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
		}
	}

	//绑定id
	private void finViewById() {
		contentLayout = (LinearLayout) findViewById(R.id.all_team_content);
		mMenuCountry = (TextView) findViewById(R.id.menu_country);
		hotMatchPresenter = new HotMatchPresenter(this,this);
	}


	@Override
	public void setHotTeamList(List<Team> data) {

	}

	@Override
	public void setCountryTeamList(List<Team> data) {

	}

	@Override
	public void setAllCountry(final CountryArea teams) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The wheel is bound in onCreate; if it were null, nothing would be rendered.
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.INVISIBLE);
						try {
							for (int i = 0; i < teams.getArea().size(); i++) {
								for (int j = 0; j < teams.getArea().get(i).getArea().size(); j++) {
									// Each sub-area joins the list whose continent name matches
									// its parent's name exactly, and sub-areas under any other
									// parent name are dropped. Each one is also marked collapsed
									// in isFirst.
									if (teams.getArea().get(i).getName().equals("亚洲")) {
										yazhouList.add(teams.getArea().get(i).getArea().get(j));
										isFirst.put(teams.getArea().get(i).getArea().get(j).getName(),true);
									}
									if (teams.getArea().get(i).getName().equals("非洲")) {
										feizhouList.add(teams.getArea().get(i).getArea().get(j));
										isFirst.put(teams.getArea().get(i).getArea().get(j).getName(),true);
									}
									if (teams.getArea().get(i).getName().equals("北美/中美洲")) {
										beimeiList.add(teams.getArea().get(i).getArea().get(j));
										isFirst.put(teams.getArea().get(i).getArea().get(j).getName(),true);
									}
									if (teams.getArea().get(i).getName().equals("南美洲")) {
										nanmeiList.add(teams.getArea().get(i).getArea().get(j));
										isFirst.put(teams.getArea().get(i).getArea().get(j).getName(),true);
									}
									if (teams.getArea().get(i).getName().equals("欧洲")) {
										ouzhouList.add(teams.getArea().get(i).getArea().get(j));
										isFirst.put(teams.getArea().get(i).getArea().get(j).getName(),true);
									}
								}
							}
							// Headings and rows are added in a fixed order (Europe, Asia, South
							// America, Africa, then North/Central America) whatever order the
							// areas arrived in.
							getListTitle("欧洲");
							for (int i = 0; i < ouzhouList.size(); i++) {
								getListContent(ouzhouList, i,"ouzhou");
							}
							getListTitle("亚洲");
							for (int i = 0; i < yazhouList.size(); i++) {
								getListContent(yazhouList, i,"yazhou");
							}
							getListTitle("南美洲");
							for (int i = 0; i < nanmeiList.size(); i++) {
								getListContent(nanmeiList, i,"nanmei");
							}
							getListTitle("非洲");
							for (int i = 0; i < feizhouList.size(); i++) {
								getListContent(feizhouList, i,"feizhou");
							}
							getListTitle("北美/中美洲");
							for (int i = 0; i < beimeiList.size(); i++) {
								getListContent(beimeiList, i,"beimei");
							}
						} catch (Exception e) {
							// A failure part-way leaves the headings and rows already added in
							// place and only logs the error.
							Log.e("AllTeamActivity", "Failed to render country list", e);
						}
					}
				}
			});

		}
	}

	@Override
	public void setCountryALLMatch(final List<AllMatchInfo> data, String areaid,  final View v) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null or empty competition list adds nothing, so the country stays marked
				// expanded with no rows under it.
				if (ValidateUtil.isNotEmpty(data)){
					for (int k = 0; k < data.size(); k++) {
						contentItem = (LinearLayout) v.findViewById(R.id.all_team_content_item);
						RelativeLayout expandItem = (RelativeLayout) View.inflate(AllTeamActivity.this,
								R.layout.item_expandablelist_child, null);
						childName = (TextView) expandItem.findViewById(R.id.epdlt_child_tv);
						childImg = (ImageView) expandItem.findViewById(R.id.epdlt_child_iv);
						// Kept in final locals so each row's click handler keeps its own
						// competition.
						final String commpetionId =data.get(k).getCompetition_id();
						final String commpetionName =data.get(k).getName();
						childName.setText(data.get(k).getName());
						// Constants.mapLogo builds the logo address from the competition id, and
						// the default team icon stands in when no image loads.
						ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(childImg, Constants.mapLogo("http://release.sports-data.example/SponiaSWData/Competition/", commpetionId),R.mipmap.default_icon_team);
						contentItem.addView(expandItem);
						expandItem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The same flag that chose the title picks the target:
								// MatchDetailActivity in all-data mode, LeagueTeamActivity
								// otherwise.
								if (isFromAllMatchFragment) {
									MatchDetailActivity.actionStart(AllTeamActivity.this, commpetionId, commpetionName);
								} else {
									LeagueTeamActivity.actionStart(AllTeamActivity.this, commpetionId, commpetionName);
								}
							}
						});

					}
				}
			}
		});

	}

	@Override
	public void setMatchALLBallTeam(List<CountryTeam> data) {

	}

	@Override
	public void errorMessage(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showShort(AllTeamActivity.this, message);
			}
		});
	}


	/**
	 * Adds one continent heading to contentLayout; its position depends on the order of calls in
	 * setAllCountry.
	 */
	private void  getListTitle(String titleName){
		LinearLayout titleItem = (LinearLayout) View.inflate(this, R.layout.item_expandablelist_title, null);
		title = (TextView) titleItem.findViewById(R.id.epdlt_title);
		title.setText(titleName);
		contentLayout.addView(titleItem);
	}

	/**
	 * Adds one country row showing its area logo and name; the row's inner all_team_content_item
	 * layout receives that country's competitions.
	 */
	private void  getListContent(final List<CountryArea> List, final int i, final String keyName){
		LinearLayout expandItem = (LinearLayout) View.inflate(this, R.layout.item_expandablelist, null);
		final LinearLayout layout  = (LinearLayout) expandItem.findViewById(R.id.all_team_content_item);
		final LinearLayout parentLayout  = (LinearLayout) expandItem.findViewById(R.id.expand_parent);
		countryName = (TextView) expandItem.findViewById(R.id.epdlt_tv);
		countryImg = (ImageView) expandItem.findViewById(R.id.epdlt_iv);
		ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(countryImg, Constants.mapLogo("http://release.sports-data.example/SponiaSWData/Area/", List.get(i).getArea_id()),R.mipmap.default_icon_team);
		countryName.setText(List.get(i).getName());
		final String areaId = List.get(i).getArea_id();
		contentLayout.addView(expandItem);

		parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setAllCountry put the name of every rendered country into isFirst, so this
				// lookup has a value. Expanding requests competitions into the layout and flips
				// the flag at once; collapsing removes the rows and flips it back, so the next tap
				// loads them again.
				if (isFirst.get(List.get(i).getName())){

					addBallTeamPresenter.initCountryALLMatch(areaId,layout);
					isFirst.put(List.get(i).getName(), false);
				}else {
					layout.removeAllViews();
					isFirst.put(List.get(i).getName(),true);
				}


			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The all_data menu appears only in all-data mode; true is returned in both modes.
		if (isFromAllMatchFragment) {
			getMenuInflater().inflate(R.menu.all_data, menu);
		}

		return true;
	}

	@Override
	public void setHotMatchList(BallTeamMatchInfo data, String flag) {

	}

	@Override
	public void setAllMatchList(List<AllMatchInfo> data) {

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
			// Home and menu_commit both close the screen. The search item opens SearchTeamActivity
			// and then falls through to the superclass.
			case R.id.menu_commit:
				finish();
				return true;
			case R.id.menu_search:
				SearchTeamActivity.actionStart( AllTeamActivity.this);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setSeasonIdByCompertitionId(String seasonIdByCompertitionId,String commpetionId,String commpetionName) {
		// The season id is saved under allMatchSeasonId and also put in the intent, along with the
		// competition id and name.
		SharedPreferencesUtils.setParam(this,"allMatchSeasonId",seasonIdByCompertitionId);
		Intent intent = new Intent(this,MatchDetailActivity.class);
		intent.putExtra("allMatchSeasonId",seasonIdByCompertitionId);
		intent.putExtra(MatchDetailActivity.COMPETITIONID,commpetionId);
		intent.putExtra("leagueName",commpetionName);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AllTeamActivity");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AllTeamActivity");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the hot match presenter created in finViewById.
		if (hotMatchPresenter != null) {
			hotMatchPresenter.onDestroy();
		}

	}
}
