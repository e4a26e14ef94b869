/*
 * Shows an animated panel listing attacks on a team. The panel slides up while an icon slides and
 * spins, and one row per entry is filled with a title, text, image and live countdown. Callers use
 * startActivity, which packs the team id and entry list into the intent that onCreate reads back.
 * Each row's countdown runs on its own java.util.Timer whose ticks reach the main thread through
 * the shared handler; the timers are kept in times so onDestroy can cancel them. The back key and
 * the close views all run the same reverse animation, which finishes the activity when it ends.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.signature.StringSignature;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.DisplayUtil;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.entity.TrickPushDBEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewHomeTeamTrickListActivity extends AppCompatActivity implements View.OnClickListener {
    public final static String KEY_TEAMID = "KEY_TEAMID";
    public final static String KEY_DATA = "KEY_DATA";
    private View mScrollview;
    private View mIcon;
    private LinearLayout mContentLayout;
    /**
     * Pixels the content panel slides up on open and back down on close: 192 dp for one entry, 384
     * dp for several, matching the taller layout.
     */
    private int translationYBy;
    private int translationIconYBy;
    /**
     * One Timer per listed entry, added in initView and cancelled in onDestroy.
     */
    private List<Timer> times;
    /**
     * Created on the main thread, so runnables posted by the timer tasks run there and may touch
     * views.
     */
    Handler handler = new Handler();
    public ArrayList<TrickPushDBEntity> mKeyData;
    public String mKeyTeamId;

    /**
     * The cast means the given list must be an ArrayList at run time so it can travel as a
     * Serializable extra.
     */
    public static void startActivity(Context context, String teamId, List<TrickPushDBEntity> data) {
        Intent intent = new Intent(context, NewHomeTeamTrickListActivity.class);
        intent.putExtra(KEY_TEAMID, teamId);
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_DATA, (ArrayList) data);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyTeamId = getIntent().getStringExtra(KEY_TEAMID);
        mKeyData = (ArrayList<TrickPushDBEntity>) getIntent().getSerializableExtra(KEY_DATA);
        // More than one entry selects the taller layout; initView uses the same test for the slide
        // distance.
        if (mKeyData.size() > 1) {
            setContentView(R.layout.m_newhometeam_trick_list2);
        } else {
            setContentView(R.layout.m_newhometeam_trick_list);
        }
        times = new ArrayList<>();
        initView();

    }

    private void initView() {
        translationYBy = DisplayUtil.dip2px(this, 192);
        if (mKeyData.size() > 1) {
            translationYBy = DisplayUtil.dip2px(this, 384);
        }
        translationIconYBy = DisplayUtil.dip2px(this, 124);
        mIcon = findViewById(R.id.m_trick_notice_icon);
        findViewById(R.id.m_trick_notice_list_layout).setOnClickListener(this);
        findViewById(R.id.m_trick_notice_icon2).setOnClickListener(this);
        mScrollview = findViewById(R.id.m_trick_notice_content_scrollview);
        mContentLayout = (LinearLayout) findViewById(R.id.m_trick_notice_content_view);
        ColorUtil.HomeTeamColor color = ColorUtil.getHomeTeamColor(mKeyTeamId);
        mScrollview.setBackgroundResource(color.shallow);
        mIcon.setBackgroundResource(R.mipmap.teams_xcong_ic_close);
        // The content fades to full opacity over 100 ms only after the 300 ms slide ends, so rows
        // appear once the panel is in place.
        mScrollview.animate().translationYBy(-translationYBy).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mContentLayout.animate().alpha(1).setDuration(100).start();
            }
        }).setInterpolator(new FastOutSlowInInterpolator()).setDuration(300).start();

        // The icon rises 124 dp while turning from 250 to 360 degrees about its centre, 150 ms
        // after the panel starts moving; fillAfter keeps it at its end position.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -translationIconYBy);
        RotateAnimation rotateAnimation = new RotateAnimation(250, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setDuration(200);
        animationSet.setStartOffset(150);
        animationSet.setInterpolator(new LinearOutSlowInInterpolator());
        animationSet.setFillAfter(true);
        animationSet.start();
        mIcon.startAnimation(animationSet);
        // URL template whose {team_id} and {pt} placeholders are filled per entry below.
        String str = "http://release.cdn-host.example/SponiaSWData/PlaygroundTool/{team_id}/{pt}.png";
        View view = null;
        // 设置数据
        for (TrickPushDBEntity entity : mKeyData) {
            view = LayoutInflater.from(this).inflate(R.layout.m_newhometeam_trick_notice_viewstub_item, mContentLayout, false);
            TextView title = (TextView) view.findViewById(R.id.m_trick_notice_item_title);
            TextView content = (TextView) view.findViewById(R.id.m_trick_notice_item_content);
            TextView dtime = (TextView) view.findViewById(R.id.m_trick_notice_item_dtime);
            ImageView image = (ImageView) view.findViewById(R.id.m_trick_notice_item_image);
            // Every row shows its divider; the step after the loop hides it on the last row only.
            view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            // 标题
            title.setText("来自" + entity.atn + "的攻击");
            // pt picks the image source: 1 fills the template with this screen's team id, 2 uses
            // the logo for entity.ati, 3 fills it with ati, and 4 does the same as a gif. Any
            // other pt leaves the image unset. The entity id is Glide's cache signature.
            if ("1".equals(entity.pt)) {
                String url = str.replace("{team_id}", mKeyTeamId).replace("{pt}", entity.pt);
                ImageLoaderFactory.glideWith(this, url, image, new StringSignature(entity.id));
            } else if ("2".equals(entity.pt)) {
                String url = Constants.mapTeamLogo(entity.ati);
                ImageLoaderFactory.glideWith(this, url, image, new StringSignature(entity.id));
            } else if ("3".equals(entity.pt)) {
                String url = str.replace("{team_id}", entity.ati).replace("{pt}", entity.pt);
                ImageLoaderFactory.glideWith(this, url, image, new StringSignature(entity.id));
            } else if ("4".equals(entity.pt)) {
                String url = str.replace("{team_id}", entity.ati).replace("{pt}", entity.pt);
                // Each "png" becomes "gif", so a URL ending in /7/4.png ends in /7/4.gif.
                url = url.replace("png", "gif");
                ImageLoaderFactory.glideWith(this, url, image, new StringSignature(entity.id));
            }
            content.setText(entity.title);
            // Stays blank until the first timer tick one second later.
            dtime.setText("");
            LogUtil.d(entity.effectiveDiff);
            Timer timer = new Timer();
            timer.schedule(new MyTimerTask(handler, dtime, entity.effectiveDiff), 1000, 1000);
            times.add(timer);
            mContentLayout.addView(view);
        }
        // view holds the last inflated row; it is null only when the list is empty.
        if (view != null) {
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }
        mIcon.setOnClickListener(this);
    }

    /**
     * A back press runs the closing animation instead of finishing at once and returns true to
     * consume it; every other key returns false without the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onClick(null);
            back = true;
        }
        return back;
    }

    @Override
    public void onClick(View v) {
        // finish is called only from onAnimationEnd, so the activity stays until the 300 ms
        // downward slide completes.
        mScrollview.animate().translationYBy(translationYBy).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                NewHomeTeamTrickListActivity.this.finish();
            }
        }).setInterpolator(new FastOutSlowInInterpolator()).setDuration(300).start();
        // Mirror of the opening icon animation: down 124 dp and from 360 back to 250 degrees, with
        // no start delay.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, translationIconYBy);
        RotateAnimation rotateAnimation = new RotateAnimation(360, 250, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setDuration(200);
        animationSet.setInterpolator(new LinearOutSlowInInterpolator());
        animationSet.setFillAfter(true);
        animationSet.start();
        mIcon.startAnimation(animationSet);
    }

    /**
     * Counts down one entry's remaining time; the Timer thread updates the count and the handler
     * formats it on the main thread.
     */
    class MyTimerTask extends TimerTask {
        private Handler handler;
        private TextView textView;
        private long beginTime;

        /**
         * keyDiff must be a decimal millisecond count; new Long throws NumberFormatException for
         * anything else.
         */
        public MyTimerTask(Handler handler, TextView tv, String keyDiff) {
            this.handler = handler;
            this.textView = tv;
            beginTime = new Long(keyDiff);
        }

        public void run() {
            // Clamped at zero so the display stops at 0小时0分0秒 instead of going negative.
            beginTime = Math.max(beginTime - 1000, 0);
            handler.post(new Runnable() {
                public void run() {
                    // Example: beginTime 3724000 gives 3724 s, shown as 1小时2分4秒. Hours are taken
                    // modulo one day, so 90000 s shows 1小时0分0秒.
                    long currentSeconds = beginTime / 1000;
                    int hour = (int) (currentSeconds % (60 * 60 * 24) / (60 * 60));
                    int min = (int) ((currentSeconds % (60 * 60)) / (60));
                    int Seconds = (int) (currentSeconds % (60));

                    textView.setText(hour + "小时" + min + "分" + Seconds + "秒");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling each timer stops its scheduled ticks once the screen is destroyed.
        if (ValidateUtil.isNotEmpty(times)) {
            for (Timer timer : times) {
                timer.cancel();
            }
        }
        super.onDestroy();
    }
}
