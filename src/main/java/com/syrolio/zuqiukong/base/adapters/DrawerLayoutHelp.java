/*
 * Builds and drives the side drawer. It finds the drawer's header and navigation views, registers
 * itself as their click listener, and attaches an arrow toggle so the action bar's home button
 * opens and closes the drawer. The Context must be the host Activity, because it is cast for the
 * toggle and for finish(). The constructor runs initSetting (toggle, highlight of the current
 * screen, user header) and then initItem, which loads the checked teams from ZqkongDB into myTeams
 * and draws one row per team. onResume repeats the user, team-row and header-colour refresh, and
 * navigation taps close the drawer before jumping after a short delay.
 */
package com.syrolio.zuqiukong.base.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatch.view.MatchActivity;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.fragment.MyTeamActivity;
import com.syrolio.zuqiukong.base.view.ActionBarDrawerToggle;
import com.syrolio.zuqiukong.base.view.DrawerArrowDrawable;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.data.view.DataMainActivity;
import com.syrolio.zuqiukong.login.util.UserUtil;
import com.syrolio.zuqiukong.newguess.view.NewGuessActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.news.view.NewsMainActivity;
import com.syrolio.zuqiukong.scout.view.ScoutActivity;
import com.syrolio.zuqiukong.settings.view.SettingActivity;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧拉栏帮助类
 */
public class DrawerLayoutHelp implements View.OnClickListener {

    private final String LOG_TAG = DrawerLayoutHelp.class.getSimpleName();
    private Context mContext;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer panel itself; every open, close and isDrawerOpen call targets this view.
     */
    private View mDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout hometimeLayout, matchLayout, newsLayout, shopLayout, scoutLayout;
    private ImageView userIcon, config;
    private RelativeLayout focusTeamLayout;
    private TextView userName, userTeamName;
    /**
     * Container that addMyTeamList empties and refills with one inflated row per checked team.
     */
    private LinearLayout content;
    /**
     * Teams whose checked flag is 1, in the order loadTeams returns them. Index 0 is treated as
     * the home team, both by the row badge and by the home-team entry in onClick.
     */
    private List<Team> myTeams;
    /**
     * All stored teams from the last addCheckedToList call, checked or not.
     */
    private List<Team> hotTeams;
    private ZqkongDB zqkongDB;
    private View bg;
    private DrawerArrowDrawable mDrawerArrow;
    private AVUser currentUser;

