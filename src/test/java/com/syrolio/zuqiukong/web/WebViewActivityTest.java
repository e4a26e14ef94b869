/*
 * Robolectric tests of the news web screen, started through WebViewActivity.actionStart from a
 * bare host activity. The first test drives the web view's client by hand. While signed out the
 * init script is empty; the page's login bridge opens the login dialog and then LoginActivity; a
 * load error shows the 404 view, which reloads on tap; and a login result re-runs init with the
 * new user's data. Both tests share through the menu's dialog and read the newest ShareSDK record.
 * A pushed page of type 3 shares a saved screenshot instead of a link.
 */
package com.syrolio.zuqiukong.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.view.AdvancedWebView;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.login.widget.LoginDialog;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestSupport {

    private static final String PAGE = "http://news.scoreapp.example/app/n001.html?v=1";
    /**
     * The init call with all nine arguments empty. It is sent while no user is signed in, and also
     * for a page on another host.
     */
    private static final String BLANK = "javascript:newsInit('','','','','','','','','')";

    /** A news page gets the user's data, the bridge asks for login, 404 reloads, the link is shared. */
    @Test
    public void newsPageUserDataLoginBridge404AndShare() throws Exception {
        // Starts signed out so the first init call equals BLANK.
        AVUser.logOut();
        Activity news = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 here. The last two arguments are the link and the title that the share text uses.
        WebViewActivity.actionStart(news, "足球控", PAGE, true, "", "拉什福德梅开二度", "1",
                "http://news.scoreapp.example/share/n001.html", "曼联主场力克阿森纳");
        WebViewActivity a = launch(nextStartedActivity());
        AdvancedWebView web = (AdvancedWebView) a.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        WebViewClient client = page.getWebViewClient();
        assertEquals(PAGE, page.getLastLoadedUrl());
        client.onPageFinished(web, PAGE);
        assertEquals(BLANK, page.getLastLoadedUrl());

        ((WebViewActivity.WebInterface) page.getJavascriptInterface("android")).login();
        // The page's login call shows a LoginDialog. Its right button must start LoginActivity for
        // a result with request code 2.
        ShadowDialog.getLatestDialog().findViewById(LoginDialog.RIGHT_BUTTON).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.requestCode);
        AVUser user = new AVUser();
        user.setUsername("webfan1");
        user.setPassword("pw123456");
        // The user is created only after login was requested, so its data reaches the page only
        // when the login result is delivered.
        user.signUpInBackground(null);

        View network404 = a.findViewById(R.id.network404);
        // Code -2 is WebViewClient's host-lookup error. It must make the 404 view visible, and
        // tapping the view hides it and loads the page again.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertEquals(View.VISIBLE, network404.getVisibility());
        network404.performClick();
        assertEquals(View.GONE, network404.getVisibility());
        assertEquals(PAGE, page.getLastLoadedUrl());

        // Delivering result code 1 for the login request by hand must re-run the init call with
        // the signed-up user's token, id and name. The name appears twice in that call.
        shadowOf(a).receiveResult(login.intent, 1, null);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:newsInit('" + user.getSessionToken() + "','"
                + user.getObjectId() + "','webfan1','webfan1','','','','"));
        // A page on another host gets the empty init call even while a user is signed in.
        web.loadUrl("http://elsewhere.example/page.html");
        client.onPageFinished(web, "http://elsewhere.example/page.html");
        assertEquals(BLANK, page.getLastLoadedUrl());

        shadowOf(a).clickMenuItem(R.id.menu_share);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = ShareSDK.getShareRecords();
        // Platform 0 is recorded as SinaWeibo. Its text joins a fixed prefix, the share title and
        // the share link.
        assertTrue(sent.get(sent.size() - 1).startsWith("SinaWeibo: "));
        assertTrue(sent.get(sent.size() - 1).contains(
                "text=推荐阅读#足球控#的文章《曼联主场力克阿森纳》http://news.scoreapp.example/share/n001.html"));
        AVUser.logOut();
    }

    /** A pushed page (typeID 3) shares a screenshot of itself. */
    @Test
    public void pushedPageSharesAScreenshot() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Type id 3, with an empty share link and title.
        WebViewActivity.actionStart(home, "足球控", PAGE, true, "", "", "3", "", "");
        WebViewActivity a = launch(nextStartedActivity());

        shadowOf(a).clickMenuItem(R.id.menu_share);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = ShareSDK.getShareRecords();
        // Keeps only the imagePath value, from after imagePath= up to the next comma or closing
        // brace. For example, a record ending in imagePath=/x/tempShare1/bitmap/temp.jpg} gives
        // /x/tempShare1/bitmap/temp.jpg.
        String image = sent.get(sent.size() - 1).replaceAll(".*imagePath=([^,}]*).*", "$1");
        assertTrue(image.endsWith("/tempShare1/bitmap/temp.jpg"));
        // The screenshot must have been written to that file and must not be empty.
        assertTrue(new File(image).length() > 0);
    }
}
