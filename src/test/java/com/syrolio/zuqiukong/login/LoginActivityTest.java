/*
 * Exercises LoginActivity and BindingActivity: reaching login from other screens, the login and
 * register pages of its pager, field errors, forgot-password and SMS registration, invite codes,
 * and Weibo and QQ third-party login with binding or skipping. The package-visible helpers
 * account, type, dialog and authorize are also used by AccountManageActivityTest. Each test starts
 * logged out with a checked home team, and accounts are made up front with account, which signs up
 * and logs out again. Outcomes are read from field errors, toasts, action bar titles, result codes
 * and the current AVUser.
 */
package com.syrolio.zuqiukong.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.login.view.BindingActivity;
import com.syrolio.zuqiukong.login.view.LoginActivity;
import com.syrolio.zuqiukong.login.widget.ShowLoginDialogUtil;
import com.syrolio.zuqiukong.newguess.view.NewGuessActivity;
import com.syrolio.zuqiukong.news.view.NewsMainActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Before
    public void loggedOutWithHomeTeam() {
        AVUser.logOut();
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("663", "曼联", "club");
    }

    /**
     * Signs up a phone account with the given verified flag, then logs out, so the test still has
     * no current user. The returned AVUser keeps its object id for later comparisons.
     */
    static AVUser account(String phone, String password, boolean verified) {
        AVUser user = new AVUser();
        user.setUsername(phone);
        user.setMobilePhoneNumber(phone);
        user.setPassword(password);
        user.put("mobilePhone_Verified", verified);
        user.signUpInBackground(null);
        AVUser.logOut();
        return user;
    }

    /**
     * Sets the text of the TextView with that id under root and returns the field, so a caller can
     * read its error after a tap.
     */
    static TextView type(View root, int id, String text) {
        TextView field = (TextView) root.findViewById(id);
        field.setText(text);
        return field;
    }

    /**
     * Root view of the most recently shown dialog. Callers call it again after each step that may
     * open a new dialog, because a stored root would still point to the earlier one.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Taps a third-party button, writes the account name into the EditText of the alert dialog
     * that follows, presses its positive button, then calls advance(0).
     */
    static void authorize(Activity activity, int button, String account) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
    }

    /**
     * Walks the pager's children by index until getChildAt returns null and returns the first page
     * holding the id. It returns null when no page holds it, so a caller that chains findViewById
     * fails on a missing page.
     */
    private static View page(Activity activity, int pagerId, int id) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        for (int i = 0; pager.getChildAt(i) != null; i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The confirm field exists only on register-style pages, so one helper fills both login and
     * register forms; on those pages the confirm field gets the same password.
     */
    private static View form(View page, String phone, String password) {
        type(page, R.id.username_et, phone);
        type(page, R.id.password_et, password);
        if (page.findViewById(R.id.confirm_password_et) != null) {
            type(page, R.id.confirm_password_et, password);
        }
        return page;
    }

    /**
     * The gotoResActivity extra is passed as register; the tests pass true when they start on the
     * register form and false for the login form.
     */
    private static LoginActivity login(boolean register) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("gotoResActivity", register));
    }

    /** Login opens on the login page, the title follows the page, the prompt's register button and the terms link. */
    @Test
    public void loginPromptRegisterPageAndTerms() throws Exception {
        // Here the login screen is reached through the news screen's message menu item, and its
        // title starts as 登录.
        NewsMainActivity news = launch(new Intent(RuntimeEnvironment.getApplication(), NewsMainActivity.class));
        shadowOf(news).clickMenuItem(R.id.menu_message);
        LoginActivity login = launch(shadowOf(news).getNextStartedActivity());
        assertEquals("登录", login.getSupportActionBar().getTitle());
        page(login, R.id.login_pager, R.id.login).findViewById(R.id.register).performClick();
        assertEquals("注册", login.getSupportActionBar().getTitle());

        // The terms link starts WebViewActivity with the page address under Key_URL. On that web
        // screen, the login prompt's left button starts LoginActivity for a result, which opens on
        // the register page at pager index 1.
        page(login, R.id.login_pager, R.id.register_tips).findViewById(R.id.register_tips).performClick();
        Intent terms = nextStartedActivity();
        assertEquals("http://www.service-site.example/pact/terms.html", terms.getStringExtra(WebViewActivity.Key_URL));
        WebViewActivity web = launch(terms);
        ShowLoginDialogUtil.showLoginDialog(web);
        dialog().findViewById(R.id.m_login_dialog_left_button).performClick();
        LoginActivity register = launch(shadowOf(web).getNextStartedActivityForResult().intent);
        assertEquals("注册", register.getSupportActionBar().getTitle());
        assertEquals(1, ((ViewPager) register.findViewById(R.id.login_pager)).getCurrentItem());
    }

    /** Phone login from the personal hub returns result 1 and the hub shows the user. */
    @Test
    public void phoneLoginReturnsToTheHubLoggedIn() throws Exception {
        // The hub starts login for a result. Its result code 1 is handed back with receiveResult,
        // after which the hub shows the phone as the user name.
        account("13810000001", "secret1", true);
        NewGuessActivity hub = launch(new Intent(RuntimeEnvironment.getApplication(), NewGuessActivity.class));
        hub.findViewById(R.id.tv_login).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
        LoginActivity login = launch(intent);
        form(page(login, R.id.login_pager, R.id.login), "13810000001", "secret1").findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        shadowOf(hub).receiveResult(intent, 1, null);
        assertEquals("13810000001", ((TextView) hub.findViewById(R.id.user_name)).getText().toString());
    }

    /** The phone and password rules, and what a refused login shows. */
    @Test
    public void loginRefusalsShowOnTheFields() throws Exception {
        account("13810000002", "secret1", true);
        account("13810000003", "secret1", false);
        View page = page(login(false), R.id.login_pager, R.id.login);
        // Each row is phone, password and the expected "phone error|password error", where a
        // missing error prints as null. The 10-digit number breaks the 11-digit rule, the
        // 5-character password breaks the 6-character minimum, and the unverified account
        // 13810000003 is answered like an unknown number.
        String[][] cases = {
                {"1381000000", "secret1", "号必须为11位有效手机号|null"},
                {"13810000002", "12345", "null|密码不能小于6位"},
                {"13810000002", "wrong12", "null|密码不正确"},
                {"13899999999", "secret1", "用户不存在|null"},
                {"13810000003", "secret1", "用户不存在|null"}};
        for (String[] c : cases) {
            TextView phone = type(page, R.id.username_et, c[0]);
            TextView password = type(page, R.id.password_et, c[1]);
            // Clears errors left by the previous row, so each assertion sees only its own row's
            // errors.
            phone.setError(null);
            password.setError(null);
            page.findViewById(R.id.login).performClick();
            advance(0);
            // The message names the row's phone and password, so a failure shows which case broke.
            assertEquals(c[0] + " " + c[1], c[2], phone.getError() + "|" + password.getError());
        }
        assertNull(AVUser.getCurrentUser());   // the refused unverified account is not kept
    }

    /** Forgot password, through the SMS code sent to the phone, logs in with the new password. */
    @Test
    public void forgotPasswordResetsAndLogsIn() throws Exception {
        // The first dialog takes the phone. After its right button, a second dialog asks for the
        // SMS code and the new password twice. Confirming it finishes the login screen with code 1
        // and this user logged in.
        account("13810000004", "oldpass", true);
        LoginActivity login = login(false);
        page(login, R.id.login_pager, R.id.login).findViewById(R.id.find_password).performClick();
        View phone = dialog();
        type(phone, R.id.m_login_dialog_phone, "13810000004");
        phone.findViewById(R.id.m_login_dialog_right_button).performClick();
        advance(0);
        View reset = dialog();
        type(reset, R.id.m_login_dialog_phone_sms, AVCloud.getSmsCodeForTest("13810000004"));
        type(reset, R.id.m_login_dialog_pwd1, "newpass");
        type(reset, R.id.m_login_dialog_pwd2, "newpass");
        reset.findViewById(R.id.m_login_dialog_right_button).performClick();
        waitFor(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("13810000004", AVUser.getCurrentUser().getUsername());
    }

    /** Register with an invite code and the home team, verify the phone by SMS, result 3. */
    @Test
    public void registerVerifiesThePhoneBySms() throws Exception {
        AVUser inviter = account("13810000005", "secret1", true);
        LoginActivity login = login(true);
        View page = form(page(login, R.id.login_pager, R.id.register_tv_1), "13810000006", "secret1");
        // The invite code field is filled with the inviter's phone, and the new user's invited_id
        // must then equal the inviter's object id.
        type(page, R.id.verification_code_et, "13810000005");
        page.findViewById(R.id.register_tv_1).performClick();
        advance(0);
        type(dialog(), R.id.verification_code_et, AVCloud.getSmsCodeForTest("13810000006"));
        dialog().findViewById(R.id.m_login_dialog_right_button).performClick();
        advance(0);
        // Another 1000 ms pass after the verify call before the screen is expected to be finishing
        // with result 3.
        advance(1000);
        assertTrue(login.isFinishing());
        assertEquals(3, shadowOf(login).getResultCode());
        AVUser user = AVUser.getCurrentUser();
        assertTrue(user.isMobilePhoneVerified());
        assertEquals("曼联", user.get("MyTeamName"));
        assertEquals(inviter.getObjectId(), user.get("invited_id"));
    }

    /** An unknown invite code can be skipped, a half-registered number is taken over, a verified one is refused. */
    @Test
    public void registerBranches() throws Exception {
        AVUser half = account("13810000007", "whatever", false);
        account("13810000008", "secret1", true);
        // 13810000007 already exists unverified. After the unknown invite code error,
        // register_tv_5 registers without the code and leaves a current user with that phone but a
        // different object id from the half-registered one.
        View page = form(page(login(true), R.id.login_pager, R.id.register_tv_1), "13810000007", "secret1");
        TextView code = type(page, R.id.verification_code_et, "nosuchcode");
        page.findViewById(R.id.register_tv_1).performClick();
        advance(0);
        assertEquals("邀请码不存在", code.getError().toString());
        page.findViewById(R.id.register_tv_5).performClick();
        advance(0);
        assertEquals("13810000007", AVUser.getCurrentUser().getUsername());
        assertNotEquals(half.getObjectId(), AVUser.getCurrentUser().getObjectId());

        // After logging out again, the already verified number 13810000008 is refused with an
        // error on the phone field.
        AVUser.logOut();
        TextView phone = type(page, R.id.username_et, "13810000008");
        page.findViewById(R.id.register_tv_1).performClick();
        advance(0);
        assertEquals("该手机号已经被注册了T_T！", phone.getError().toString());
    }

    /** A new Weibo user binds an existing phone account in BindingActivity; next time Weibo logs straight in. */
    @Test
    public void thirdPartyNewUserBindsPhoneAccount() throws Exception {
        AVUser account = account("13810000009", "secret1", true);
        LoginActivity login = login(false);
        // No account is bound to weibo-binder yet, so Weibo sign-in starts BindingActivity for a
        // result instead of logging in.
        authorize(login, R.id.login_other_sinaweibo, "weibo-binder");
        Intent binding = shadowOf(login).getNextStartedActivityForResult().intent;
        BindingActivity bind = launch(binding);
        // The binding form is the pager page that holds find_password, and its login button reads
        // 绑定. Binding keeps the phone account's object id and takes the Weibo name as the
        // nickname.
        View page = form(page(bind, R.id.binding_pager, R.id.find_password), "13810000009", "secret1");
        assertEquals("绑定", ((TextView) page.findViewById(R.id.login)).getText().toString());
        page.findViewById(R.id.login).performClick();
        waitFor(bind::isFinishing);
        // BindingActivity's result code is handed back to LoginActivity, which then finishes with
        // 1.
        shadowOf(login).receiveResult(binding, shadowOf(bind).getResultCode(), null);
        waitFor(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(account.getObjectId(), AVUser.getCurrentUser().getObjectId());
        assertEquals("weibo-binder", AVUser.getCurrentUser().get("nickName"));

        AVUser.logOut();
        LoginActivity again = login(false);
        // A second Weibo sign-in with the same name finishes the login screen at once, as the
        // phone account, without a binding screen.
        authorize(again, R.id.login_other_sinaweibo, "weibo-binder");
        assertTrue(again.isFinishing());
        assertEquals(account.getObjectId(), AVUser.getCurrentUser().getObjectId());
    }

    /** Skipping the binding keeps the third-party account; QQ needs its client installed. */
    @Test
    public void thirdPartySkipAndMissingClient() throws Exception {
        LoginActivity login = login(false);
        // Without a QQ client, the QQ button only shows a toast, so Weibo is used for the skip
        // path.
        login.findViewById(R.id.login_other_qq).performClick();
        assertEquals("QQ尚未安装", ShadowToast.getTextOfLatestToast());
        authorize(login, R.id.login_other_sinaweibo, "weibo-skipper");
        Intent binding = shadowOf(login).getNextStartedActivityForResult().intent;
        BindingActivity bind = launch(binding);
        // Skipping from the binding menu leaves the Weibo account itself as the current user, with
        // ONE_KEY set to "true", the Weibo name as nickname and a weibo entry in authData.
        shadowOf(bind).clickMenuItem(R.id.menu_binding_skip);
        shadowOf(login).receiveResult(binding, shadowOf(bind).getResultCode(), null);
        waitFor(login::isFinishing);
        AVUser user = AVUser.getCurrentUser();
        assertEquals("true", user.get(LoginActivity.ONE_KEY));
        assertEquals("weibo-skipper", user.get("nickName"));
        assertTrue(((Map<?, ?>) user.get("authData")).containsKey("weibo"));
    }
}
