/*
 * Chooses on launch between a walkthrough and a splash screen by comparing the stored version name
 * with the installed one. A first run of a new version shows a three-page ViewPager guide with
 * step dots and a skip button, then saves the version. Otherwise it inflates the splash stub and
 * schedules a jump after 4 seconds: to the home-team screen when a hot team is chosen, else to
 * MainActivity. Meanwhile it fetches a loading-image URL in the background and shows the image if
 * the URL arrives before leaving. finish() cancels the task, sets mIsFinish and drops pending
 * posts, so late work does nothing.
 */
package com.syrolio.zuqiukong.startpages.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.MainActivity;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory;
import com.syrolio.zuqiukong.channel.ChannelClassUtil;
import com.syrolio.zuqiukong.channel.startpage.StartPage;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.SharedPreferencesUtils;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.startpages.view.adapter.StartPagesViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 启动页面 <br>
 */
public class StartPagesActivity extends Activity {

    /**
     * Preference key holding the version name recorded when the walkthrough was last shown.
     */
    private final String Version_Key = "startpages_version";
    /**
     * Created during construction and used for the delayed navigation posts, which finish()
     * removes.
     */
    private Handler mHandle = new Handler();
    private ViewPager mViewPager;
    private Animation mInAnimation;
    /**
     * The three arrays are index-aligned: page i shows image i with top title i and bottom title
     * i.
     */
    private int[] mImageResourceIds = new int[]{
            R.mipmap.walkthroughs_1, R.mipmap.walkthroughs_2, R.mipmap.walkthroughs_3};
    private String[] mTopTitles = new String[]{
            "玩转主队 畅所欲言",
            "最全新闻 最爆热点",
            "球员能力 精准掌握"};
    private String[] mBottomTitles = new String[]{
            "数据动态,全面网罗",
            "主队冲突 各种玩法",
            "趣味竞猜 你想不到"};
    private ImageView mStartpagesTolast, mStep1, mStep2, mStep3;
    /**
     * Set by finish(); read by the background task and onPostExecute to discard a result that
     * arrives after finishing.
     */
    private boolean mIsFinish = false;
    /**
     * Static so finish() can reach and cancel the running task; finish() nulls it.
     */
    public static AsyncTask<Object[], Object, String> mAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startpages_main);

        MobclickAgent.updateOnlineConfig(this);

        LogUtil.d(Build.DEVICE + ":xiaomi");
        LogUtil.d("Build.BOARD:" + Build.BOARD);
        LogUtil.d("Build.BOOTLOADER:" + Build.BOOTLOADER);
        LogUtil.d("Build.BRAND:" + Build.BRAND);
        LogUtil.d("Build.FINGERPRINT:" + Build.FINGERPRINT);
        LogUtil.d("Build.HARDWARE:" + Build.HARDWARE);
        LogUtil.d("Build.HOST:" + Build.HOST);
        LogUtil.d("Build.ID:" + Build.ID);
        LogUtil.d("Build.MANUFACTURER:" + Build.MANUFACTURER);
        LogUtil.d("Build.MODEL:" + Build.MODEL);
        LogUtil.d("Build.PRODUCT:" + Build.PRODUCT);
        LogUtil.d("Build.SERIAL:" + Build.SERIAL);
        LogUtil.d("Build.TAGS:" + Build.TAGS);
        LogUtil.d("Build.TYPE:" + Build.TYPE);
        // An empty default means no version has been recorded yet.
        String versionKey = (String) SharedPreferencesUtils.getParam(this, Version_Key, "");
        // Starts equal to the stored value, so a failed lookup counts as no version change.
        String versionNew = versionKey;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionNew = info.versionName;
        } catch (Exception e) {
            // 取不到版本号时沿用已保存的版本号
        }
        // Example: stored "" with a non-empty installed version leads to the walkthrough and saves
        // it; matching values lead to the splash; a failed lookup with nothing stored leaves
        // versionNew "", so the splash shows and nothing is saved.
        if ((ValidateUtil.isEmpty(versionKey) || !versionKey.equals(versionNew)) && ValidateUtil.isNotEmpty(versionNew)) {
            initFirst();
            // 保存当前版本号
            SharedPreferencesUtils.setParam(this, Version_Key, versionNew);
        } else {
            initNotFirst();
        }
    }

    /**
     * Splash path: shows the loading view, schedules navigation and starts the image fetch.
     */
    private void initNotFirst() {
        ViewStub notFirstView = (ViewStub) findViewById(R.id.startpages_not_first_view);
        // The stub is inflated only on this path, so the splash views exist only here.
        notFirstView.inflate();
        View tvStart = findViewById(R.id.startpages_loading_text);
        tvStart.setVisibility(View.GONE);

        if ("sogou".equals("xiaomi")) {
            findViewById(R.id.startpages_loading_flavor_logo).setVisibility(View.VISIBLE);
        }
        ImageView bgfootball = (ImageView) findViewById(R.id.startpages_loading_football);
        findViewById(R.id.tv_start).setVisibility(View.GONE);
        // The StartPage implementation returned by ChannelClassUtil decides what happens to the
        // football image.
        StartPage pretreatment = (StartPage) ChannelClassUtil.getChannelClass(StartPage.class);
        pretreatment.noFirstHideIcon(bgfootball);
        // Delay in milliseconds before navigating, independent of whether the image has loaded.
        final int delayedTime = 4000;
        if (ZqkongDB.getInstance(this).getHotTeamIsChecked()) {
            // The home team is read now, before the delay, and captured by the posted runnable.
            final Team homeTeam = ZqkongDB.getInstance(this).getHomeTeam();
            // Registers JPush tags before leaving for the home-team screen.
            setTeg();
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewHomeTeamMainActivity.actionStart(StartPagesActivity.this, homeTeam.getTeam_id(), homeTeam.getClub_name(), homeTeam.type);
                    StartPagesActivity.this.finish();
                }
            }, delayedTime);
        } else {
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.actionStart(StartPagesActivity.this);
                    StartPagesActivity.this.finish();
                }
            }, delayedTime);
        }

        // A new task is built on each splash and stored in the static field so finish() can cancel
        // it.
        mAsyncTask = new AsyncTask<Object[], Object, String>() {
            @Override
            protected String doInBackground(Object[]... params) {
                String url = null;
                try {
                    url = com.syrolio.zuqiukong.base.presenter.model.common.ModelHttpClientFactory
                            .getStringByURL_GET("http://dataserv.api.example:8000/activitywebservice/get_loading_page/xiaomi");
                    // A request that completes after finishing is discarded.
                    if (mIsFinish) {
                        url = null;
                    } else {
                        // The response is parsed as JSON and its "url" field taken; a non-string
                        // value makes the cast throw, and the catch below turns it into null.
                        JSONObject obj = new JSONObject(url);
                        url = (String) obj.get("url");
                        // Empty strings become null too, so onPostExecute sees either a non-empty
                        // URL or null.
                        if (!ValidateUtil.isNotEmpty(url)) {
                            url = null;
                        }
                    }
                } catch (Exception e) {
                    // Network, parse and missing-key failures all end as null, which means no
                    // image is loaded.
                    url = null;
                }
                return url;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Checks mIsFinish again because finish() may run between the background return
                // and this main-thread call.
                if (ValidateUtil.isNotEmpty(s) && !mIsFinish) {
                    ImageView mainBg = (ImageView) findViewById(R.id.start_loading_bg);
                    ImageLoaderFactory.glideWith(StartPagesActivity.this, s, mainBg);
                }
            }

        };
        if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
                // Runs the task on AsyncTask's default executor.
                mAsyncTask.execute();
        }

    }

    /**
     * Cancels the task, sets the flag, nulls the static field and removes pending posts before
     * finishing, so a queued runnable cannot open another screen after this one closes.
     */
    @Override
    public void finish() {
        if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
            mAsyncTask.cancel(true);
        }
        mIsFinish = true;
        mAsyncTask = null;
        // A null token removes every pending callback and message on this handler.
        mHandle.removeCallbacksAndMessages(null);
        super.finish();
    }


    /**
     * Walkthrough path: wires the pager, the step dots and the skip button.
     */
    private void initFirst() {
        mStartpagesTolast = (ImageView) findViewById(R.id.startpages_tolast);
        mStep1 = (ImageView) findViewById(R.id.startpages_step1);
        mStep2 = (ImageView) findViewById(R.id.startpages_step2);
        mStep3 = (ImageView) findViewById(R.id.startpages_step3);
        mViewPager = (ViewPager) findViewById(R.id.startpages_viewpager);
        // onPageSelected and the skip button treat position mImageResourceIds.length as a page
        // after the three image pages.
        mViewPager.setAdapter(new StartPagesViewPagerAdapter(getFragmentManager(), mImageResourceIds, mTopTitles,
                mBottomTitles));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 3 hides the skip button and dots; for positions 0 to 2 the matching dot
                // is highlighted, e.g. position 1 sets mStep2 to step_hit and the others to
                // step_bg.
                if (position == mImageResourceIds.length) {
                    mStartpagesTolast.setVisibility(View.INVISIBLE);
                    mStep1.setVisibility(View.INVISIBLE);
                    mStep2.setVisibility(View.INVISIBLE);
                    mStep3.setVisibility(View.INVISIBLE);
                } else {
                    mStartpagesTolast.setVisibility(View.VISIBLE);
                    mStep1.setVisibility(View.VISIBLE);
                    mStep2.setVisibility(View.VISIBLE);
                    mStep3.setVisibility(View.VISIBLE);
                    switch (position) {
                        case 0:
                            mStep1.setImageResource(R.mipmap.step_hit);
                            mStep2.setImageResource(R.mipmap.step_bg);
                            mStep3.setImageResource(R.mipmap.step_bg);
                            break;
                        case 1:
                            mStep1.setImageResource(R.mipmap.step_bg);
                            mStep2.setImageResource(R.mipmap.step_hit);
                            mStep3.setImageResource(R.mipmap.step_bg);
                            break;
                        case 2:
                            mStep1.setImageResource(R.mipmap.step_bg);
                            mStep2.setImageResource(R.mipmap.step_bg);
                            mStep3.setImageResource(R.mipmap.step_hit);
                            break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mStartpagesTolast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to position 3, the page after the images.
                mViewPager.setCurrentItem(mImageResourceIds.length);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the onPause calls so Umeng records the time spent on this page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * Passes null as the tag argument to JpushUtil.setPushTag.
     */
    public void setTeg() {
        JpushUtil.setPushTag(null, this);
    }

}
