/*
 * Shows the detail of one news item passed in the launching Intent. onCreate builds a header view
 * whose layout and content depend on whether the item's type is "1". It then attaches the header
 * and adapter to the list and starts a worker thread that fetches the detail rows. The worker
 * stores the rows in a shared field and signals a Handler, which adds them to the adapter on the
 * main thread. Vertical drags on the list slide the toolbar out of view or back, and the share
 * menu item sends a screenshot of the window.
 */
package com.syrolio.zuqiukong.news.view;

import android.accounts.NetworkErrorException;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ScreenshotUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.news.model.NewsModel;
import com.syrolio.zuqiukong.news.model.entity.NewsDetail;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.adapter.NewsDetailAdapter;

import java.util.List;

public class NewsDetailActivity extends AppCompatActivity {

    private ListView mListView;
    /**
     * Written by GetDataThread and read in mHandler after the worker's message arrives, so the
     * handler sees the list assigned just before sending.
     */
    private List<NewsDetail> newsDetailList;
    private NewsDetailAdapter adapter;
    private NewsMain.News mNews;
    private ActionBar actionbar;
    private Toolbar mToolbar;
    private int mFirstVisibleItem;
    private static final String KEY_NEWS = "news";
    private static final String LOG_TAG = "NewsDetailActivity";
    /**
     * Y positions of the touch-down and of the latest move event, compared in the list's touch
     * listener.
     */
    private float mFirstY;
    private float mCurrentY;
    /**
     * Whether the toolbar is currently shown. It flips only when a hide or show animation starts,
     * so each drag direction triggers at most one animation.
     */
    private boolean mShow = true;
    private ObjectAnimator mAnimator;
    /**
     * The last drag direction: 0 means the finger moved down and 1 means it moved up. A move
     * shorter than the touch slop leaves the previous value in place.
     */
    private int direction;
    private int mTouchSlop;
    private View mHeadView;
    private static final String KEY_TITLE = "title";
    private String mTitle;
    /**
     * Created during activity construction without an explicit Looper, so it is bound to the main
     * thread. Any message it receives adds the worker's newsDetailList to the adapter and
     * refreshes the list.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.addData(newsDetailList);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The news object goes into the Intent as an extra and is read back with getSerializableExtra,
     * so it must be Serializable.
     */
    public static void actionStart(Context context,String title,NewsMain.News news){
        Intent intent = new Intent(context,NewsDetailActivity.class);
        intent.putExtra(KEY_NEWS, news);
        intent.putExtra(KEY_TITLE,title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_news_detail_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mListView = (ListView) findViewById(R.id.lv_news_detail);
        mNews = (NewsMain.News) getIntent().getSerializableExtra(KEY_NEWS);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        adapter = new NewsDetailAdapter(this);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            // Type "1" gets the first label and the unofficial header below. Every other type
            // value gets the second label and the official header.
            if(mNews.type.equals("1"))
                actionbar.setTitle("流言");
            else
                actionbar.setTitle("官宣");
        }
        adapter = new NewsDetailAdapter(NewsDetailActivity.this);
        if(mNews.type.equals("1")){
            // substring(5, 10) keeps characters 5 to 9. A create_time shaped like YYYY-MM-DD hh:mm
            // therefore shows as MM-DD. A string shorter than 10 characters throws here.
            mHeadView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.news_detail_activity_headview_unoffic, null);
            ((TextView)mHeadView.findViewById(R.id.m_news_detail_un_official_time)).setText(mNews.create_time.substring(5, 10));
            ((TextView)mHeadView.findViewById(R.id.m_news_detail_un_official_content)).setText(mNews.description + "(" + mNews.source + ")");
            RoundedImageView playerBackgroundIcon = (RoundedImageView) mHeadView.findViewById(R.id.player_background_icon);
            TextView playerBackgroundName = (TextView) mHeadView.findViewById(R.id.player_background_name);
            // The background colour comes from the first related team's id and is applied only
            // when that list and id are non-empty.
            if(ValidateUtil.isNotEmpty(mNews.related_team)&&ValidateUtil.isNotEmpty(mNews.related_team.get(0).team_id)){
                int colorId = ColorUtil.getHomeTeamColor(mNews.related_team.get(0).team_id).deep;
                LogUtil.d(LOG_TAG, "colorId" + mNews.related_team.get(0).team_id);
                mHeadView.findViewById(R.id.player_background).setBackgroundColor(getResources().getColor(colorId));
            }
            // A related player is shown in preference to a team. The first team's logo and club
            // name are used only when there is no named first player.
            if(ValidateUtil.isNotEmpty(mNews.related_player)&&ValidateUtil.isNotEmpty(mNews.related_player.get(0).name)){
                ImageLoaderFactory.glideWith(this, Constants.mapLogo("http://release.sports-data.example/SponiaSWData/Player/", mNews.related_player.get(0).person_id),
                    playerBackgroundIcon, R.mipmap.team_member_pic_default);
                playerBackgroundName.setText(mNews.related_player.get(0).name);
            }else if(ValidateUtil.isNotEmpty(mNews.related_team)&&ValidateUtil.isNotEmpty(mNews.related_team.get(0).club_name)){
                NewsMain.RelatedTeam tempRelatedTeam = mNews.related_team.get(0);
                ImageLoaderFactory.glideWith(this, Constants.mapTeamLogo(tempRelatedTeam.team_id),
                        playerBackgroundIcon, R.mipmap.default_icon_team);
                playerBackgroundName.setText(mNews.related_team.get(0).club_name);
            }
            mHeadView.findViewById(R.id.news_detail_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsInfoActivity.newStartActivity(NewsDetailActivity.this, 1);
                }
            });
        } else {
            mHeadView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.news_detail_activity_headview, null);
            ((TextView) mHeadView.findViewById(R.id.news_detail_time)).setText(mNews.create_time.substring(5, 10));
            ((TextView) mHeadView.findViewById(R.id.news_detail_content)).setText(mNews.description);
            // This branch reads related_player.get(0) and, further down, related_team.get(0) and
            // get(1). It therefore expects at least one related player and two related teams.
            if (ValidateUtil.isNotEmpty(mNews.related_player.get(0))) {
                ((TextView) mHeadView.findViewById(R.id.news_detail_player_name)).setText(mNews.related_player.get(0).name);
            }
            ImageView playerIcon = (ImageView) mHeadView.findViewById(R.id.news_detail_player_icon);
            ImageLoaderFactory.glideWith(this, Constants.mapLogo("http://release.sports-data.example/SponiaSWData/Player/", mNews.related_player.get(0).person_id),
                    playerIcon, R.mipmap.team_member_pic_default);
            ImageView playerOut = (ImageView) mHeadView.findViewById(R.id.news_detail_person_out);
            ImageView playerIn = (ImageView) mHeadView.findViewById(R.id.news_detail_person_in);
            ImageView officialPlayerBackground = (ImageView) mHeadView.findViewById(R.id.official_player_background);
            // The transfer arrow and the first team's logo are hidden when that team is empty, has
            // id "0" or has the literal club name "null". The logo is still loaded into the hidden
            // view below.
            if(ValidateUtil.isEmpty(mNews.related_team.get(0))||mNews.related_team.get(0).team_id.equals("0")||mNews.related_team.get(0).club_name.equals("null")) {
                mHeadView.findViewById(R.id.news_detail_outin_icon).setVisibility(View.GONE);
                playerOut.setVisibility(View.GONE);
            }
            ImageLoaderFactory.glideWith(this, Constants.mapTeamLogo(mNews.related_team.get(0).team_id)
                    , playerOut, R.mipmap.default_icon_team);
            ImageLoaderFactory.glideWith(this, mNews.desImg, officialPlayerBackground, R.mipmap.user_profile_default_bg);
            // The second related team fills the "in" logo, beside the first team's "out" logo.
            ImageLoaderFactory.glideWith(this, Constants.mapTeamLogo(mNews.related_team.get(1).team_id)
                    , playerIn, R.mipmap.default_icon_team);
            mHeadView.findViewById(R.id.news_detail_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsInfoActivity.newStartActivity(NewsDetailActivity.this, 2);
                }
            });
        }
        // Example with a touch slop of 16: a touch down at y=500 then a move to y=480 gives
        // 500-480=20 > 16, so direction becomes 1 and a shown toolbar slides up. Returning false
        // lets the ListView handle the same events and keep scrolling.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // direction: 0 = finger moves down, 1 = finger moves up
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        if(mCurrentY - mFirstY > mTouchSlop){
                            direction = 0;
                        }else if (mFirstY - mCurrentY > mTouchSlop) {
                            direction = 1;
                        }
                        if (direction == 1) {
                            if (mShow) {
                                toolbarAnim(1);
                                mShow = !mShow;
                            }
                        } else if (direction == 0) {
                            if (!mShow) {
                                toolbarAnim(0);
                                mShow = !mShow;
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // The header is added as non-selectable, before setAdapter, so the list wraps the adapter
        // with the header in place.
        mListView.addHeaderView(mHeadView, null, false);
        mListView.setAdapter(adapter);
        getDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNews = null;
    }

    /**
     * A running animation is cancelled first, and the new one starts from the toolbar's current
     * translationY, so reversing mid-slide does not jump. flag 0 slides back to 0; any other value
     * slides to minus the toolbar height, fully above its place.
     */
    private void toolbarAnim(int flag) {
        if (mAnimator != null && mAnimator.isRunning())
            mAnimator.cancel();
        if (flag == 0) {
            mAnimator = ObjectAnimator.ofFloat(mToolbar, "translationY", mToolbar.getTranslationY(), 0);
        } else {
            mAnimator = ObjectAnimator.ofFloat(mToolbar, "translationY", mToolbar.getTranslationY(), -mToolbar.getHeight());
        }
        mAnimator.start();
    }

    /**
     * Builds the detail lookup key and starts the fetch. For type "1" the key is the first related
     * team's club name, or "" when there are no teams. Otherwise it joins the first two teams'
     * club names as "A|B".
     */
    private void getDate() {
        String key;
        if(mNews.type.equals("1")){
            key = ValidateUtil.isNotEmpty(mNews.related_team) ? mNews.related_team.get(0).club_name : "";
        }else{
            key = mNews.related_team.get(0).club_name+"|"+mNews.related_team.get(1).club_name;
        }
        String id = mNews._id;
        NewsDetailActivity.GetDataThread getDataThread = new NewsDetailActivity.GetDataThread(key, id);
        getDataThread.start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_team,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if(item.getItemId() == android.R.id.home){
            finish();
            result = true;
        }else if(item.getItemId() == R.id.menu_share){
            Bitmap screenshot = ScreenshotUtil.getWindowScreenshot(this);
            Share.shareByBitmap(this,screenshot);
        }
        if(!result)
            result = super.onOptionsItemSelected(item);
        return result;
    }
    /**
     * Fetches the detail rows off the main thread. On success it stores them in the activity's
     * newsDetailList and then sends an empty message to mHandler. On a network error it posts a
     * toast through the same Handler, so the toast is shown on the main thread.
     */
    private class GetDataThread extends Thread{
        private String key;
        private String id;

        GetDataThread(String key, String id){
            this.key = key;
            this.id = id;
        }
        @Override
        public void run() {
            try {
                newsDetailList = NewsModel.getNewsNewsDetail(key, id);
                Message msg = mHandler.obtainMessage();
                mHandler.sendMessage(msg);
            } catch (NetworkErrorException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(NewsDetailActivity.this,"网络异常");
                    }
                });
            }
        }
    }

}
