/*
 * Opens a team data screen whose header grows out of a coloured circle placed where the caller
 * tapped, followed by 2 or 3 tabbed pages for that team. startActivity packs the screen's values
 * into the Intent, and onCreate reads them back in initView. onCreate then queues three
 * animations: the backdrop fades in, mFAB travels along a curve to the top centre, and after 75 ms
 * mFAB scales up while mBgLayout slides into place. Pager fragments read the team id and type back
 * through the NewHomeTeamHost getters.
 */
package com.syrolio.zuqiukong.newhometeam.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.newhometeam.view.adapter.NewHomeTeamDataPagerAdapter;

public class NewHomeTeamDataActivity extends BaseActivity implements NewHomeTeamHost {
    public static final String KEY_TEAMID = "KEY_TEAMID";
    public static final String KEY_TEAMNAME = "KEY_TEAMNAME";
    public static final String KEY_TEAMTYPE = "KEY_TEAMTYPE";
    public static final String KEY_COLOR_DRAWABLE_ID = "KEY_COLOR_DRAWABLE_ID";
    public static final String KEY_HEIGHT = "KEY_HEIGHT";
    public static final String KEY_X = "KEY_X";
    public static final String KEY_Y = "KEY_Y";
    private View mBgLayout;
    private View mFAB;
    private View mSubLayout;
    private String mTeamId;
    private String mTeamType;
    private int mKeyColor;
    private int mKeyHeight;
    private float mKeyX;
    private float mKeyY;
    public ValueAnimator valueAnimator;