    /**
     * drawerLayout must contain the m_drawer panel and all the ids looked up below. Views are
     * bound before initSetting and initItem run, because both use them.
     */
    public DrawerLayoutHelp(Context context, DrawerLayout drawerLayout) {
        mContext = context;
        mDrawerLayout = drawerLayout;
        mDrawer = mDrawerLayout.findViewById(R.id.m_drawer);
        hometimeLayout = (LinearLayout) mDrawer.findViewById(R.id.sidebar_hometeam);
        matchLayout = (LinearLayout) mDrawer.findViewById(R.id.sidebar_match);
        config = (ImageView) mDrawer.findViewById(R.id.iv_config);
        newsLayout = (LinearLayout) mDrawer.findViewById(R.id.sidebar_news);
        shopLayout = (LinearLayout) mDrawer.findViewById(R.id.sidebar_config);

        // Each navigation entry, the settings icon, the user icon and the focus-team area route
        // their taps to onClick, which switches on the view id.
        hometimeLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.sidebar_hometeam);
        hometimeLayout.setOnClickListener(this);
        matchLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.sidebar_match);
        matchLayout.setOnClickListener(this);
        newsLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.sidebar_news);
        newsLayout.setOnClickListener(this);
        scoutLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.sidebar_scout);
        scoutLayout.setOnClickListener(this);
        config.setOnClickListener(this);
        shopLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.sidebar_shop);
        shopLayout.setOnClickListener(this);
        userIcon = (ImageView) mDrawerLayout.findViewById(R.id.user_icon);
        userIcon.setOnClickListener(this);
        userName = (TextView) mDrawerLayout.findViewById(R.id.user_name);
        userTeamName = (TextView) mDrawerLayout.findViewById(R.id.user_team_name);
        content = (LinearLayout) mDrawer.findViewById(R.id.content);
        focusTeamLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.focus_team);
        focusTeamLayout.setOnClickListener(this);

        ((ImageView)mDrawerLayout.findViewById(R.id.m_drawer_user_bg_image)).setImageResource(R.mipmap.user_profile_default_bg);
        // The database and bg must be assigned before initSetting and initItem, because they read
        // the home team and recolour bg.
        zqkongDB = ZqkongDB.getInstance(context);
        bg = mDrawer.findViewById(R.id.m_drawer_user_bg);
        bg.setBackgroundResource(ColorUtil.getDBHomeTeamColor(mContext));
        initSetting();
        initItem();
    }

    private void initSetting() {
        // Forcing isLayoutRtl to false keeps the arrow drawn in left-to-right form whatever the
        // device's layout direction.
        mDrawerArrow = new DrawerArrowDrawable(mContext) {
            @Override
            public boolean isLayoutRtl() {
                return false;
            }
        };
        mDrawerToggle = new ActionBarDrawerToggle((Activity) mContext, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                mDrawerArrow, /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };
        // Registering the toggle as the drawer listener lets it follow the drawer's slide, open
        // and close. The overridden callbacks only delegate to the superclass.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Highlights the entry for the screen hosting the drawer. The chain stops at the first
        // matching Activity type, and any other host gets no highlight.
        if (mContext instanceof NewHomeTeamMainActivity) {
            hometimeLayout.setBackgroundResource(R.drawable.slides_list_bg_hot);
        } else if (mContext instanceof MatchActivity) {
            matchLayout.setBackgroundResource(R.drawable.slides_list_bg_hot);
        } else if (mContext instanceof NewsMainActivity) {
            newsLayout.setBackgroundResource(R.drawable.slides_list_bg_hot);
        } else if (mContext instanceof DataMainActivity) {
            scoutLayout.setBackgroundResource(R.drawable.slides_list_bg_hot);
        }
        // Fills in the header name and avatar before the home-team sync below.
        setUserInfo();
        //在新的主队页面更新当前用户的主队信息
        if (mContext instanceof NewHomeTeamMainActivity) {
            // This runs only when a user is signed in and a home team is stored. The save happens
            // in the background, and its result is not checked here.
            AVUser currentUser = AVUser.getCurrentUser();
            Team homeTeam = zqkongDB.getHomeTeam();
            if (currentUser != null && ValidateUtil.isNotEmpty(homeTeam)) {
                currentUser.put("MyTeamName", homeTeam.getClub_name());
                currentUser.put("MyTeamId", homeTeam.getTeam_id());
                currentUser.put("MyTeamType", homeTeam.getType());
                currentUser.saveInBackground();
            }
        }
    }

    /**
     * myTeams is created here, and addCheckedToList clears it in place. This method must therefore
     * run before onResume or addCheckedToList; the constructor calls it.
     */
    public void initItem() {
        myTeams = new ArrayList<Team>();
        hotTeams = new ArrayList<Team>();
        addCheckedToList();
        addMyTeamList(myTeams);

        // Any exception while reading the home team or its name leaves the label with its previous
        // text.
        try {
            Team dbHomeTeam = zqkongDB.getHomeTeam();
            String teamName = dbHomeTeam.club_name;
            userTeamName.setText("主队：" + teamName);
        } catch (Exception e) {
        }
        bg.setBackgroundResource(ColorUtil.getDBHomeTeamColor(mContext));
    }

    /**
     * Row 0 shows the home-team badge. Later rows use INVISIBLE, so the badge still takes up its
     * space and the names stay aligned. Example: three checked teams give three rows; only the
     * first shows the badge and the third gets a white background.
     */
    private void addMyTeamList(final List<Team> data) {
        content.removeAllViews();
        View last = null;
        for (int i = 0; i < data.size(); i++) {
            // Copied into a final local so each row's listener keeps its own index.
            final int position = i;
            RelativeLayout itemMyTeam = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_sidebar_my_team, content, false);
            ImageView clubImg = (ImageView) itemMyTeam.findViewById(R.id.item_sidebar_icon_iv);
            TextView clubName = (TextView) itemMyTeam.findViewById(R.id.item_sidebar_tv);
            ImageView homeTeamImg = (ImageView) itemMyTeam.findViewById(R.id.item_sidebar_icon_hometeam_iv);
            clubName.setText(data.get(i).getClub_name());
            ImageLoaderFactory.displayImageOptionsAsCacheHasDefaultImg(clubImg, Constants.mapTeamLogo(data.get(i).getTeam_id()), R.mipmap.default_icon_team);
            if (i == 0) {
                homeTeamImg.setVisibility(View.VISIBLE);
            } else {
                homeTeamImg.setVisibility(View.INVISIBLE);
            }
            content.addView(itemMyTeam);

            itemMyTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionStart(new Runnable() {
                        @Override
                        public void run() {
                            // The team is read from the list when the delayed action runs, not
                            // when the row was built. Tapping a team row opens that team's screen
                            // but, unlike the fixed entries, does not finish the current Activity.
                            Team tempTeam = data.get(position);
                            NewHomeTeamMainActivity.actionStart(mContext, tempTeam.getTeam_id(), tempTeam.getClub_name(), tempTeam.getType());
                        }
                    });
                }
            });
            last = itemMyTeam;
        }
        // last stays null only when there are no checked teams, so an empty list adds no rows and
        // colours nothing.
        if (last != null) {
            last.setBackgroundColor(Color.WHITE);
        }

    }

    /**
     * myTeams is cleared in place, so the same list object stays referenced by the row listeners.
     * Example: stored teams with checked flags 1, 0, 1 leave myTeams holding the first and third.
     */
    public void addCheckedToList() {
        myTeams.clear();
        hotTeams = zqkongDB.loadTeams();
        for (int i = 0; i < hotTeams.size(); i++) {
            if (hotTeams.get(i).getChecked() == 1) {
                myTeams.add(hotTeams.get(i));
            }
        }
    }

    /**
     * Call this from the Activity's menu handling. The home/up item toggles the drawer and returns
     * true as handled; any other item returns false so the caller can process it.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                    mDrawerLayout.closeDrawer(mDrawer);
                } else {
                    mDrawerLayout.openDrawer(mDrawer);
                }
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // An entry for the screen already showing only closes the drawer. Other entries close it,
        // open their target after the delay, and finish the current Activity through finish()
        // below.
        switch (v.getId()) {

            case R.id.user_icon:
                actionStart(new Runnable() {
                    @Override
                    public void run() {
                        // From ScoutActivity the guess screen is started for a result with request
                        // code 1, so the result returns to ScoutActivity. From anywhere else it is
                        // started normally, and neither path finishes the current screen.
                        if (mContext instanceof ScoutActivity) {
                            Intent intent = new Intent(mContext, NewGuessActivity.class);
                            ((ScoutActivity) mContext).startActivityForResult(intent, 1);
                        } else {
                            NewGuessActivity.actionStart(mContext);
                        }
                    }
                });
                break;
            case R.id.sidebar_hometeam:
                //打开NewHomeTeamMainActivity
                actionStart(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the first checked team, which is the one badged as home team in
                        // the rows.
                        NewHomeTeamMainActivity.actionStart(mContext, myTeams.get(0).getTeam_id(),
                                myTeams.get(0).getClub_name(), myTeams.get(0).getType());
                        finish();
                    }
                });
                break;
            case R.id.sidebar_match:
                //打开MatchActivity
                if (mContext instanceof MatchActivity) {
                    mDrawerLayout.closeDrawer(mDrawer);
                } else {
                    actionStart(new Runnable() {
                        @Override
                        public void run() {
                            MatchActivity.actionStart(mContext);
                            finish();
                        }
                    });
                }
                break;
            case R.id.sidebar_scout:
                //打开DataMainActivity
                if (mContext instanceof DataMainActivity) {
                    mDrawerLayout.closeDrawer(mDrawer);
                } else {
                    actionStart(new Runnable() {
                        @Override
                        public void run() {
                            DataMainActivity.actionStart(mContext);
                            finish();
                        }
                    });
                }
                break;
            case R.id.sidebar_news:
                //打开NewsMainActivity
                if (mContext instanceof NewsMainActivity) {
                    mDrawerLayout.closeDrawer(mDrawer);
                } else {
                    actionStart(new Runnable() {
                        @Override
                        public void run() {
                            NewsMainActivity.actionStart(mContext);
                            finish();
                        }
                    });
                }
                break;
            case R.id.iv_config:
                //打开SettingActivity
                if (mContext instanceof SettingActivity) {
                    mDrawerLayout.closeDrawer(mDrawer);
                } else {
                    actionStart(new Runnable() {
                        @Override
                        public void run() {
                            SettingActivity.actionStart(mContext);
                            finish();
                        }
                    });
                }
                break;
            case R.id.sidebar_shop:
                // The shop opens on top of the current screen, which is not finished, so back
                // returns here.
                actionStart(new Runnable() {
                    @Override
                    public void run() {
                        ShopWebViewActivity.actionStart(mContext);
                    }
                });
                break;
            case R.id.focus_team:
                //打开MyTeamActivity
                if (mContext instanceof MyTeamActivity) {
                    mDrawerLayout.closeDrawer(mDrawer);
                } else {
                    actionStart(new Runnable() {
                        @Override
                        public void run() {
                            MyTeamActivity.actionStart(mContext);
                            finish();
                        }
                    });
                }
                break;
        }
    }

    /**
     * A NewHomeTeamMainActivity host is never finished by drawer navigation and stays underneath
     * the new screen. Any other host is closed, which needs mContext to be an Activity.
     */
    private void finish() {
        if (!(mContext instanceof NewHomeTeamMainActivity)) {
            ((Activity) mContext).finish();
        }
    }

    // 先关闭侧拉栏，延时后再执行跳转
    private void actionStart(Runnable action) {
        // Posting on the DrawerLayout runs the action on the UI thread 350 ms later, so the close
        // animation starts before the next screen appears.
        mDrawerLayout.closeDrawer(mDrawer);
        mDrawerLayout.postDelayed(action, 350);
    }

    /**
     * Call this from the host's onResume; MyTeamAdapter also calls it after a drag reorder so the
     * rows and header follow the new order. It relies on initItem having created myTeams.
     */
    public void onResume() {
        setUserInfo();
        addCheckedToList();
        addMyTeamList(myTeams);
        Team team = zqkongDB.getHomeTeam();
        // When a home team is stored, the header uses the deep shade of that team's colour and
        // shows its name. Otherwise the header keeps what it already had.
        if (ValidateUtil.isNotEmpty(team)) {
            bg.setBackgroundResource(ColorUtil.getHomeTeamColor(team.team_id).deep);
            userTeamName.setText("主队：" + team.club_name);
        }

    }

    /**
     * 设置用户信息
     */
    public void setUserInfo() {

        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            // The verified state is also read from a stored Boolean field, and a missing value
            // counts as not verified.
            Boolean mobilePhone_Verified = (Boolean) currentUser.get("mobilePhone_Verified");
            // 设置用户名
            if (currentUser.isMobilePhoneVerified() || (mobilePhone_Verified!=null&&mobilePhone_Verified)) { // 手机用户
                UserUtil.setUserNameAndIcon(mContext, userName, userIcon, R.mipmap.user_avater_normal_bg);
            } else {
                String isOnekey = (String) currentUser.get("oneKey");
                if (ValidateUtil.isNotEmpty(isOnekey) && isOnekey.equals("true")) {
                    UserUtil.setUserNameAndIcon(mContext, userName, userIcon, R.mipmap.user_avater_normal_bg);
                } else {
                    // Any other signed-in account is logged out, and the method runs again to draw
                    // the header for the resulting current-user state.
                    AVUser.logOut();
                    setUserInfo();
                }
            }
        } else {
            // Signed-out header: a login prompt plus an icon chosen by the home team's id, or id
            // "0" when no home team is stored.
            userName.setText("用户/登录");
            ImageLoaderFactory.glideWith(mContext, Constants.mapUserIcon(ValidateUtil.isNotEmpty(zqkongDB.getHomeTeam())
                    ? zqkongDB.getHomeTeam().team_id : "0"), userIcon, R.mipmap.user_avater_normal_bg);
        }
    }
}
