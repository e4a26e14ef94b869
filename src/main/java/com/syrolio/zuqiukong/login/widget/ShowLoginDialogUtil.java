/*
 * Shows ready-made login-related prompts from LoginDialogFactory presets and routes their button
 * taps to other screens. Each method builds the dialog with Builder.show(), attaches the content
 * callback and click listener, and then displays the dialog. Attaching after building matters for
 * two reasons. The builder wires a listener straight onto the buttons only once they exist, and
 * the handlers need the built dialog reference in order to cancel it.
 */
package com.syrolio.zuqiukong.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrolio.zuqiukong.login.view.AccountManageActivity;
import com.syrolio.zuqiukong.login.view.LoginActivity;

/**
 * 登录相关提示弹窗的工具类
 */

public class ShowLoginDialogUtil {

    /**
     * 试着去登录的弹窗
     */
    public static void showLoginDialog(final Activity activity) {
        final LoginDialog.Builder builder = LoginDialogFactory.createLoginDialogBuild(activity);
        final LoginDialog loginDialog = builder.show();
        // The callback is empty, and because this preset inflates no content layout,
        // setContentViewEvent does not call it.
        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {

            }
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons start LoginActivity for a result with request code 2, so the
                // outcome returns to this activity's onActivityResult. The gotoResActivity extra
                // is true only for the left button.
                switch (v.getId()) {
                    //注册新帐号
                    case LoginDialog.LEFT_BUTTON: {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("gotoResActivity", true);
                        activity.startActivityForResult(intent, 2);
                        // Cancelling closes the prompt once the next screen is requested, so it is
                        // not still showing when the user comes back.
                        loginDialog.cancel();
                    }
                    break;
                    //登录
                    case LoginDialog.RIGHT_BUTTON:
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("gotoResActivity", false);
                        activity.startActivityForResult(intent, 2);
                        loginDialog.cancel();
                        break;
                }
            }
        });
        // This is Dialog.show(), which actually displays the dialog built above.
        loginDialog.show();
    }

    /**
     * 注册成功的弹窗
     *
     * @param context
     */
    public static void showSuccessDialog(final Context context) {
        // Needs only a Context, not an Activity, because it opens the account screen through
        // AccountManageActivity.actionStart rather than startActivityForResult.
        final LoginDialog.Builder builder = LoginDialogFactory.createSuccessDialogBuild(context);
        final LoginDialog loginDialog = builder.show();
        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {

            }
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button opens the account screen and closes the dialog; the right button
                // only closes it.
                switch (v.getId()) {
                    //查看帐号
                    case LoginDialog.LEFT_BUTTON:
                        //查看帐号信息
                        AccountManageActivity.actionStart(context);
                        loginDialog.cancel();
                        break;
                    //返回
                    case LoginDialog.RIGHT_BUTTON:
                        loginDialog.cancel();
                        break;
                }
            }
        });
        loginDialog.show();
    }

    /**
     * Same flow as showSuccessDialog, but with the shorter success-message preset.
     */
    public static void showSuccess2Dialog(final Context context) {
        final LoginDialog.Builder builder = LoginDialogFactory.createSuccess2DialogBuild(context);
        final LoginDialog loginDialog = builder.show();
        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {

            }
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //查看帐号
                    case LoginDialog.LEFT_BUTTON:
                        //查看帐号信息
                        AccountManageActivity.actionStart(context);
                        loginDialog.cancel();
                        break;
                    //返回
                    case LoginDialog.RIGHT_BUTTON:
                        loginDialog.cancel();
                        break;
                }
            }
        });
        loginDialog.show();
    }

    /**
     * Uses the login preset, but unlike showLoginDialog it sends the left button to the account
     * screen and lets the right button only close the dialog, without starting LoginActivity.
     */
    public static void createLoginDialog(final Context context) {
        final LoginDialog.Builder builder = LoginDialogFactory.createLoginDialogBuild(context);
        final LoginDialog loginDialog = builder.show();
        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {

            }
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case LoginDialog.LEFT_BUTTON:
                        //查看帐号信息
                        AccountManageActivity.actionStart(context);
                        loginDialog.cancel();
                        break;
                    case LoginDialog.RIGHT_BUTTON:
                        loginDialog.cancel();
                        break;
                }
            }
        });
        loginDialog.show();
    }

}
