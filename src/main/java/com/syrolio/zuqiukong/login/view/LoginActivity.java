/*
 * Lets a user sign in or register on a two-page pager, or log in through QQ, Sina Weibo or WeChat
 * via ShareSDK. A third-party login first authorizes with the platform, then logs into the cloud
 * backend with the token it returns. Accounts with a verified phone or the oneKey flag finish at
 * once; others open the binding screen. Its result decides whether the temporary account is
 * dropped and its auth data attached to the current user, or kept as a new account with a random
 * password. Either way, the captured nickname and avatar fill any empty profile fields, then the
 * user is saved and the screen closes.
 */
package com.syrolio.zuqiukong.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SaveCallback;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.AppExistUtil;
import com.syrolio.zuqiukong.common.utils.DialogUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ToolbarUtil;
import com.syrolio.zuqiukong.common.utils.Util;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.adapter.LoginPagerAdapter;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * setViewPagerCurrentItem acts on the pager of this instance.
     */
    private ViewPager pager;
    /**
     * Supplies the login and registration pages; index 1 is treated as the registration page by
     * onCreate and the page listener.
     */
    private LoginPagerAdapter adapter;

    /**
     * Read once from the launching intent in onCreate; true opens the registration page first.
     */
    private boolean gotoResActivity = false;
    public static final String KEY_GOTO_RESACTIVITY = "gotoResActivity";

    /**
     * Home team read from the local database; its name, id and type are copied onto a brand-new
     * account in onActivityResult.
     */
    private Team mHomeTeam;

    /**
     * Shared by every login callback: created in loginByOther and dismissed on error, cancel,
     * failure or finish, so each exit path must dismiss it or the spinner stays up.
     */
    private AlertDialog mLoadingDialog;
    /**
     * Built in onComplete from the platform token, expiry and user id; later read by onStart to
     * detect a WeChat login and by onActivityResult to attach the identity to the bound account.
     */
    private AVUser.AVThirdPartyUserAuth auth;

    private View mOtherLoginQQ,mOtherLoginSinaWeibo,mOtherLoginWechat;

    public static final int REQUEST_CODE_BINDING = 3;//绑定页面请求码

    /**
     * Platform nickname of a new user, trimmed to 20 characters, kept until binding ends so it can
     * fill an empty nickName.
     */
    private String mOtherNickName;

    private String mHeadImage;

    /**
     * Username of the account the backend returned for the third-party login; deleteUser drops it
     * when the user binds to a different account instead.
     */
    private String mTempUsername;

    /**
     * User field that marks an account created straight from a third-party login; isOldUser
     * accepts it in place of a verified phone.
     */
    public static final String ONE_KEY = "oneKey";
    public static final String ONE_KEY_TRUE = "true";
    public static final String ONE_KEY_FALSE = "FALSE";

    /**
     * Starting with gotoResActivity true opens the registration page instead of the login page.
     */
    public static void actionStart(Context context, boolean gotoResActivity) {
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra(KEY_GOTO_RESACTIVITY, gotoResActivity);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ToolbarUtil.setToolbarByHomeTeamColor(this);
        mHomeTeam = ZqkongDB.getInstance(this).getHomeTeam();

        getSupportActionBar().setTitle("登录");
        // A missing extra defaults to false, so the login page shows.
        this.gotoResActivity = this.getIntent().getBooleanExtra(
                KEY_GOTO_RESACTIVITY, false);
        initView();
        if (gotoResActivity) {
            // Index 1 is the registration page, so the title is switched to match.
            pager.setCurrentItem(1);
            getSupportActionBar().setTitle("注册");
        }

    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.login_pager);
        adapter = new LoginPagerAdapter(getSupportFragmentManager());
        // Keeps one neighbouring page alive, so with two pages both stay in memory while swiping.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // Keeps the action bar title in step with swipes: page 1 shows the registration
                // title, any other page shows the login title.
                if (1 == position) {
                    getSupportActionBar().setTitle("注册");
                } else {
                    getSupportActionBar().setTitle("登录");
                }

            }
        });

        mOtherLoginQQ = findViewById(R.id.login_other_qq);
        mOtherLoginSinaWeibo = findViewById(R.id.login_other_sinaweibo);
        mOtherLoginWechat = findViewById(R.id.login_other_wechat);
        mOtherLoginQQ.setOnClickListener(this);
        mOtherLoginSinaWeibo.setOnClickListener(this);
        mOtherLoginWechat.setOnClickListener(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen directly and returns true so default handling does not run; no
        // result is set, so the caller gets the default result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    public void setViewPagerCurrentItem(int position) {
        pager.setCurrentItem(position);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_other_qq:
                // QQ and WeChat need their client app installed and stop with a toast if it is
                // missing; the Weibo path has no such check.
                if (!AppExistUtil.isQQClientAvailable(this)){
                    ToastUtil.showShort(this,"QQ尚未安装");
                    return;
                }
                loginByOther(QQ.NAME);
                break;
            case R.id.login_other_sinaweibo:
                loginByOther(SinaWeibo.NAME);
                break;
            case R.id.login_other_wechat:
                if (!AppExistUtil.isWeixinAvilible(this)){
                    ToastUtil.showShort(this,"微信尚未安装");
                    return;
                }
                loginByOther(Wechat.NAME);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onStart() {
        // Returning from the WeChat app restarts this activity; the pending spinner is dismissed
        // here, and loginByWechat shows it again once the platform reports success.
        if (auth!= null && auth.getSnsType().equals("weixin")) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }

        LogUtil.d("onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.d("onStop");
        super.onStop();
    }

    private void loginByOther(final String typeName) {
        // The spinner is shown before authorization starts and stays up until a listener callback
        // or the backend login ends.
        mLoadingDialog = DialogUtil.showLoadingDialog(this, null);
        ShareSDK.initSDK(this);
        Platform plat = ShareSDK.getPlatform(typeName);
        // Dropping any cached authorization forces a fresh one, so the token placed in auth below
        // is current.
        if (plat.isValid()) {
            plat.removeAccount();
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {

            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                LogUtil.d("Login,onComplete");

                // Each branch tags the same token, expiry and user id with the platform name the
                // backend expects; onStart relies on the WeChat tag being exactly "weixin".
                if (Wechat.NAME.equals(typeName)) {
                    auth = new AVUser.AVThirdPartyUserAuth(plat.getDb().getToken(), String.valueOf(plat.getDb().getExpiresTime()), "weixin", plat.getDb().getUserId());
                    loginByWechat(plat, action, res);
                } else if (QQ.NAME.equals(typeName)) {
                    auth = new AVUser.AVThirdPartyUserAuth(plat.getDb().getToken(), String.valueOf(plat.getDb().getExpiresTime()), "qq", plat.getDb().getUserId());
                    loginByQQ(plat, action, res);
                }else if (SinaWeibo.NAME.equals(typeName)) {
                    auth = new AVUser.AVThirdPartyUserAuth(plat.getDb().getToken(), String.valueOf(plat.getDb().getExpiresTime()), "weibo", plat.getDb().getUserId());
                    loginBySinaWeibo(plat, action, res);
                }
            }
            @Override
            public void onError (Platform platform,int i, Throwable throwable){
                //错误回调
                LogUtil.d("Login,onError"+throwable.getMessage());
                if (LoginActivity.this.mLoadingDialog != null) {
                    LoginActivity.this.mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onCancel (Platform platform,int i){
                //取消回调
                if (LoginActivity.this.mLoadingDialog != null) {
                    LoginActivity.this.mLoadingDialog.dismiss();
                }
                LogUtil.d("Login,onCancel");
            }

        });
        // Starts authorization and fetches the profile; the result arrives in onComplete with the
        // profile map passed on as res.
        plat.showUser(null);
    }

    private void loginByWechat(Platform plat, int action, final HashMap<String, Object> res) {
        LogUtil.d("SSO", "wechat登录成功");
        if (mLoadingDialog != null) {
            // Re-shows the spinner that onStart may have dismissed when the WeChat app handed
            // control back.
            mLoadingDialog.show();
        }
        AVUser.loginWithAuthData(auth, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                if (e != null) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    ToastUtil.showShort(LoginActivity.this, "第三方登录失败" + e.getMessage());
                } else {
                    // Kept even for new users, so deleteUser can remove this account if the
                    // binding screen links the identity to another one.
                    mTempUsername = avUser.getUsername();
                    LogUtil.d("SSO","第三方登录成功");
                    // The SUCCESS result tells the caller a login finished. Accounts that are not old
                    // users first go to the binding screen.
                    if (isOldUser(avUser)){
                        setDeviceInfo(avUser);
                        LogUtil.d("SSO","老用户");
                        setResult(LoginFragment.SUCCESS);
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        finish();
                    }else {
                        LogUtil.d("SSO","新用户");
                        // WeChat profile keys; the QQ and Weibo paths read their own keys for the
                        // same two values.
                        setOtherNickName((String) res.get("nickname"));
                        mHeadImage = (String) res.get("headimgurl");
                        BindingActivity.newActivityForResult(LoginActivity.this,REQUEST_CODE_BINDING);
                    }
                }
            }
        });
    }

    /**
     * Records the fixed source tag and the device as "BRAND|MODEL" (brand Foo with model Bar gives
     * "Foo|Bar"), then saves without waiting.
     */
    private void setDeviceInfo(AVUser user) {
        user.put("source","xiaomi");
        user.put("model", Build.BRAND + "|" + Build.MODEL);
        user.saveInBackground();
    }

    /**
     * True when the phone number is non-empty and verified, or when the oneKey field holds "true";
     * an account created by the default branch of onActivityResult therefore counts as old on its
     * next third-party login.
     */
    private boolean isOldUser(AVUser user) {
        return (ValidateUtil.isNotEmpty(user.getMobilePhoneNumber())&&Boolean.TRUE.equals(user.get("mobilePhone_Verified")))
                || ONE_KEY_TRUE.equals(user.get(ONE_KEY));
    }

    private void setOtherNickName(String s) {
        // A 25-character name keeps only its first 20 characters; names of 20 or fewer pass
        // unchanged.
        mOtherNickName = (ValidateUtil.isNotEmpty(s) && s.length()>20)?s.substring(0,20):s;
    }

    private void loginBySinaWeibo(Platform plat, int action, final HashMap<String, Object> res) {
        LogUtil.d("SSO", "微博登录成功");
        // Same flow as loginByWechat, but the spinner is not re-shown and the profile comes from
        // Weibo's screen_name and avatar_large keys.
        AVUser.loginWithAuthData(auth, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                if (e != null){
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    ToastUtil.showShort(LoginActivity.this, "第三方登录失败" + e.getMessage());
                }else {
                    mTempUsername = avUser.getUsername();
                    LogUtil.d("SSO","第三方登录成功");
                    if (isOldUser(avUser)){
                        setDeviceInfo(avUser);
                        LogUtil.d("SSO","老用户");
                        setResult(LoginFragment.SUCCESS);
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        finish();
                    }else {
                        LogUtil.d("SSO","新用户");
                        setOtherNickName((String) res.get("screen_name"));
                        mHeadImage = (String) res.get("avatar_large");
                        BindingActivity.newActivityForResult(LoginActivity.this,REQUEST_CODE_BINDING);
                    }
                }
            }
        });
    }

    private void loginByQQ(Platform plat, int action, final HashMap<String, Object> res) {
        LogUtil.d("SSO", "QQ登录成功");
        // Same flow as loginByWechat, but the spinner is not re-shown and the avatar comes from
        // the figureurl_qq_2 key.
        AVUser.loginWithAuthData(auth, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                if (e != null) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    ToastUtil.showShort(LoginActivity.this, "第三方登录失败" + e.getMessage());
                } else {
                    mTempUsername = avUser.getUsername();
                    LogUtil.d("SSO","第三方登录成功");
                    if (isOldUser(avUser)){
                        setDeviceInfo(avUser);
                        LogUtil.d("SSO","老用户");
                        setResult(LoginFragment.SUCCESS);
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        finish();
                    }else {
                        LogUtil.d("SSO","新用户");
                        setOtherNickName((String) res.get("nickname"));
                        mHeadImage = (String) res.get("figureurl_qq_2");
                        BindingActivity.newActivityForResult(LoginActivity.this,REQUEST_CODE_BINDING);
                    }
                }
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("requestCode="+requestCode+";resultCode="+resultCode);
        if (REQUEST_CODE_BINDING == requestCode){
            // Taken once, before any branch runs; after binding this is whichever user the binding
            // screen left logged in.
            final AVUser user = AVUser.getCurrentUser();
            switch (resultCode){
                case LoginFragment.SUCCESS:
                    //注册——老用户。需要删除刚刚添加的
                    deleteUser();
                    if (auth != null) {
                        // Links the third-party identity to the existing account, so later logins
                        // with this platform reach that account directly.
                        AVUser.associateWithAuthData(user, auth, new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e==null){
                                    LogUtil.d("绑定成功");
                                    setResult(LoginFragment.SUCCESS);
                                    setNickNameAndHeadImage();
                                }else {
                                    LogUtil.d("绑定失败"+e.getMessage());
                                    ToastUtil.showShort(LoginActivity.this,"绑定失败");
                                    if (LoginActivity.this.mLoadingDialog != null) {
                                        LoginActivity.this.mLoadingDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }

                    break;
                // Same as the SUCCESS branch, but passes REG_SUCCESS back to the caller.
                case LoginFragment.REG_SUCCESS:
                    deleteUser();
                    if (auth != null) {
                        AVUser.associateWithAuthData(user, auth, new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e==null){
                                    LogUtil.d("绑定成功");
                                    setResult(LoginFragment.REG_SUCCESS);
                                    setNickNameAndHeadImage();
                                }else {
                                    LogUtil.d("绑定失败"+ e.getMessage());
                                    ToastUtil.showShort(LoginActivity.this,"绑定失败");
                                    if (LoginActivity.this.mLoadingDialog != null) {
                                        LoginActivity.this.mLoadingDialog.dismiss();
                                    }
                                } }
                        });
                    }
                    break;
                // Any other result code, including backing out of the binding screen, keeps the
                // third-party account as a new user instead of dropping it.
                default:
                    //第一次进入为新用户，直接注册
                    user.put("MyTeamName", mHomeTeam.getClub_name());
                    user.put("MyTeamId",mHomeTeam.getTeam_id());
                    user.put("MyTeamType", mHomeTeam.getType());
                    // Setting the oneKey flag makes isOldUser accept this account on later logins,
                    // so the binding screen does not appear again.
                    user.setPassword(generatePassword());
                    user.put(ONE_KEY, ONE_KEY_TRUE);
                    setResult(LoginFragment.SUCCESS);
                    setNickNameAndHeadImage();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private static String generatePassword() {
        // 130 random bits written in base 32, at five bits per digit, give at most 26 characters.
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    /**
     * Completes a login after binding: it fills only empty profile fields, then calls
     * bindingSuccess exactly once, either after the nickname query returns or directly.
     */
    private void setNickNameAndHeadImage() {
        AVUser user = AVUser.getCurrentUser();
        user.put("source","xiaomi");
        user.put("model", Build.BRAND + "|" + Build.MODEL);
        if (ValidateUtil.isNotEmpty(mHeadImage) && ValidateUtil.isEmpty(user.get("headImage_leanImgUrl"))){
            user.put("headImage_leanImgUrl", mHeadImage);
        }
        if (ValidateUtil.isNotEmpty(mOtherNickName) && ValidateUtil.isEmpty(user.get("nickName"))){
            // Looks for users already holding this nickname; if any match, a suffix from
            // Util.getCharAndNumr(5) is appended before storing it.
            AVQuery<AVUser> query = AVUser.getQuery();
            query.whereEqualTo("nickName", mOtherNickName);
            query.findInBackground(new FindCallback<AVUser>() {
                @Override
                public void done(List<AVUser> list, AVException e) {
                    if (ValidateUtil.isNotEmpty(list)){
                        AVUser.getCurrentUser().put("nickName",mOtherNickName + Util.getCharAndNumr(5));
                    }else {
                        AVUser.getCurrentUser().put("nickName",mOtherNickName);
                    }
                    bindingSuccess();
                }
            });
        }else {
            bindingSuccess();
        }

    }

    private void bindingSuccess() {
        if (this.mLoadingDialog != null) {
            LoginActivity.this.mLoadingDialog.dismiss();
        }
        // Saves the fields set above in the background and closes without waiting, so a failed
        // save is not reported here.
        AVUser.getCurrentUser().saveInBackground();
        finish();
    }

    private void deleteUser() {
        // Skipped when no third-party login has set a temporary username; otherwise it asks the
        // cloud function dropUser to remove that account and ignores the reply.
        if (ValidateUtil.isNotEmpty(mTempUsername)){
            Map params = new HashMap<>();
            params.put("username",mTempUsername);
            AVCloud.callFunctionInBackground("dropUser", params, new FunctionCallback() {
                @Override
                public void done(Object o, AVException e) {

                }
            });
        }

    }

}
