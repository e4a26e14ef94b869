package com.syrolio.zuqiukong.newguess.view;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.Constants;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.guess.view.GuessDataFragment;
import com.syrolio.zuqiukong.guess.view.GuessListActivity;
import com.syrolio.zuqiukong.login.util.UserUtil;
import com.syrolio.zuqiukong.login.view.AccountManageActivity;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.login.view.LoginFragment;
import com.syrolio.zuqiukong.newguess.model.ShopModel;
import com.syrolio.zuqiukong.newguess.model.entity.MineInfo;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

/**
 * 个人中心: 用户信息和金币、每日签到、我的任务、我的金币、竞猜动态、竞猜榜单、商城和账户管理.
 * 未登录时引导登录; 登录状态在这里改变时以RESULT_OK返回(侧拉栏从球探页面以请求码1打开)
 */
public class NewGuessActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * 登录的请求码
     */
    private static final int REQUEST_LOGIN = 1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView userIcon;
    private TextView userName, userTeamName, scoreTv, bestScoreTv, signTv, loginTv, taskTipTv, guessTipTv;
    private View scoreLl;
    private LinearLayout gameLl;
    /**
     * 上次显示的用户, 用于判断登录状态是否改变
     */
    private String mUserId;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NewGuessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_new_guess_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("我的");
        toolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        userName = (TextView) findViewById(R.id.user_name);
        userTeamName = (TextView) findViewById(R.id.user_team_name);
        scoreLl = findViewById(R.id.ll_score);
        scoreTv = (TextView) findViewById(R.id.tv_score);
        bestScoreTv = (TextView) findViewById(R.id.tv_best_score);
        signTv = (TextView) findViewById(R.id.tv_sign);
        loginTv = (TextView) findViewById(R.id.tv_login);
        taskTipTv = (TextView) findViewById(R.id.tv_task_tip);
        guessTipTv = (TextView) findViewById(R.id.tv_guess_tip);
        gameLl = (LinearLayout) findViewById(R.id.ll_game);

        userIcon.setOnClickListener(this);
        signTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        findViewById(R.id.rl_my_task).setOnClickListener(this);
        findViewById(R.id.rl_my_coin).setOnClickListener(this);
        findViewById(R.id.rl_guess_dynamic).setOnClickListener(this);
        findViewById(R.id.rl_guess_list).setOnClickListener(this);
        findViewById(R.id.rl_shop).setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);

        mUserId = currentUserId();
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从账户管理退出登录或换了用户回来时, 重新显示
        String userId = currentUserId();
        if (!TextUtils.equals(userId, mUserId)) {
            mUserId = userId;
            setResult(RESULT_OK);
            showUser();
        }
    }

    private static String currentUserId() {
        return AVUser.getCurrentUser() == null ? null : AVUser.getCurrentUser().getObjectId();
    }

    /**
     * 显示用户信息和竞猜数据, 登录时再向服务器取金币、签到和任务
     */
    private void showUser() {
        AVUser user = AVUser.getCurrentUser();
        getFragmentManager().beginTransaction().replace(R.id.fl_guess_data, new GuessDataFragment()).commitAllowingStateLoss();
        if (user == null) {
            userName.setText("用户/登录");
            userTeamName.setText("");
            String teamId = ValidateUtil.isNotEmpty(ZqkongDB.getInstance(this).getHomeTeam())
                    ? ZqkongDB.getInstance(this).getHomeTeam().team_id : "0";
            ImageLoaderFactory.glideWith(this, Constants.mapUserIcon(teamId), userIcon, R.mipmap.user_avater_normal_bg);
            scoreLl.setVisibility(View.GONE);
            signTv.setVisibility(View.GONE);
            loginTv.setVisibility(View.VISIBLE);
            taskTipTv.setText("");
            guessTipTv.setText("");
            gameLl.removeAllViews();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        UserUtil.setUserNameAndIcon(this, userName, userIcon, R.mipmap.user_avater_normal_bg);
        userTeamName.setText(ValidateUtil.isNotEmpty((String) user.get("MyTeamName")) ? "主队：" + user.get("MyTeamName") : "");
        loginTv.setVisibility(View.GONE);
        scoreLl.setVisibility(View.VISIBLE);
        signTv.setVisibility(View.VISIBLE);
        loadMineInfo();
    }

    private void loadMineInfo() {
        final String userId = currentUserId();
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected void onPreExecute() {
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                });
            }

            @Override
            protected Object[] doInBackground(Void... params) {
                try {
                    MineInfo info = ShopModel.getMineInformation(userId);
                    boolean signed = ShopModel.checkSign(userId);
                    return new Object[]{info, signed};
                } catch (NetworkErrorException e) {
                    toastMessageOnUiThread(e);
                } catch (Exception e) {
                    toastMessageOnUiThread("数据异常");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object[] result) {
                mSwipeRefreshLayout.setRefreshing(false);
                // 请求期间换了用户的结果不再显示
                if (result == null || isFinished() || !TextUtils.equals(userId, currentUserId())) {
                    return;
                }
                setMineInfo((MineInfo) result[0], (Boolean) result[1]);
            }
        }.execute();
    }

    private void setMineInfo(MineInfo info, boolean signed) {
        setSigned(signed);
        if (info == null) {
            return;
        }
        scoreTv.setText(String.valueOf(info.score));
        bestScoreTv.setText("最高 " + info.best_score);
        if (ValidateUtil.isNotEmpty(info.check_task)) {
            taskTipTv.setText(info.check_task.unfinish > 0
                    ? "还有" + info.check_task.unfinish + "个任务, 可赚" + info.check_task.unfinish_score + "金币"
                    : "任务已全部完成");
        }
        guessTipTv.setText("参与" + info.fguess_total_count + " 猜中" + info.fguess_success_count);

        gameLl.removeAllViews();
        if (ValidateUtil.isNotEmpty(info.game)) {
            for (final MineInfo.Game game : info.game) {
                View item = LayoutInflater.from(this).inflate(R.layout.m_new_guess_game_item, gameLl, false);
                ((TextView) item.findViewById(R.id.tv_game_title)).setText(game.title);
                ((TextView) item.findViewById(R.id.tv_game_subtitle)).setText(game.subtitle);
                ImageLoaderFactory.glideWith(this, game.img, (ImageView) item.findViewById(R.id.iv_game));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.actionStart(NewGuessActivity.this, game.title, game.link, true, game.img,
                                game.subtitle, "3", game.sharelink, game.title);
                    }
                });
                gameLl.addView(item);
            }
        }
    }

    private void setSigned(boolean signed) {
        signTv.setText(signed ? "已签到" : "签到");
        signTv.setBackgroundResource(signed ? R.drawable.round_button_finish : R.drawable.round_button);
        signTv.setEnabled(!signed);
    }

    /**
     * 每日签到, 成功后刷新金币
     */
    private void sign() {
        final AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            login();
            return;
        }
        signTv.setEnabled(false);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return ShopModel.sign(user.getSessionToken(), user.getObjectId());
                } catch (NetworkErrorException e) {
                    toastMessageOnUiThread(e);
                } catch (Exception e) {
                    toastMessageOnUiThread("数据异常");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Boolean signed) {
                if (signed == null) {
                    signTv.setEnabled(true);
                    return;
                }
                snackbarMessageShort(signed ? "签到成功" : "今天已经签到过了");
                loadMineInfo();
            }
        }.execute();
    }

    private void login() {
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录(1)、一键登录(2)或注册(3)成功
        if (REQUEST_LOGIN == requestCode && (LoginFragment.SUCCESS == resultCode
                || LoginFragment.ONKEY_SUCCESS == resultCode || LoginFragment.REG_SUCCESS == resultCode)) {
            mUserId = currentUserId();
            setResult(RESULT_OK);
            showUser();
        }
    }

    @Override
    public void onRefresh() {
        showUser();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 任务, 金币, 竞猜动态和账号需要登录
        boolean needsLogin = id == R.id.tv_login || id == R.id.user_icon || id == R.id.rl_my_task
                || id == R.id.rl_my_coin || id == R.id.rl_guess_dynamic || id == R.id.rl_account;
        if (needsLogin && AVUser.getCurrentUser() == null) {
            login();
            return;
        }
        switch (id) {
            case R.id.tv_login:
            case R.id.user_icon:
            case R.id.rl_account:
                AccountManageActivity.actionStart(this);
                break;
            case R.id.tv_sign:
                sign();
                break;
            case R.id.rl_my_task:
                MyTaskActivity.actionStart(this);
                break;
            case R.id.rl_my_coin:
                MyGuessActivity.actionStart(this);
                break;
            case R.id.rl_guess_dynamic:
                GuessDynamicActivity.actionStart(this);
                break;
            case R.id.rl_guess_list:
                GuessListActivity.actionStart(this);
                break;
            case R.id.rl_shop:
                ShopWebViewActivity.actionStart(this);
                break;
        }
    }
}
