/*
 * Shows the detail page of the person whose id comes in the starting intent. doWork sets the icon,
 * then fetches the person on a background thread and reduces the fields to display strings, with
 * "-" for most missing values. It posts them through mHandler to the main thread, where the header
 * is filled and the pager is built in player or non-player mode. The share menu turns either the
 * first page plus the header, or the current window, into a bitmap.
 */
package com.syrolio.zuqiukong.player.view;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.DisplayUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ScreenshotUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.player.view.model.PlayerModel;
import com.syrolio.zuqiukong.player.view.model.entity.NewPlayerInfo;
import com.syrolio.zuqiukong.player.view.ui.PlayerMainUI;

/**
 * Player or coach detail screen. It loads the person on creation, and again on restart when a stop
 * interrupted that load, and hands the result to the page fragments through getData().
 */
public class PlayerDetailActivity extends AppCompatActivity {

    public static final String Key_PERSONID = "PersonId";
    public static final String LOG_TAG = "PlayerDetailActivity";
    /**
     * Written on the main thread by onStart and onStop, and read from the background load, which
     * checks it before and after the fetch.
     */
    private boolean mIsStop = false;
    /**
     * Set while stopped when a load or its UI update was skipped; onStart clears it and calls
     * doWork again.
     */
    private boolean mNeedReload = false;
    /**
     * Assigned on the background thread before the UI update is posted, so it is already set when
     * setPagerAdapter runs.
     */
    private NewPlayerInfo mNewPlayerInfo;
    private String mPersonId;
    private Handler mHandler;
    private PlayerMainUI mUI;

    public NewPlayerInfo getData() {

        return mNewPlayerInfo;
    }

