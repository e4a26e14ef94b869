/*
 * Shows the shop site in an AdvancedWebView, with a toolbar, a JavaScript bridge named "android"
 * and an error overlay. The target URL comes from an intent extra, with a default shop page when
 * it is empty. Lifecycle and activity results are forwarded to the web view. After every finished
 * page load and after a successful login result, initUserInfo calls the page's zqkInit function.
 * It passes the current AVUser's session data only when the page's host and port match the shop;
 * otherwise the user fields are empty. The options menu is kept in mMenu so that onPageStarted can
 * add the shop menu on detail pages and clear it on other pages.
 */
package com.syrolio.zuqiukong.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.view.AdvancedWebView;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.ConstantsForNewApi;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.view.LoginFragment;
import com.syrolio.zuqiukong.login.widget.ShowLoginDialogUtil;

public class ShopWebViewActivity extends BaseActivity implements AdvancedWebView.Listener {

    /**
     * Intent extra keys read in onCreate; actionStart only sets Key_URL, so its launches have
     * share false and the other fields null.
     */
    public static final String Key_URL = "RUL";
    public static final String Key_Title = "Title";
    public static final String Key_Share = "share";
    public static final String Key_ImageUrl = "imageurl";
    public static final String Key_description = "description";
    public static final String Key_typeID = "typeID";
    private static final String LOG_TAG = "ShopWebViewActivity";

