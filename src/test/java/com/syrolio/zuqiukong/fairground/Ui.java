package com.syrolio.zuqiukong.fairground;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.fairground.model.FairgroundModel;

import java.util.HashMap;
import java.util.Map;

/** Shared by the fairground, personal hub, guess and scout tests: a user, what a screen shows, a tap on a dialog. */
public final class Ui {

    /** Signs up and logs in a user as the register screen does: phone as username, home team, phone verified by SMS. */
    public static AVUser signUp(String phone) throws Exception {
        AVUser user = new AVUser();
        user.setUsername(phone);
        user.setPassword("pw123456");
        user.setMobilePhoneNumber(phone);
        user.put("MyTeamName", "曼联");
        user.put("MyTeamId", "663");
        user.put("nickName", "球迷" + phone.substring(7));
        user.signUpInBackground(null);
        Map<String, Object> sms = new HashMap<String, Object>();
        sms.put("mobilePhoneNumber", phone);
        sms.put("username", phone);
        AVCloud.callFunction("requestMobilePhoneVerify", sms);
        sms.put("msgcode", AVCloud.getSmsCodeForTest(phone));
        AVCloud.callFunction("verifyMobilePhone", sms);
        user.put("mobilePhone_Verified", true);
        return user;
    }

    /** Joins a fun guess as the guess screen's confirm does. */
    public static void joinGuess(AVUser user, String guessId, String answer) throws Exception {
        FairgroundModel.postFunguess(user.getObjectId(), user.getObjectId(), user.getUsername(), "663",
                (String) user.get("nickName"), "曼联", "", guessId, answer, user.getSessionToken());
    }

    /** The text of every shown TextView under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the dialog's view that shows this text. */
    public static void tap(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private Ui() {
    }
}
