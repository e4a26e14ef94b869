/*
 * Drives AccountManageActivity the way a user reaches it, from the personal hub NewGuessActivity:
 * SMS phone verification, renaming, password change, logout, QQ binding, a gallery-and-crop
 * avatar, and the refusals for a taken name and bad passwords. Accounts are made with
 * LoginActivityTest's account helper, logged in, and the screen is opened by tapping the hub's
 * account row. Each dialog is found as the latest shown dialog, filled with type and confirmed
 * with its right button. Outcomes are read from the screen's labels, toasts and the current
 * AVUser.
 */
package com.syrolio.zuqiukong.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.login.view.AccountManageActivity;
import com.syrolio.zuqiukong.newguess.view.NewGuessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static com.syrolio.zuqiukong.login.LoginActivityTest.account;
import static com.syrolio.zuqiukong.login.LoginActivityTest.authorize;
import static com.syrolio.zuqiukong.login.LoginActivityTest.dialog;
import static com.syrolio.zuqiukong.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest extends AppTestSupport {

    /**
     * Runs before each test, so the local database already holds a checked home team when the hub
     * opens.
     */
    @Before
    public void homeTeam() {
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("663", "曼联", "club");
    }

    /**
     * Logs in, opens the hub and taps its account row, then launches whatever activity the hub
     * started. advance(0) is called after the login and after the launch, before the screen is
     * returned.
     */
    private static AccountManageActivity fromHub(String phone, String password) throws Exception {
        AVUser.logInInBackground(phone, password, null);
        advance(0);
        NewGuessActivity hub = launch(new Intent(RuntimeEnvironment.getApplication(), NewGuessActivity.class));
        hub.findViewById(R.id.rl_account).performClick();
        AccountManageActivity account = launch(shadowOf(hub).getNextStartedActivity());
        advance(0);
        return account;
    }

    /**
     * Taps a row on the account screen and returns the root view of the dialog that the tap shows;
     * the caller fills that dialog's fields.
     */
    private static View open(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return dialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Verify the phone by SMS, rename, change the password, log out. */
    @Test
    public void verifyRenameChangePasswordLogOut() throws Exception {
        // The account starts unverified, so the verification row has a state to change.
        account("13820000001", "secret1", false);
        AccountManageActivity account = fromHub("13820000001", "secret1");
        type(open(account, R.id.verification_phone), R.id.m_login_dialog_phone, "13820000001");
        dialog().findViewById(R.id.m_login_dialog_right_button).performClick();
        advance(0);
        // The code comes from AVCloud.getSmsCodeForTest for the same number typed into the first
        // dialog; the second dialog replaces the first, so dialog() is looked up again.
        type(dialog(), R.id.verification_code_et, AVCloud.getSmsCodeForTest("13820000001"));
        dialog().findViewById(R.id.m_login_dialog_right_button).performClick();
        advance(0);
        // A further 1500 ms pass after the verify call before the verification label is read.
        advance(1500);
        assertEquals("已验证", text(account, R.id.verification_tv));

        type(open(account, R.id.name_rl), R.id.user_rename, "新名字");
        dialog().findViewById(R.id.m_login_dialog_right_button).performClick();
        advance(0);
        assertEquals("新名字", text(account, R.id.user_name));

        // The password dialog's root is kept in a local, so all three fields and its button come
        // from the same dialog.
        View password = open(account, R.id.password_rl);
        type(password, R.id.old_password_et, "secret1");
        type(password, R.id.new_password_et, "secret2");
        type(password, R.id.confirm_new_password_et, "secret2");
        password.findViewById(R.id.m_login_dialog_right_button).performClick();
        advance(0);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Logging out clears the current user and finishes the screen. Logging in again with
        // secret2 then shows that the new password, the verification and the nickname were all
        // saved.
        account.findViewById(R.id.exit_rl).performClick();
        assertNull(AVUser.getCurrentUser());
        assertTrue(account.isFinishing());
        AVUser.logInInBackground("13820000001", "secret2", null);
        advance(0);
        assertTrue(AVUser.getCurrentUser().isMobilePhoneVerified());
        assertEquals("新名字", AVUser.getCurrentUser().get("nickName"));
    }

    /** Bind and unbind QQ, and a new avatar picked from the gallery through the avatar menu. */
    @Test
    public void bindQqAndTakeAnAvatar() throws Exception {
        // This account is already verified, so only binding and the avatar are exercised.
        account("13820000002", "secret1", true);
        AccountManageActivity account = fromHub("13820000002", "secret1");
        ToggleButton qq = (ToggleButton) account.findViewById(R.id.m_account_bind_qq);
        // authorize taps the QQ toggle and confirms the account name in the alert dialog. After
        // that, the user's authData holds a qq entry.
        authorize(account, R.id.m_account_bind_qq, "qq-fan");
        assertTrue(qq.isChecked());
        assertTrue(((Map<?, ?>) AVUser.getCurrentUser().get("authData")).containsKey("qq"));
        // Tapping the checked toggle again unbinds it.
        qq.performClick();
        advance(0);
        assertFalse(qq.isChecked());

        account.findViewById(R.id.user_icon).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popmenu_listview);
        // Position 1 of the avatar popup menu starts a gallery pick for a result. The picked
        // image's Uri must be passed on unchanged as the crop request's data.
        menu.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(account).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // An 8x8 JPEG is written at images/sample.jpg under the screen's files directory before
        // the crop result, which carries no data Intent, is delivered. After that, the user has a
        // headImage_leanImgUrl.
        File cropped = new File(account.getFilesDir(), "images/sample.jpg");
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
        advance(0);
        assertNotNull(AVUser.getCurrentUser().get("headImage_leanImgUrl"));
    }

    /** A taken nickname, mismatched new passwords and a wrong old password are refused. */
    @Test
    public void refusals() throws Exception {
        // Another user takes the nickname 已有人 first, so the rename below is refused with a toast.
        AVUser other = new AVUser();
        other.setUsername("13820000003");
        other.setPassword("secret1");
        other.put("nickName", "已有人");
        other.signUpInBackground(null);
        account("13820000004", "secret1", true);
        AccountManageActivity account = fromHub("13820000004", "secret1");

        type(open(account, R.id.name_rl), R.id.user_rename, "已有人");
        dialog().findViewById(R.id.m_login_dialog_right_button).performClick();
        advance(0);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

        // The mismatched confirmation is asserted as the confirm field's error straight after the
        // tap, with no advance. The wrong old password's toast is read only once the fields match
        // and advance(0) has run.
        View password = open(account, R.id.password_rl);
        type(password, R.id.old_password_et, "wrong12");
        type(password, R.id.new_password_et, "secret2");
        TextView confirm = type(password, R.id.confirm_new_password_et, "secret3");
        password.findViewById(R.id.m_login_dialog_right_button).performClick();
        assertEquals("密码输入不一致", confirm.getError().toString());
        type(password, R.id.confirm_new_password_et, "secret2");
        password.findViewById(R.id.m_login_dialog_right_button).performClick();
        advance(0);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
