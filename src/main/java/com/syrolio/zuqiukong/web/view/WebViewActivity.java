/*
 * Shows a web page inside the app and links it to the app's login, sharing and error handling.
 * actionStart packs the URL, title and share options into Intent extras, and onCreate reads them
 * back, sets up the AdvancedWebView with a JavaScript bridge named "android" and loads the URL.
 * When a page finishes loading and a typeID was given, initUserInfo calls the page's newsInit
 * function with the current user's details. It sends them only if the page has the same origin as
 * the launch URL; otherwise it sends blanks. A page can ask for login through the bridge, and a
 * successful login result sends the details again; load errors show a tappable overlay that
 * reloads the launch URL.
 */
package com.syrolio.zuqiukong.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import cn.jpush.android.api.JPushInterface;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.activity.BaseActivity;
import com.syrolio.zuqiukong.base.view.AdvancedWebView;
import com.syrolio.zuqiukong.common.Share;
import com.syrolio.zuqiukong.common.utils.ColorUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ScreenshotUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.view.LoginFragment;
import com.syrolio.zuqiukong.login.widget.ShowLoginDialogUtil;

/**
 * 内置的浏览器Webview
 * 
 */
public class WebViewActivity extends BaseActivity implements
		AdvancedWebView.Listener {
	private String title;
	private String url;
	private boolean share;
	private String typeID;
	private String description;
	private String imageUrl;
	private String shareLink;
	private String shareTitle;
	private View network404;

	/**
	 * These keys pair each putExtra in actionStart with its getStringExtra or getBooleanExtra in
	 * onCreate, so a key changed on one side only reads back null or false.
	 */
	public static final String Key_ImageUrl = "imageurl";
	public static final String Key_description = "description";
	public static final String Key_URL = "RUL";
	public static final String Key_Title = "Title";
	public static final String Key_Share = "share";
	public static final String Key_typeID = "typeID";
	public static final String Key_shareLink = "shareLink";
	public static final String Key_shareTitle = "shareTitle";
	AdvancedWebView webView;
	private Toolbar mToolbar;
	private boolean mIsOrientation = false;

	public static void actionStart(Context context, String title, String url) {
		// The short form gives no share menu and null for every share-related extra.
		actionStart(context, title, url, false, null, null, null, null, null);
	}

	public static void actionStart(Context context, String title, String url,
			boolean share, String imageUrl, String description, String typeID,
			String shareLink, String shareTitle) {
		LogUtil.d(title);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(Key_URL, url);
		intent.putExtra(Key_Title, title);
		intent.putExtra(Key_Share, share);
		// An empty imageUrl is left out, and onCreate then reads null for it, the same as passing
		// null.
		if(ValidateUtil.isNotEmpty(imageUrl)){
			intent.putExtra(Key_ImageUrl, imageUrl);
		}
		intent.putExtra(Key_description, description);
		intent.putExtra(Key_typeID, typeID);
		intent.putExtra(Key_shareLink, shareLink);
		intent.putExtra(Key_shareTitle, shareTitle);
		context.startActivity(intent);
	}


	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If any setup step throws, a toast is shown but the activity stays open; webView may then
		// be null, and onResume's catch finishes the activity.
		try {
			setContentView(R.layout.fragment_match_info_livevedio_webview);
		
			url = getIntent().getStringExtra(Key_URL);
			title = getIntent().getStringExtra(Key_Title);
			share = getIntent().getBooleanExtra(Key_Share, false);
			imageUrl = getIntent().getStringExtra(Key_ImageUrl);
			description = getIntent().getStringExtra(Key_description);
			typeID = getIntent().getStringExtra(Key_typeID);
			shareLink = getIntent().getStringExtra(Key_shareLink);
			shareTitle = getIntent().getStringExtra(Key_shareTitle);
			network404 = findViewById(R.id.network404);
			webView = (AdvancedWebView) this.findViewById(R.id.webview);
			WebSettings settings = webView.getSettings();
			//这两个方法连用， 才能实现点击跳转到详情网页和返回，webVIew的自适应屏幕
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			// The listener is registered before loadUrl so that onPageFinished and onPageError
			// also fire for the first load.
			webView.setListener(this, this);
			webView.getSettings().setJavaScriptEnabled(true);
		    // Pages reach WebInterface as window.android, so its login() method is callable from
		    // the page's script.
		    webView.addJavascriptInterface(new WebInterface(this), "android");
		    webView.loadUrl(url);
		    initToolBar();
		} catch (Exception e) {
			ToastUtil.showShort(this, "网络连接失败！");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the toolbar is hidden in
		// landscape and shown otherwise.
		if (2 == newConfig.orientation) {
			getSupportActionBar().hide();
		} else {
			getSupportActionBar().show();
		}
	}


	/**
	 * 初始化设置Toolbar
	 */
	private void initToolBar(){
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
			ActionBar actionbar = getSupportActionBar();
			actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
			actionbar.setDisplayHomeAsUpEnabled(true);
	
			actionbar.setTitle(title);
			mToolbar.setBackgroundResource(ColorUtil.getDBHomeTeamColor(this));
			LogUtil.d("toolbar", "" + mIsOrientation);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// This throws when onCreate failed before webView was assigned, and the activity then
			// closes itself.
			webView.onResume();
		}catch(Exception e){
			finish();
			
		}
		
	}

	@Override
	public void onPause() {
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
		// The result is forwarded to the web view first; after that, only request code 2 with one
		// of the three login success codes sends the user details to the page again.
		webView.onActivityResult(requestCode, resultCode, intent);
		// 登录返回后重新初始化网页中的用户信息
		if(2 == requestCode && (LoginFragment.SUCCESS == resultCode
				|| LoginFragment.ONKEY_SUCCESS == resultCode || LoginFragment.REG_SUCCESS == resultCode)){
			initUserInfo();
		}
	}

	@Override
	public void onBackPressed() {
		// A false result means the web view handled the back press itself, so the activity closes
		// only when it returns true.
		if (!webView.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(String url) {
		// Only launches that carried a typeID send user details, and they do so after every page
		// load, including later navigations.
		if (ValidateUtil.isNotEmpty(typeID)) {
			initUserInfo();
		}
	}

	/**
	 * 加载Html页面时调用初始化用户信息的js方法
	 */
	private void initUserInfo() {
		AVUser user = AVUser.getCurrentUser();
		// The details go only to a page with the launch URL's origin; any other page, or no
		// logged-in user, gets the all-blank newsInit call.
		if (user != null && isLaunchOrigin(webView.getUrl())) {
			String userNameText = (String) user.get("nickName");
			if(ValidateUtil.isEmpty(userNameText)){
				userNameText = user.getUsername();
			}
			// The nine arguments are session token, object id, username, nickname or else
			// username, team id, team name, head image URL, JPush registration id and an empty
			// string, each in single quotes.
			webView.loadUrl("javascript:newsInit('"
					+ user.getSessionToken()
					+ "','"
					+ user.getObjectId()
					+ "','"
					+ isEmpty(user.getUsername())
					+ "','"
					+ isEmpty(userNameText)
					+ "','"
					+ isEmpty((String) user.get("MyTeamId"))
					+ "','"
					+ isEmpty((String) user.get("MyTeamName"))
					+ "','"
					+ isEmpty((String) user.get("headImage_leanImgUrl"))
					+ "','" + JPushInterface.getRegistrationID(this) + "','')");
		} else {
			webView.loadUrl("javascript:newsInit('','','','','','','','','')");
		}
	}

	private String isEmpty(String info) {
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not doubled again; for example O'Neil becomes O\'Neil, and null or empty becomes "".
		return ValidateUtil.isEmpty(info) ? "" : info.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 判断当前页面是否与启动时传入的页面同源
	 */
	private boolean isLaunchOrigin(String pageUrl) {
		// A page URL of null, or no launch URL, counts as a different origin.
		if (pageUrl == null || url == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(url);
		return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
				&& page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
				&& page.getPort() == base.getPort();
	}
	/**
	 * A tap always reloads the launch URL, not the URL that failed, and then hides the overlay.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.i("重新加截");
					webView.loadUrl(url);
					network404.setVisibility(View.GONE);
				}
			});
		
		}
	};
	
	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		LogUtil.i("网页加载异常");
		// Each error shows the overlay again and reattaches the same listener.
		network404.setVisibility(View.VISIBLE);
		network404.setOnClickListener(listener);
	}

	@Override
	public void onDownloadRequested(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
	}

	@Override
	public void onExternalPageRequest(String url) {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The share menu appears only when the share flag was set; returning true still shows the
		// rest of the menu.
		if (share) {
			getMenuInflater().inflate(R.menu.webview, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}else if (item.getItemId() == R.id.menu_share) {
			// For typeID "1", the description is replaced by generated text built from shareTitle,
			// or from title when shareTitle is empty.
			if ("1".equals(typeID)) {
				description = "推荐阅读#足球控#的文章《" + (ValidateUtil.isEmpty(shareTitle) ? title : shareTitle) + "》";
			}
			// TypeID "3" shares a screenshot of the window; otherwise shareLink is used when
			// present, and the launch URL when it is not.
			if ("3".equals(typeID)) {
				Bitmap bitmap = ScreenshotUtil.getWindowScreenshot(this);
				Share.shareByBitmap(this, bitmap);
			} else if (ValidateUtil.isNotEmpty(shareLink)) {
				Share.shareByUrl(this,  ValidateUtil.isEmpty(shareTitle) ? title : shareTitle, shareLink, imageUrl, description, null);
			} else {
				Share.shareByUrl(this,  ValidateUtil.isEmpty(shareTitle) ? title : shareTitle, url, imageUrl, description, null);
			}
		}
		// The share branch also falls through to the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Page script calls these methods on a JavaScript thread, so each one must move its UI work
	 * onto the main thread.
	 */
	public class WebInterface {
		Context mContext;

		/**
		 * Instantiate the interface and set the context
		 */
		WebInterface(Context c) {
			mContext = c;
		}

		/**
		 * 登录
		 */
		@JavascriptInterface
		public void login() {
			// 网页调用在JS线程，弹窗须回到主线程
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The dialog is tied to the outer activity; mContext is stored but not used
					// here.
					ShowLoginDialogUtil.showLoginDialog(WebViewActivity.this);
				}
			});
		}

	}


	

}