    /**
     * keyX and keyY are applied unchanged by setX/setY as mFAB's start position, so they are pixel
     * values in mFAB's parent coordinates.
     */
    public static void startActivity(Context context, String teamId, String teamName, String teamType, int colorDrawableId, int keyHeight, float keyX, float keyY) {
        Intent intent = new Intent(context, NewHomeTeamDataActivity.class);
        intent.putExtra(KEY_TEAMID, teamId);
        intent.putExtra(KEY_TEAMNAME, teamName);
        intent.putExtra(KEY_TEAMTYPE, teamType);
        intent.putExtra(KEY_HEIGHT, keyHeight);
        intent.putExtra(KEY_COLOR_DRAWABLE_ID, colorDrawableId);
        intent.putExtra(KEY_X, keyX);
        intent.putExtra(KEY_Y, keyY);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_newhometeam_data);
        // Without a toolbar in the layout, the action bar steps are skipped and no title or back
        // arrow appears, but initView still runs.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(getIntent().getStringExtra(KEY_TEAMNAME));
        }
        // initView must come first: it finds mBgLayout, mFAB and mSubLayout, which the three
        // animator setups use, and it queues mFAB's positioning before setFloatingAction queues a
        // curve that starts from mFAB's position.
        initView();
        setBackgroundAnimator();
        setFloatingAction();
        setTitleBackgroundAnimator();
    }

    private void initView() {
        // A missing height falls back to 200 dp in pixels, e.g. 400 at density 2.0.
        mKeyHeight = getIntent().getIntExtra(KEY_HEIGHT, dip2px(200));
        mTeamId = getIntent().getStringExtra(KEY_TEAMID);
        // The circle colour is looked up from the team id, so mTeamId must be read first.
        mKeyColor = ColorUtil.getHomeTeamColor(mTeamId).resId;
        mTeamType = getIntent().getStringExtra(KEY_TEAMTYPE);
        mKeyX = getIntent().getFloatExtra("KEY_X", 0);
        mKeyY = getIntent().getFloatExtra("KEY_Y", 0);
        Log.d("adsfads", "mKeyHeight=" + mKeyHeight + " ;mKeyColor=" + mKeyColor + "; mKeyX=" + mKeyX + "; mKeyY=" + mKeyY);
        mBgLayout = findViewById(R.id.bg_view);
        mFAB = findViewById(R.id.bg_round_dispoint);
        mSubLayout = findViewById(R.id.subLayout);
        //放在bg_round_dispoint 层的背景
        mFAB.setBackgroundResource(mKeyColor);
        //根据点击的位置更改title的高度
        mBgLayout.getLayoutParams().height = mKeyHeight + dip2px(28);
        // Posted so it runs after layout. On API 19 and below, the tap coordinates are shifted 21
        // dp down and 14 dp right.
        mBgLayout.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mFAB.setY(mKeyY);
                    mFAB.setX(mKeyX);
                } else {
                    mFAB.setY(mKeyY + dip2px(21));
                    mFAB.setX(mKeyX + dip2px(14));
                }
            }
        });
        //添加viewpager
        NewHomeTeamDataPagerAdapter adapter = new NewHomeTeamDataPagerAdapter(getFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.m_tablayout);
        // There are at most 3 pages, so a limit of 2 keeps every page alive from any selected tab.
        viewPager.setOffscreenPageLimit(2);
        // Only the exact string "national" gives 2 pages; null or any other type gives 3.
        if ("national".equals(mTeamType)) {
            adapter.setmCount(2);
        } else {
            adapter.setmCount(3);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public String getTeamId() {
        return mTeamId;
    }

    @Override
    public String getTeamType() {
        return mTeamType;
    }

    /**
     * mBgLayout's height is mKeyHeight plus 28 dp, so moving it by 112 dp minus that height leaves
     * its bottom edge 112 dp below its starting top. For example, density 2 and mKeyHeight 400
     * give yBy(224 - 400 - 56) = -232. mFAB meanwhile grows ninefold into the title bar, and
     * mSubLayout fades in at 120 ms.
     */
    private void setTitleBackgroundAnimator() {
        //mFAB放大为titlebar
        mFAB.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBgLayout.animate().yBy(dip2px(112) - mKeyHeight - dip2px(28)).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                mFAB.animate().setInterpolator(new FastOutSlowInInterpolator()).scaleY(9).scaleX(9).setDuration(350).start();
            }
        }, 75);
        mSubLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSubLayout.animate().alpha(1f).setDuration(150).start();
            }
        }, 75 + 45);
    }


    /**
     * Moves mFAB over 200 ms along the BezierEvaluator curve to centerX, which centres a 56
     * dp-wide view in mBgLayout, and endY, which is half of 56 dp. Posting waits for layout, since
     * before layout getWidth() would be 0.
     */
    private void setFloatingAction() {
        mFAB.post(new Runnable() {
            @Override
            public void run() {
                int endX = (dip2px(56) / 2);
                int endY = (dip2px(56) - dip2px(56) / 2);
                int centerX = mBgLayout.getWidth() / 2 - dip2px(56) / 2;

                valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(),
                        new PointF(mFAB.getX(), mFAB.getY()), new PointF(centerX, endY));
                valueAnimator.setDuration(200);
                //实现更新动画位置的监听
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        PointF pointF = (PointF) animation.getAnimatedValue();
                        mFAB.setX(pointF.x);
                        mFAB.setY(pointF.y);
                    }
                });
                //设置运动目标
                valueAnimator.setTarget(mFAB);
                valueAnimator.start();

            }
        });
    }

    /**
     * alpha(1f) shows a fade only if the layout gives bg_layout a lower starting alpha.
     */
    private void setBackgroundAnimator() {
        final View bg = findViewById(R.id.bg_layout);
        bg.post(new Runnable() {
            @Override
            public void run() {
                bg.animate().alpha(1f).setDuration(300).start();
            }
        });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dip2px(float dipValue) {
        // Adding 0.5 before truncation rounds to nearest: 21 dp at density 1.5 is 31.5 + 0.5,
        // giving 32.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; the item is still passed to super, whose result is
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * x covers 1 - (1-t)² of the distance while y covers only t², so the point moves mostly
     * sideways first and vertically late. For start (400, 600), end (100, 84) and t = 0.5: x = 100
     * + 0.25·300 = 175 and y = 600 − 0.25·516 = 471.
     */
    @SuppressWarnings("NullableProblems")
    static class BezierEvaluator implements TypeEvaluator<PointF> {

        @Override
        public PointF evaluate(float t, PointF startValue,
                               PointF endValue) {
            Log.d("asdfad", startValue.x + "-" + startValue.y + "~~" + endValue.x + "-" + endValue.y);
            PointF pointF;
            float f = 1.0f - t;
            if (1.0f == f) {
                pointF = new PointF(startValue.x, startValue.y);
            } else if (0.0f == f) {
                pointF = new PointF(endValue.x, endValue.y);
            } else {
                float x = startValue.x - endValue.x;
                float y = startValue.y - endValue.y;
                Log.d("-------------", t + "-" + x + "-" + y + "(" + (f * f * x) + ")");
                pointF = new PointF();
                //the formula of beizer curve.
                pointF.x = endValue.x + f * f * x;
                pointF.y = startValue.y - t * t * y;
                Log.d("==========", t + "-" + pointF.x + "-" + pointF.y);
            }
            return pointF;
        }
    }

}
