/*
 * Runs the sign-in screen and a two-step password recovery flow built on the AVUser and AVCloud
 * cloud SDK. Sign-in checks the username and password fields, logs in in the background, and
 * rejects accounts whose phone is not verified. For a verified account it sets the push alias,
 * stamps device fields onto the user, returns SUCCESS to the host activity and finishes it.
 * Recovery chains two dialogs: a phone dialog requests a reset code, then sendSMS replaces it with
 * a code-and-new-password dialog whose button runs resetPwd. The dialog callbacks assign the
 * edit-text fields and mLoginDialog, and the click handlers that run later read them.
 */
package com.syrolio.zuqiukong.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.LogInCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.util.ValidatorFactory;
import com.syrolio.zuqiukong.login.widget.LoginDialog;
import com.syrolio.zuqiukong.login.widget.LoginDialogFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The host can be LoginActivity or BindingActivity: the register click casts to LoginActivity, and
 * initByBindingActivity hides that button when the host is a BindingActivity.
 */
public class LoginFragment extends Fragment {

    private final String LOG_TAG = LoginFragment.class.getSimpleName();

    /**
     * Result codes for the host activity; the login paths here pass SUCCESS to setResult.
     */
    public final static int SUCCESS = 1;
    public final static int ONKEY_SUCCESS = 2;
    public final static int REG_SUCCESS = 3;
    public final static int BINDING_IGRNORE = 4;

    private View view;
    /**
     * mPhone is only assigned once the phone dialog's content view has been built by its callback.
     */
    private MaterialEditText mUsernameEt, mPasswordEt,
            mPhone;
    /**
     * The reset dialog's content callback assigns these, and resetPwd reads them, so they are null
     * until that dialog has been set up.
     */
    MaterialEditText mSMS, mNewPassword, mConfirmPassword;
    private TextView mRegister, mLogin, mFindPassword;
    /**
     * Holds the recovery dialog currently on screen; sendSMS cancels the phone dialog through this
     * field before it stores the reset dialog here.
     */
    private LoginDialog mLoginDialog;

    public LoginFragment() {
    }