    private String url;
    private String title;
    private String imageUrl;
    private String description ;
    private boolean share;
    private String typeID;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ShopWebViewActivity.class);
        intent.putExtra(Key_URL, ConstantsForNewApi.Shop.getURL());
        context.startActivity(intent);
    }

    /**
     * 标题栏
     */
    private Toolbar mToolbar;
    /**
     * 初始化menu
     */
    private Menu mMenu ;
    /**
     * 错误页面
     */
    private View network404;

    /**
     * 登录请求码
     */
    private int LoginRequestCode = 1;
    AdvancedWebView webView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is shown as a toast instead of crashing, and the activity stays
        // open.
        try {
            setContentView(R.layout.fragment_match_info_livevedio_webview);
            LogUtil.d(LOG_TAG, "inShopWebViewActivity");
            url = getIntent().getStringExtra(Key_URL);
            // A missing or empty URL extra falls back to the default shop index page.
            if (ValidateUtil.isEmpty(url)) {
                url = "http://store.shop.example:8081/index";
            }
            title = getIntent().getStringExtra(Key_Title);
            share = getIntent().getBooleanExtra(Key_Share, false);
            imageUrl = getIntent().getStringExtra(Key_ImageUrl);
            description = getIntent().getStringExtra(Key_description);
            typeID = getIntent().getStringExtra(Key_typeID);
            network404 = findViewById(R.id.network404);
            initToolBar();
            webView = (AdvancedWebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach WebInterface as window.android, for example android.login().
            webView.addJavascriptInterface(new WebInterface(this), "android");
            // Registers this activity for the page callbacks below: onPageStarted, onPageFinished,
            // onPageError and the rest.
            webView.setListener(this, this);
            webView.loadUrl(url);
        } catch (Exception e) {
            ToastUtil.showShort(this, "网络连接失败！");
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout. When present, its background comes from the home
        // team colour stored in the database.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("商店");
            mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If resuming the web view throws, the activity shows a toast and closes.
        try {
            webView.onResume();
        } catch (Exception e) {
            ToastUtil.showShort(this, "页面出现异常!");
            finish();
        }
    }

    @Override
    public void onPause() {
        // The web view is paused, and later destroyed, before the activity's own super call.
        webView.onPause();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded first so the web view sees every result. A result with request code 2 and any
        // of the three login success codes then re-runs initUserInfo, so the page gets the new
        // session.
        webView.onActivityResult(requestCode, resultCode, intent);
        if (2 == requestCode
                && (LoginFragment.SUCCESS == resultCode
                        || LoginFragment.ONKEY_SUCCESS == resultCode || LoginFragment.REG_SUCCESS == resultCode)) {
            initUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity handles Back itself only when the web view's onBackPressed returns true.
        if (webView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Detail pages inflate the shop menu, and the findItem check keeps it from being added
        // twice; every other page clears the menu. Until onCreateOptionsMenu runs, mMenu is null
        // and nothing changes.
        if (url.indexOf("store.shop.example:8081/detail") != -1){
            if (mMenu != null && mMenu.findItem(R.id.menu_shop) == null) {
                getMenuInflater().inflate(R.menu.shop,mMenu);
            }
        }else if(mMenu != null){//进入详情页面之前
            mMenu.clear();
        }
        LogUtil.d(LOG_TAG, "onPageStarted" + url);
    }

    @Override
    public void onPageFinished(String url) {
        LogUtil.d(LOG_TAG, "onExternalPageRequest");
        // Every finished load sends the user data again, so each new page gets zqkInit.
        initUserInfo();
    }

    private void initUserInfo() {
        String ChannelName = "xiaomi";
        // Passed as the last argument in both branches, for example "2.4.2|xiaomi".
        String VersionName = "2.4.2" + "|" + ChannelName;
        LogUtil.d("d/shop", "2.4.2");
        LogUtil.d("d/shop", ChannelName);
        AVUser avUser = AVUser.getCurrentUser();
        // User fields are sent only for a logged-in user on a shop host; otherwise zqkInit gets
        // six empty strings and the version.
        if (avUser != null && isShopPage(webView.getUrl())) {
            String nickName = (String) avUser.get("nickName");
            if (ValidateUtil.isEmpty(nickName)) {
                nickName = avUser.getUsername();
            }
            String HeadImage = (String) avUser.get("headImage_leanImgUrl");
            String MyRealName = "";
            String MyTeamId = (String) avUser.get("MyTeamId");
            // Values go through isEmpty so that quotes, backslashes and newlines cannot end the
            // single-quoted JS strings; the real-name slot is always empty.
            webView.loadUrl("javascript:zqkInit('" + avUser.getSessionToken() + "','" + avUser.getObjectId()
                    + "','" + isEmpty(nickName) + "','" + isEmpty(HeadImage) + "','" + MyRealName + "','"
                    + isEmpty(MyTeamId) + "','" + VersionName + "')");
        } else {
            webView.loadUrl("javascript:zqkInit('','','','','','','" + VersionName + "')");
        }
    }

    // 当前页面是否属于商店站点（与默认商店地址或商店接口地址同主机同端口）
    private boolean isShopPage(String pageUrl) {
        // An empty URL, or one that parses without a host, is never treated as a shop page.
        if (ValidateUtil.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        if (page.getHost() == null) {
            return false;
        }
        // Checked first against the default shop index, then against the configured shop URL if
        // there is one.
        if (sameHost(page, Uri.parse("http://store.shop.example:8081/index"))) {
            return true;
        }
        String shopUrl = ConstantsForNewApi.Shop.getURL();
        return !ValidateUtil.isEmpty(shopUrl) && sameHost(page, Uri.parse(shopUrl));
    }

    private boolean sameHost(Uri page, Uri shop) {
        // Hosts are compared ignoring case, but ports exactly. The default shop URL gives port
        // 8081, while a page on the same host with no explicit port gives -1, so it does not
        // match.
        return shop.getHost() != null && page.getHost().equalsIgnoreCase(shop.getHost())
                && page.getPort() == shop.getPort();
    }

    // 空值转为空串，并转义以便放入JS单引号字符串
    private String isEmpty(String Val){
        // Null or empty becomes "". For example, O'Neil becomes O\'Neil, and a line break becomes
        // the two characters \n.
        return ValidateUtil.isEmpty(Val)?"":Val.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        LogUtil.d(LOG_TAG, "onPageError=" + description);
        LogUtil.i("网页加载异常");
        // Tapping the overlay reloads url and hides the overlay again.
        network404.setVisibility(View.VISIBLE);
        network404.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.i("重新加截");
                        // This url is the activity's field (the intent URL or the default), not
                        // the page that failed.
                        webView.loadUrl(url);
                        network404.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        LogUtil.d(LOG_TAG, "onDownloadRequested" + url);
    }

    @Override
    public void onExternalPageRequest(String url) {
        LogUtil.d(LOG_TAG, "onExternalPageRequest=" + url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu appears only when the share extra is true. mMenu is stored either way so
        // onPageStarted can change it later.
        if (share) {
            getMenuInflater().inflate(R.menu.home_team, menu);
        }
        mMenu = menu ;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else if (item.getItemId() == R.id.menu_shop) {
            // Opens the instruction page in WebViewActivity, then still returns the superclass
            // result.
            WebViewActivity.actionStart(this, "换购说明","http://store.shop.example:8081/instruction");

            handled = super.onOptionsItemSelected(item);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    /**
     * Its methods are called by the WebView on a non-UI thread, so each one posts its UI work with
     * runOnUiThread.
     */
    public class WebInterface {
        Context mContext;

        WebInterface(Context c) {
            mContext = c;
        }

        /**
         * 我要兑换
         */
        @JavascriptInterface
        public void share(String id , String cardName ) {
            // The id from the page fills the {userid} query value; for example, id 42 gives a
            // share link ending in ?id=42.
            String api = "http://store.shop.example:8081/share?id={userid}".replace("{userid}", id);
            // 网页调用在JS线程，分享界面须回到主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            Share.shareByUrl(ShopWebViewActivity.this,"我刚刚在足球控商店兑换了" + cardName,api,null,"赛事比分、转会动态即时推送，详尽数据、新闻一网打尽，让你随时随地回到赛场", id);
                }
            });

        }
        /**
         * 用于唤出登录的请求 的登录
         */
        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            ShowLoginDialogUtil.showLoginDialog(ShopWebViewActivity.this);
                }
            });
            // Logged right after posting, possibly before the login dialog has appeared.
            LogUtil.d(LOG_TAG, "调用成功");
        }

        /**
         * 用于详情页的分享
         */
        @JavascriptInterface
        public void shopItemShare(String url, String gid) {
            LogUtil.d(LOG_TAG, "in shopItemShare");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // The share id is "shop" plus the gid from the page, for example "shop17" for gid 17.
            Share.shareByUrl(ShopWebViewActivity.this, "白菜价的正版球衣和足球", url, "", "我在足球控商店发现了正版球衣和足球！重点是白菜价！快一起来薅羊毛！", "shop"+gid);
                }
            });
        }
    }
}
