/*
 * Shows the detail screen for one match, identified by an id passed in at launch. The static
 * actionStart packs the id, optional live and recommended video objects and a form number into a
 * nested Bundle under the extra name "Bundle". onCreate unpacks the id and the two video objects,
 * then runs doWork. doWork loads the match on a background AsyncTask; back on the main thread it
 * fills the UI, builds the pager and wires both team headers to open the team screen. The options
 * menu shares a screenshot of the window.
 */
package com.syrolio.zuqiukong.matchinfomore.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.application.MyApplication;
import com.syrolio.zuqiukong.base.entity.MatchInfo;
import com.syrolio.zuqiukong.base.presenter.model.MatchInfoMoreModel;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.ScreenshotUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.matchinfomore.ui.MatchInfoMoreMainUI;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class MatchInfoMoreMainActivity extends BaseActivity {
    //每个Activity对应一个View
    private MatchInfoMoreMainUI mUI;

    //数据
    private MatchInfo mMatchInfo;

    /**
     * Fragments hosted here read this through getMatchId, for example to load statistics for the
     * same match.
     */
    private String mMatchId;

    /**
     * Video payloads are held as Object; doWork may replace the launch values with non-empty
     * values from the loaded match.
     */
    private Object mLiveVideo;

    private Object mRecommendVideo;

    /**
     * 打印日志时,放在LOG_TAG常量处,方便debug
     */
    private static final String LOG_TAG = "MatchInfoMore";

    public String getMatchId() {
        return mMatchId;
    }

    //Activity启动时需要的参数对应key
    public final static String Serializable_Key_Match_Id = "Match_Id";
    public final static String Serializable_Key_Live_Video = "Livevideo";
    public final static String Serializable_Key_Recommend_Video = "Recommend_video";
    /**
     * The form value is stored under this key; the two-video overload below passes 0.
     */
    public final static String Serializable_Key_Match_FORM = "Match_FORM";

    /**
     * 启动
     */
    public static void actionStart(Context context,String match_id,Object live_video, Object recommend_video,int form) {
        Intent intent = new Intent(context, MatchInfoMoreMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(Serializable_Key_Match_Id, match_id);
        // An empty id aborts the launch: the error is reported to analytics, a short toast is
        // shown and no activity is started.
        if(ValidateUtil.isEmpty(match_id)){
            MobclickAgent.reportError(MyApplication.getContextObject(),
                    new Exception("MatchInfoMoreMainActivity actionStart match_id null"));
            ToastUtil.showShort(context,"该场比赛数据异常");
        }else {
            // Each video is added only when non-empty, and it must be Serializable because it is
            // cast before being stored; any other object throws ClassCastException here.
            if (ValidateUtil.isNotEmpty(live_video)) {
                bundle.putSerializable(Serializable_Key_Live_Video, (Serializable) live_video);
            }
            if (ValidateUtil.isNotEmpty(recommend_video)) {
                bundle.putSerializable(Serializable_Key_Recommend_Video, (Serializable) recommend_video);
            }
            bundle.putInt(Serializable_Key_Match_FORM, form);

            // All values travel in one Bundle under the extra name "Bundle", which onCreate reads
            // back with getBundleExtra.
            intent.putExtra("Bundle", bundle);
            context.startActivity(intent);
        }
    }
    public static void actionStart(Context context,String match_id,Object live_video, Object recommend_video) {
        actionStart(context,match_id,live_video,recommend_video,0);
    }

    /**
     * 初始化界面,初始化成员变量
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化界面 ui
        mUI = new MatchInfoMoreMainUI(this);

        //接收Activity需要启动的参数
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        mMatchId = bundle.getString(Serializable_Key_Match_Id);
        // Each video comes back null when actionStart left it out of the bundle.
        mLiveVideo = bundle.getSerializable(Serializable_Key_Live_Video);
        mRecommendVideo = bundle.getSerializable(Serializable_Key_Recommend_Video);
        init();
        doWork();
    }


    /**
     * 初始化控件
     */
    private void init(){

    }

    /**
     * 初始化数据
     */
    public void doWork(){

        new AsyncTask<Void, Void, MatchInfo>() {

            @Override
            protected MatchInfo doInBackground(Void... params) {

                MatchInfo data = null;

                try {
                    // Runs off the main thread. A NetworkErrorException is only printed and leaves
                    // data null, which onPostExecute turns into the error toast.
                    data = MatchInfoMoreModel.getMatchInfoMore(mMatchId);

                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                }

                return data;
            }

            @Override
            protected void onPostExecute(MatchInfo matchInfo) {
                super.onPostExecute(matchInfo);
                if(ValidateUtil.isEmpty(matchInfo)){
                    ToastUtil.showShort(MatchInfoMoreMainActivity.this,"数据异常");
                }else {
                    // Non-empty videos from the server take precedence over the ones passed at
                    // launch; empty ones keep the launch values.
                    if(ValidateUtil.isNotEmpty(matchInfo.live_video)){
                        mLiveVideo=matchInfo.live_video;
                    }

                    if(ValidateUtil.isNotEmpty(matchInfo.recommend_video)){
                        mRecommendVideo = matchInfo.recommend_video;
                    }
                    // The top view and the pager are both filled from the same loaded match; the
                    // pager also receives the id and the video objects chosen above.
                    mUI.setTopViewData(matchInfo);
                    mUI.setPagerAdapter(matchInfo,mMatchId,mLiveVideo,mRecommendVideo);

                    mMatchInfo = matchInfo;

                    // Each listener captures the loaded match and opens the team screen for side A
                    // or side B, with an empty last argument.
                    mUI.setTeamAListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewHomeTeamMainActivity.actionNewStart(v.getContext(),matchInfo.getTeam_A_id(),matchInfo.getTeam_A_name(),"");
                        }
                    });
                    mUI.setTeamBListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewHomeTeamMainActivity.actionNewStart(v.getContext(),matchInfo.getTeam_B_id(),matchInfo.getTeam_B_name(),"");
                        }
                    });
                }
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_team,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share captures the current window as a bitmap and passes it to Share; the call still
        // falls through to super, so other items keep their default handling.
        if(item.getItemId()== R.id.menu_share){
            Bitmap bitmap = ScreenshotUtil.getWindowScreenshot(this);
            Share.shareByBitmap(this, bitmap);
        }

        return super.onOptionsItemSelected(item);
    }
}
