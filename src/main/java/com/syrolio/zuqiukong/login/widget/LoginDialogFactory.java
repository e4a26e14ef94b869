/*
 * Presets LoginDialog.Builder instances for login, registration and account-editing prompts. Each
 * preset fixes a title, a title background type, button texts or visibility, and either a content
 * layout or a fixed message. Every method returns the builder unbuilt, so callers can still add a
 * click listener or content callback before calling its show(). Settings a preset leaves untouched
 * keep the Builder defaults: a visible left button with the back text and a right button with the
 * confirm text.
 */
package com.syrolio.zuqiukong.login.widget;

import android.content.Context;
import android.view.View;

import com.syrolio.zuqiukong.R;

public class LoginDialogFactory {
    /** 短信验证提示框 */
    public static LoginDialog.Builder createSMSDialogBuild(Context context) {
        // The left button keeps its visibility and is relabelled for resending, so both buttons
        // remain available to the click listener.
        LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("短信验证")
				.setLeftButtonText("再次发送")
				.setRightButtonText("确定")
				.setIconType(LoginDialog.ICON_TYPE_SMS)
				.setContentView(R.layout.m_login_dialog_sms);
		return builder;
    }

	/** 密码修改验证提示框 */
	public static LoginDialog.Builder createPasswordDialogBuild(Context context) {
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("修改密码")
				.setIconType(LoginDialog.ICON_TYPE_PWD)
				.setLeftButtonVisibility(View.INVISIBLE)
				.setRightButtonText("确定")
				.setContentView(R.layout.m_login_dialog_pwd);
		return builder;
	}

	/** 密码修改验证提示框 */
	public static LoginDialog.Builder createPasswordBySMSDialogBuild(Context context) {
		// Same title, icon type and buttons as createPasswordDialogBuild; only the content layout
		// differs.
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("修改密码")
				.setIconType(LoginDialog.ICON_TYPE_PWD)
				.setLeftButtonVisibility(View.INVISIBLE)
				.setRightButtonText("确定")
				.setContentView(R.layout.m_login_dialog_pwd_sms);
		return builder;
	}

	/** 昵称修改验证提示框 */
	public static LoginDialog.Builder createUsernameDialogBuild(Context context) {
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("修改昵称")
				.setLeftButtonVisibility(View.INVISIBLE)
				.setIconType(LoginDialog.ICON_TYPE_NAME)
				.setContentView(R.layout.m_login_dialog_name);
		return builder;
	}

	/** 活动码提示框 */
	public static LoginDialog.Builder createActivityCodeDialogBuild(Context context) {
		// The left button is not hidden here, so it shows the default back text. The title bar
		// reuses the nickname background type.
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("输入活动码")
				.setIconType(LoginDialog.ICON_TYPE_NAME)
				.setContentView(R.layout.m_activity_code_dialog);
		return builder;
	}


	/** 手机验证提示框 */
	public static LoginDialog.Builder createPhoneVifDialogBuild(Context context) {
		// The three phone presets share the m_login_dialog_phone layout and the SMS background;
		// this one differs only by its title.
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("找回密码")
				.setLeftButtonVisibility(View.INVISIBLE)
				.setIconType(LoginDialog.ICON_TYPE_SMS)
				.setContentView(R.layout.m_login_dialog_phone);
		return builder;
	}
	
	
	/** 手机验证提示框 */
	public static LoginDialog.Builder createPhoneDialogBuild(Context context) {
		// Identical in every setting to createPhoneForVerifyDialogBuild below.
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("手机验证")
				.setLeftButtonVisibility(View.INVISIBLE)
				.setIconType(LoginDialog.ICON_TYPE_SMS)
				.setContentView(R.layout.m_login_dialog_phone);
		return builder;
	}

	/** 手机验证提示框 */
	public static LoginDialog.Builder createPhoneForVerifyDialogBuild(Context context) {
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("手机验证")
				.setLeftButtonVisibility(View.INVISIBLE)
				.setIconType(LoginDialog.ICON_TYPE_SMS)
				.setContentView(R.layout.m_login_dialog_phone);
		return builder;
	}
	
	/** 重置密码提示框 */
	public static LoginDialog.Builder createPhoneResetDialogBuild(Context context) {
		// The right button is relabelled from the default confirm text to a modify text, and the
		// title bar uses the password background type.
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("重置密码")
				.setLeftButtonVisibility(View.INVISIBLE)
				.setRightButtonText("修改")
				.setIconType(LoginDialog.ICON_TYPE_PWD)
				.setContentView(R.layout.m_login_dialog_phone_reset);
		return builder;
	}
	
	/** 注册成功，登录 */
	public static LoginDialog.Builder createSuccessDialogBuild(Context context) {
		// No content layout is set, so show() puts the message into the base text view. The two
		// success presets differ only in that message.
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("注册成功")
		        .setLeftButtonText("查看帐号")
				.setRightButtonText("返回")
				.setIconType(LoginDialog.ICON_TYPE_SUCCESS)
				.setContentMessage("恭喜，一键注册成功并登录完成，请尽快修改密码。");
		return builder;
	}
	
	/** 注册成功，登录 */
	public static LoginDialog.Builder createSuccess2DialogBuild(Context context) {
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("注册成功")
		        .setLeftButtonText("查看帐号")
				.setRightButtonText("返回")
				.setIconType(LoginDialog.ICON_TYPE_SUCCESS)
				.setContentMessage("恭喜，注册成功并登录完成。");
		return builder;
	}

	/** 注册新用户，登录*/
	public static LoginDialog.Builder createLoginDialogBuild(Context context) {
		// The left button offers registration and the right button login. The content is a fixed
		// message asking whether to log in now.
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("登录")
				.setLeftButtonText("注册新帐户")
				.setRightButtonText("登录")
				.setIconType(LoginDialog.ICON_TYPE_LOGIN)
				.setContentMessage("你还没有登录足球控，是否马上登录？");
		return builder;
	}

	/** 评价成功提示*/
	public static LoginDialog.Builder createEvaluateSuccessDialogBuild(Context context) {
		// Only the right button, with its default confirm text, stays tappable. The icon type
		// gives this dialog the same background as the success dialogs.
		LoginDialog.Builder builder = new LoginDialog.Builder(context)
				.setTitle("评价成功")
				.setLeftButtonVisibility(View.INVISIBLE)
				.setIconType(LoginDialog.ICON_TYPE_EVALUATE)
					.setContentMessage("评价已经完成，谢谢参与，可随时点击右上方刷新按钮以查看最新的数据。");
		return builder;
	}
}
