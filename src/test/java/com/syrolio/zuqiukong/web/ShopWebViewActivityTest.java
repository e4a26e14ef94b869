/*
 * A single Robolectric test of the shop web screen, opened from the match screen's drawer with a
 * signed-up user. It drives the web view's client by hand and checks the start page, the
 * JavaScript init call that carries the user's session, a detail page's rules menu, and two shares
 * made through the page's android bridge. shareTo picks a platform in the share dialog and returns
 * the newest ShareSDK record. logged scans the zuqiukong log tag for the server's answers to share
 * reports.
 */
package com.syrolio.zuqiukong.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.allmatch.view.MatchActivity;
import com.syrolio.zuqiukong.base.view.AdvancedWebView;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopWebViewActivityTest extends AppTestSupport {

    /**
     * A goods detail page. Its gid matches the id the test later passes to shopItemShare.
     */
    private static final String DETAIL = "http://store.shop.example:8081/detail?gid=2";

    /** Picks the platform in the share list and confirms the share page; returns what was sent. */
    private static String shareTo(int platform) {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(platform);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper tasks so the share completes before its record is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = ShareSDK.getShareRecords();
        // Takes the last record, so earlier shares in the same test cannot match.
        return sent.get(sent.size() - 1);
    }

    /** Whether the app logged (as it does each server answer to a share report) a line with text. */
    private static boolean logged(String text) {
        // Only messages logged under the zuqiukong tag are searched, and a match anywhere in a
        // message counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zuqiukong")) if (item.msg.contains(text)) return true;
        return false;
    }

    /** The drawer's shop gets the user's data; a detail page's menu; item and exchange shares reported. */
    @Test
    public void drawerShopUserDataDetailMenuAndShares() throws Exception {
        AVUser user = new AVUser();
        user.setUsername("shopfan1");
        user.setPassword("pw123456");
        user.put("oneKey", "true");
        // The session token and object id expected in the init call come from this user.
        user.signUpInBackground(null);
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("961", "拜仁慕尼黑", "club");
        MatchActivity host = launch(new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class));
        host.findViewById(R.id.sidebar_shop).performClick();
        advance(400);
        ShopWebViewActivity a = launch(nextStartedActivity());
        AdvancedWebView web = (AdvancedWebView) a.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        WebViewClient client = page.getWebViewClient();
        assertEquals("http://shop.scoreapp.example:8081/index", page.getLastLoadedUrl());
        // Robolectric's web view loads nothing and calls no client callbacks, so the test calls
        // onPageFinished itself. The activity then loads an init call with the session token, the
        // object id, the username, three empty fields and a version-and-channel field.
        client.onPageFinished(web, page.getLastLoadedUrl());
        assertEquals("javascript:zqkInit('" + user.getSessionToken() + "','" + user.getObjectId()
                + "','shopfan1','','','','2.4.2|xiaomi')", page.getLastLoadedUrl());

        web.loadUrl(DETAIL);
        // Starting a detail page is what must put the shop menu item on the toolbar.
        client.onPageStarted(web, DETAIL, null);
        assertNotNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_shop));
        shadowOf(a).clickMenuItem(R.id.menu_shop);
        Intent rules = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page opens in the plain web screen, with its URL under the RUL extra.
        assertEquals("http://store.shop.example:8081/instruction", rules.getStringExtra("RUL"));

        // The bridge registered under the name android is called the way the page's script would
        // call it.
        ShopWebViewActivity.WebInterface bridge = (ShopWebViewActivity.WebInterface) page.getJavascriptInterface("android");
        bridge.shopItemShare(DETAIL, "2");
        // Platform index 0. The shared text must carry the detail URL.
        assertTrue(shareTo(0).contains("url=" + DETAIL));
        // The logged answer to the share report must show the goods id and a share count of 1.
        waitFor(() -> logged("\"gid\":\"2\",\"share_count\":1"));
        bridge.share("ex7", "阿森纳客场球衣");
        String sent = shareTo(1);
        // Platform index 1 is recorded as Wechat. An exchange share links to the share page with
        // the exchange id.
        assertTrue(sent.startsWith("Wechat: ") && sent.contains("url=http://store.shop.example:8081/share?id=ex7"));
        waitFor(() -> logged("\"value\":\"yes\",\"count\":\"1\""));
        // Logs out so later tests start signed out.
        AVUser.logOut();
    }
}