    /**
     * Entry point for other screens; the id travels under Key_PERSONID and is read back in
     * onCreate.
     */
    public static void actionStart(Context context, String personId) {
        Intent intent = new Intent(context, PlayerDetailActivity.class);
        intent.putExtra(Key_PERSONID, personId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUI = new PlayerMainUI(this);
        // Created on the main thread, so every runnable posted to it runs there and may touch
        // views.
        mHandler = new Handler();

        mPersonId = getIntent().getStringExtra(Key_PERSONID);

        doWork();

    }

    private void doWork() {
        mUI.setPlayerIcon(mPersonId);

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objs) {
                try {

                    // An empty id ends the load with nothing shown and no retry. A stop before the
                    // fetch skips the request and schedules a retry instead.
                    if(mIsStop || ValidateUtil.isEmpty(mPersonId)) {
                        if(mIsStop) {
                            reloadLater();
                        }
                        return null;
                    }

                    NewPlayerInfo playerInfo = PlayerModel.getPersonInfo(mPersonId);

                    // A stop during the fetch discards the result, so mNewPlayerInfo keeps its
                    // earlier value and the load is repeated later.
                    if(mIsStop) {
                        reloadLater();
                        return null;
                    }

                    mNewPlayerInfo = playerInfo;

                    final String personName;
                    if(ValidateUtil.isEmpty(playerInfo.name)) {
                        personName = "-";
                    } else {
                        personName = playerInfo.name;
                    }

                    final String finalPosition;
                    final String finalShirtNum;
                    // Players show their position and the first statistics entry's shirt number
                    // with the suffix "号", so "10" becomes "10号". Type "教练" shows that word as the
                    // position, any other type shows "-", and non-players get an empty shirt
                    // number.
                    if("球员".equals(playerInfo.type)) {

                        String position = "-";
                        String shirtNum = "-";
                        if(ValidateUtil.isNotEmpty(playerInfo.position)) {
                            position = playerInfo.position;
                        }

                        if(ValidateUtil.isNotEmpty(playerInfo.membership)) {
                            NewPlayerInfo.MemberShip membership = playerInfo.membership.get(0);
                            if(ValidateUtil.isNotEmpty(membership.statistics)) {
                                NewPlayerInfo.Statistics statistics = membership.statistics.get(0);
                                if(ValidateUtil.isNotEmpty(statistics.shirtnumber)) {
                                    shirtNum = statistics.shirtnumber + "号";
                                }
                            }
                        }

                        finalPosition = position;
                        finalShirtNum = shirtNum;
                    } else {
                        if("教练".equals(playerInfo.type)) {
                            finalPosition = "教练";
                        } else {
                            finalPosition = "-";
                        }
                        finalShirtNum = "";
                    }

                    // Club and team both come from the first membership, falling back to "-".
                    final String clubName;
                    if(ValidateUtil.isNotEmpty(playerInfo.membership) && ValidateUtil.isNotEmpty(playerInfo.membership.get(0).club_name)) {
                        clubName = playerInfo.membership.get(0).club_name;
                    } else {
                        clubName = "-";
                    }

                    String teamId = "-";
                    if(ValidateUtil.isNotEmpty(playerInfo.membership)) {
                        NewPlayerInfo.MemberShip membership = playerInfo.membership.get(0);
                        if (ValidateUtil.isNotEmpty(membership.team_id)) {
                            teamId = membership.team_id;
                        }
                    }

                    final String finalTeamId = teamId;
                    String nationality = "-";
                    if(ValidateUtil.isNotEmpty(playerInfo.nationality)) {
                        nationality = playerInfo.nationality;
                    }
                    final String finalNationality = nationality;

                    String nationalityId = "-";
                    if(ValidateUtil.isNotEmpty(playerInfo.nationality_id)) {
                        nationalityId = playerInfo.nationality_id;
                    }
                    final String finalNationalityId = nationalityId;

                    // Values are copied into final locals so the posted runnable can read them on
                    // the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A stop between posting and running skips the UI update but marks a
                            // reload, so onStart repeats the whole load.
                            if(mIsStop) {
                                mNeedReload = true;
                                return;
                            }

                            mUI.setHeadBackground(finalTeamId);
                            mUI.setPlayerInfo(personName, finalPosition, finalShirtNum, finalNationality, finalNationalityId, finalTeamId, clubName);

                            // The pager mode depends on the type again: it is true only for "球员".
                            if("球员".equals(playerInfo.type)) {
                                mUI.setPagerAdapter(true);
                            } else {
                                mUI.setPagerAdapter(false);
                            }
                        }
                    });

                } catch (NetworkErrorException e) {
                    // Network failures and any other exception are reported through errorMessage
                    // with different texts; neither sets a reload.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUI.errorMessage(0,"网络异常");
                        }
                    });

                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUI.errorMessage(0,"数据异常");
                        }
                    });
                }
                return null;
            }
        }.execute();

    }

    /**
     * Deferred through mHandler so the decision is made on the main thread. If the activity is
     * still stopped, onStart reloads later; if it has started again, the load is retried at once.
     */
    private void reloadLater() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mIsStop) {
                    mNeedReload = true;
                } else {
                    doWork();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cleared before the reload check so the new doWork sees a started activity.
        mIsStop = false;

        if(mNeedReload) {
            mNeedReload = false;
            doWork();
        }

        LogUtil.d("life", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        LogUtil.d("life", "onStop");

        mIsStop = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;
            case R.id.menu_share:

                // Page 0 gets a composed image of the header and the full page content, including
                // parts scrolled out of view. Other pages share only what the window currently
                // shows.
                if(mUI.getCurrentItem() == 0) {
                    Bitmap bitmap = createBitmap(PlayerDetailActivity.this, mUI);
                    Share.shareByBitmap(this, bitmap);
                } else {
                    Bitmap bitmap = ScreenshotUtil.getWindowScreenshot(this);
                    Share.shareByBitmap(this, bitmap);
                }
                break;

            default:
                break;
        }

        // Both handled items still return the superclass result instead of true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stacks the top view above the current fragment's content into one bitmap as wide as the
     * screen. The fragment's view must be a ScrollView whose first child is a RelativeLayout.
     */
    public static Bitmap createBitmap(Activity activity, PlayerMainUI playerMainUI) {
        Bitmap bitmap = null;

        try {
            // 获取屏幕宽高
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;

            // 最终bitmap的高度
            View headerView = playerMainUI.getTopView();
            RelativeLayout relativeLayout = (RelativeLayout) ((ScrollView) playerMainUI.getFragment().getView()).getChildAt(0);

            // The top 50dp of the header are cut off. If 50dp converts to 150 px, a 600 px header
            // and 2000 px of content give a bitmap 2450 px high, with the header drawn from -150
            // to 450 and the content from 450 down.
            int totalHeight = relativeLayout.getHeight() + playerMainUI.getTopView().getHeight() - DisplayUtil.dip2px(activity, 50f);

            // ARGB_4444 stores two bytes per pixel, half of ARGB_8888, at the cost of color depth.
            bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            canvas.translate(0, -DisplayUtil.dip2px(activity, 50f));
            headerView.draw(canvas);

            canvas.translate(0, headerView.getHeight());
            relativeLayout.draw(canvas);


            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch(Exception e) {
            // On failure the user sees a toast. The method returns null, or a partly drawn bitmap
            // if the failure came after the bitmap was created.
            ToastUtil.showShort(activity, "截图失败");
            e.printStackTrace();
        }

        return bitmap;
    }
}