    /**
     * Starts LoginActivity, which hosts this fragment, instead of creating the fragment directly.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.login_activity_fragment, container, false);
        // initView has to run first, because addValidator uses mUsernameEt, which initView looks
        // up.
        initView();
        addValidator();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the username field held focus, clearing it fires the focus listener from addValidator
        // and that validates the field.
        mUsernameEt.clearFocus();
        mPasswordEt.clearFocus();
    }

    private void initView() {
        mUsernameEt = (MaterialEditText) view.findViewById(R.id.username_et);
        mPasswordEt = (MaterialEditText) view.findViewById(R.id.password_et);
        mRegister = (TextView) view.findViewById(R.id.register);
        mLogin = (TextView) view.findViewById(R.id.login);
        mFindPassword = (TextView) view.findViewById(R.id.find_password);

        MyClickListener myClickListener = new MyClickListener();
        mRegister.setOnClickListener(myClickListener);
        mLogin.setOnClickListener(myClickListener);
        mFindPassword.setOnClickListener(myClickListener);

        // Runs after mLogin has been found, because it changes that view's text.
        initByBindingActivity();
    }

    private void addValidator() {
        mUsernameEt.addValidator(ValidatorFactory.createPhoneValid());
        mPasswordEt.addValidator(ValidatorFactory.createPasswordValid());
        // Validation on focus loss shows username errors early; the login click still validates
        // both fields again.
        mUsernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mUsernameEt.validate();
                }
            }
        });
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login:
                    // && short-circuits, so the password is only validated once the username
                    // passes, and only one field's error appears per click.
                    if (mUsernameEt.validate() && mPasswordEt.validate()) {
                        // The callback runs after the request returns, possibly after the fragment
                        // has been detached, which is why getActivity() is checked before it is
                        // used below.
                        AVUser
                                .logInInBackground(
                                        mUsernameEt.getText().toString(),
                                        mPasswordEt.getText().toString(),
                                        new LogInCallback() {
                                            @Override
                                            public void done(AVUser avUser,
                                                             AVException avException) {
                                                if (avUser != null) {
                                                    // The alias is set before the verification check, so
                                                    // unverified accounts get it as well.
                                                    JpushUtil.setAlias(getActivity(),
                                                            avUser);
                                                    // accounts without a verified phone are treated as unknown
                                                    if (!avUser.isMobilePhoneVerified()
                                                            && !Boolean.TRUE.equals(avUser
                                                                    .get("mobilePhone_Verified"))) {
                                                        // Reached only when both the SDK flag and the custom
                                                        // mobilePhone_Verified field fail; for example, a
                                                        // user with the SDK flag false but the field TRUE
                                                        // goes on to the success branch.
                                                        mUsernameEt.setError("用户不存在");
                                                        // Outside a BindingActivity host the session is
                                                        // closed so the rejected user does not stay signed
                                                        // in; in a binding host it is kept.
                                                        if (!(getActivity() instanceof BindingActivity)) {
                                                            AVUser.logOut();
                                                        }
                                                    } else {
                                                        // getActivity() is null if the fragment was detached
                                                        // while the request was running, and in that case no
                                                        // result is set.
                                                        if (getActivity() != null) {
                                                            Intent intent = new Intent();
                                                            // The model field joins brand and model with a pipe,
                                                            // so brand "A" and model "B" give "A|B".
                                                            avUser.put("source",
                                                                    "xiaomi");
                                                            avUser
                                                                    .put("model",
                                                                            Build.BRAND
                                                                                    + "|"
                                                                                    + Build.MODEL);
                                                            // The stamped fields are only saved to the server
                                                            // when the host is not a BindingActivity.
                                                            if (!(getActivity() instanceof BindingActivity)) {
                                                                avUser
                                                                        .saveInBackground();
                                                            }
                                                            // The intent carries no extras; the host only learns
                                                            // the SUCCESS code.
                                                            getActivity().setResult(
                                                                    SUCCESS, intent);
                                                            getActivity().finish();
                                                        }
                                                    }
                                                } else {
                                                    // With no user, the exception message is matched by
                                                    // substring to pick which field shows the error; any
                                                    // other message leaves both fields without an error.
                                                    if (avException != null) {
                                                        if (avException.getMessage()
                                                                .indexOf(
                                                                        "Could not find user") != -1) {
                                                            mUsernameEt.setError("用户不存在");
                                                        } else if (avException
                                                                .getMessage()
                                                                .indexOf(
                                                                        "The username and password mismatch") != -1) {
                                                            mPasswordEt
                                                                    .setError("密码不正确");
                                                        }
                                                    }
                                                }

                                            }
                                        });
                    }
                    break;
                case R.id.find_password:
                    findPassword();
                    break;
                case R.id.register:
                    // Page 1 of the host's view pager is treated as the registration page.
                    LoginActivity loginActivity = (LoginActivity) getActivity();
                    loginActivity.setViewPagerCurrentItem(1);
                    break;
            }
        }
    }

    /**
     * Opens the first recovery dialog; mPhone only exists after the content callback runs, and the
     * right-button handler depends on that.
     */
    private void findPassword() {
        LoginDialog.Builder builder = LoginDialogFactory
                .createPhoneDialogBuild(getActivity());
        mLoginDialog = builder.show();
        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View view) {
                mPhone = (MaterialEditText) view.findViewById(R.id.m_login_dialog_phone);
                mPhone.addValidator(ValidatorFactory.createPhoneValid());
            }
        });
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.m_login_dialog_right_button:
                        // The phone number must pass the same phone validator that is used for the
                        // username before any request is sent.
                        if(mPhone.validate()){
                            Map<String,Object> param = new HashMap<String,Object>();
                            param.put("phoneNumber", mPhone.getText().toString());
                            // The cloud function takes its number under the key phoneNumber; its
                            // result is handled asynchronously in done().
                            AVCloud.callFunctionInBackground("requestPasswordResetWithPhoneNumber", param, new FunctionCallback<Object>() {
                                @Override
                                public void done(Object o, AVException e) {
                                    if(getActivity()!=null){
                                        if(o!=null){
                                            if(o.toString().indexOf("成功")!=-1){
                                            }
                                        }else if(e!=null){
                                            // Failures show the SDK's message in a short toast; a
                                            // null result with no exception gets a generic failure
                                            // toast.
                                            ToastUtil.showShort(getActivity(),"发送失败:"+e.getMessage());
                                        }else{
                                            ToastUtil.showShort(getActivity(),"发送失败");
                                        }
                                    }

                                }
                            });
                            // Called right after the request is dispatched, without waiting for
                            // done(), so the reset dialog opens while the code request is still
                            // pending.
                            sendSMS();

                        }
                        break;
                }
            }
        });
        mLoginDialog.show();
    }
    /**
     * Validates the phone again, captures it, cancels the phone dialog and shows the reset dialog
     * in its place, storing the new dialog in mLoginDialog.
     */
    private void sendSMS(){
        if(getActivity()!=null){
            if(mPhone.validate()){
                // Captured as final so the later resetPwd call gets the number even after the
                // phone dialog is gone.
                final String phone = mPhone.getText().toString();
                mLoginDialog.cancel();
                LoginDialog.Builder builder = LoginDialogFactory.createPhoneResetDialogBuild(getActivity());
                mLoginDialog = builder.show();
                builder.setContentViewEvent(new LoginDialog.Callback() {
                    @Override
                    public void comtentViewSetting(View view) {
                        // The code field gets no validator here; resetPwd checks it by hand.
                        mSMS = (MaterialEditText) view.findViewById(R.id.m_login_dialog_phone_sms);

                        mNewPassword = (MaterialEditText) view.findViewById(R.id.m_login_dialog_pwd1);
                        mNewPassword.addValidator(ValidatorFactory.createPasswordValid());
                        mConfirmPassword = (MaterialEditText) view.findViewById(R.id.m_login_dialog_pwd2);
                        mConfirmPassword.addValidator(ValidatorFactory.createPasswordValid());
                    }
                });
                builder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.m_login_dialog_right_button:
                                resetPwd(phone);
                                break;
                        }
                    }
                });
                mLoginDialog.show();
            }
        }

    }
    /**
     * The checks run in order: both password validators, then equality, then the code, and the
     * cloud call is made only if all of them pass.
     */
    private void resetPwd(final String phone){
        if(getActivity()!=null){
            if(mNewPassword.validate()&&mConfirmPassword.validate()){
                final String sms = mSMS.getText().toString();
                final String pwd1 = mNewPassword.getText().toString();
                String pwd2 = mConfirmPassword.getText().toString();
                // Only the confirm field shows the mismatch error, even though the two passwords
                // are compared as a pair.
                if(!pwd1.equals(pwd2)){
                    mConfirmPassword.setError("输入密码不一致");
                }else if(ValidateUtil.isEmpty(sms)||sms.length()!=6){
                    mSMS.setError("验证码不正确");
                }else{
                    Map<String,Object> param = new HashMap<String,Object>();
                    param.put("msgcode", sms);
                    param.put("phoneNumber", phone);
                    param.put("newPass", pwd1);
                    // The key names msgcode, phoneNumber and newPass form the parameter contract
                    // with the cloud function.
                    AVCloud.callFunctionInBackground("resetPasswordWithSmsCode", param, new FunctionCallback<Object>() {
                        @Override
                        public void done(Object o, AVException e) {
                            if(getActivity()!=null){
                                if(o!=null){
                                    // Success is detected by a substring in the result's string
                                    // form; a non-null result without it leaves the dialog open
                                    // and shows nothing.
                                    if(o.toString().indexOf("成功")!=-1){
                                        // The dialog is closed, then the user is logged in by
                                        // phone number with the new password so they do not have
                                        // to sign in again.
                                        mLoginDialog.cancel();
                                        AVUser.loginByMobilePhoneNumberInBackground(phone, pwd1, new LogInCallback<AVUser>() {
                                            @Override
                                            public void done(AVUser user, AVException e) {
                                                if(getActivity()==null){
                                                    return;
                                                }
                                                if(e==null){
                                                    // No result intent is passed here; only the SUCCESS
                                                    // code reaches the host.
                                                    getActivity().setResult(SUCCESS);
                                                    getActivity().finish();
                                                }else{
                                                    ToastUtil.showShort(getActivity(),"登录失败，请再试一次！");
                                                }
                                            }
                                        });
                                        // This toast is shown right after the login request is
                                        // dispatched, before its callback reports the outcome.
                                        ToastUtil.showShort(getActivity(),"密码修改成功，请重新登录！");

                                    }
                                }else if(e!=null){
                                    ToastUtil.showShort(getActivity(),"短信验证失败:"+e.getMessage());
                                }else{
                                    ToastUtil.showShort(getActivity(),"发送失败");
                                }
                            }

                        }
                    });
                }

            }

        }

    }

    /**
     * The local mLoginDialog shadows the field, so sendSMS and resetPwd never see or cancel this
     * dialog.
     */
    private void showPasswordBySMSDialog() {
        LoginDialog.Builder builder = LoginDialogFactory
                .createPasswordBySMSDialogBuild(getActivity());
        LoginDialog mLoginDialog = builder.show();
        mLoginDialog.show();
        builder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View view) {

            }
        }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.m_login_dialog_right_button:
                        break;
                }

            }
        });
    }

    /**
     * In a BindingActivity host the no-user text and register link are hidden, and the login
     * button is relabelled for binding.
     */
    private void initByBindingActivity() {
        if (getActivity() instanceof BindingActivity) {
            view.findViewById(R.id.no_user_text).setVisibility(View.GONE);
            view.findViewById(R.id.register).setVisibility(View.GONE);
            mLogin.setText("绑定");
        }
    }
}
