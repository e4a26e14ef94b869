/*
 * Runs a phone-number sign-up screen: the form fields are validated, then an AVUser is created
 * with the phone as both username and mobile number, plus the stored home team and an optional
 * invite code. After a successful sign-up, a cloud function sends an SMS code, and a dialog
 * collects it for a second cloud check. On success the host activity gets a result and closes. If
 * the phone is already taken, a "dropUser" cloud call runs and sign-up is retried once. The dialog
 * fields mDialog and mSMS are shared state that later steps rely on, and
 * loading/unLoading/showInvitedCodeButton slide the button and the invite-code row by mOffsetY.
 */
package com.syrolio.zuqiukong.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.SignUpCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.base.entity.Team;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;
import com.syrolio.zuqiukong.common.utils.DisplayUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.login.util.ValidatorFactory;
import com.syrolio.zuqiukong.login.widget.LoginDialog;
import com.syrolio.zuqiukong.login.widget.LoginDialogFactory;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends Fragment {
    private MaterialEditText mUsernameEt;
    private MaterialEditText mPasswordEt;
    private MaterialEditText mConfirmPasswordEt;
    private MaterialEditText mVerificationCodeEt;
    private TextView mOneKeyRegister;
    private TextView registerTv;
    private TextView mLoginTv;
    /**
     * Same view id as mVerificationCodeEt, so both fields point at one view; the code reads the
     * invite code, sets its errors and moves focus through this reference.
     */
    private TextView verification_code_et;
    /**
     * Progress indicator: made visible by loading and hidden by unLoading and
     * showInvitedCodeButton.
     */
    private View registerTv2;
    /**
     * Row holding the re-enter/skip invite-code buttons; it sits at -mOffsetY while hidden and at
     * 0 while shown.
     */
    private View registerTv3;
    private View view;
    private Handler mHandler = new Handler();
    private Team mHomeTeam;
    private ZqkongDB zqkongDB;
    /**
     * Assigned only in showValidSMSDialog; checkSMSSUCCESS cancels it, so the dialog must have
     * been shown first.
     */
    private LoginDialog mDialog;
    /**
     * Assigned inside the dialog's content callback; checkSMS and checkSMSSUCCESS read it, so they
     * need that callback to have run.
     */
    private MaterialEditText mSMS;
    /**
     * Pixel value DisplayUtil.dip2px gives for 48 dp; every slide animation moves views by this
     * amount.
     */
    private int mOffsetY;
    private final String LOG_TAG = "RegisterFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置内容
        view = inflater.inflate(R.layout.register_activity, container, false);

        // 初始化View
        initView();
        // 初始化表单验证
        addValidator();
        return view;
    }


    private void initView() {
        // Must be computed before the invite row is positioned with it below.
        mOffsetY = DisplayUtil.dip2px(getActivity(), 48);
        MyClickListener myClickListener = new MyClickListener();
        zqkongDB = ZqkongDB.getInstance(getActivity());
        // userRegister reads this team's name, id and type without a null check, so a home team
        // has to be stored before registering.
        mHomeTeam = zqkongDB.getHomeTeam();
        registerTv = (TextView) view.findViewById(R.id.register_tv_1);
        mOneKeyRegister = (TextView) view.findViewById(R.id.register_tips);
        mOneKeyRegister.setText(Html.fromHtml("<u>"+"服务条款"+"</u>"));
        // 注册设置
        // 用户名
        mUsernameEt = (MaterialEditText) view.findViewById(R.id.username_et);
        // 密码
        mPasswordEt = (MaterialEditText) view.findViewById(R.id.password_et);
        // 重复输入密码
        mConfirmPasswordEt = (MaterialEditText) view.findViewById(R.id.confirm_password_et);
        // 邀请码
        mVerificationCodeEt = (MaterialEditText) view.findViewById(R.id.verification_code_et);
        // 登录
        mLoginTv = (TextView) view.findViewById(R.id.login_tv);
        verification_code_et = (TextView) view.findViewById(R.id.verification_code_et);
        registerTv2 = view.findViewById(R.id.register_tv_2);
        registerTv3 = view.findViewById(R.id.register_3_layout);
        // Starts the invite-code row hidden above its slot; only showInvitedCodeButton brings it
        // to y = 0.
        registerTv3.setY(-mOffsetY);

        mOneKeyRegister.setOnClickListener(myClickListener);
        registerTv.setOnClickListener(myClickListener);
        mLoginTv.setOnClickListener(myClickListener);
        //输入邀请码
        view.findViewById(R.id.register_tv_4).setOnClickListener(myClickListener);
        //跳过邀请码
        view.findViewById(R.id.register_tv_5).setOnClickListener(myClickListener);
        // Runs after registerTv is found, because it may relabel that button.
        initByBindingActivity();

    }


    /**
     * 设置验证
     */
    private void addValidator() {
        //手机号码验证
        mUsernameEt.addValidator(ValidatorFactory.createPhoneValid());
        mPasswordEt.addValidator(ValidatorFactory.createPasswordValid());
        mConfirmPasswordEt.addValidator(ValidatorFactory.createPasswordValid());
        
        // Validates the phone when the field loses focus, so the error shows before submit.
        mUsernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mUsernameEt.validate();
				}
			}
		});

    }

    private void userRegister(){
    	// && short-circuits, so only the first failing field runs its validator and shows an
    	// error.
    	if (mUsernameEt.validate() && mPasswordEt.validate() && mConfirmPasswordEt.validate()) {
			if (!mPasswordEt.getText().toString().equals(mConfirmPasswordEt.getText().toString())) {
				
				mConfirmPasswordEt.setError("密码输入不一致");
				// skipInvitedCode calls loading before this method, so every early exit has to
				// undo the loading state.
				unLoading();
				return;
			}
					
			final AVUser user = new AVUser();// 新建 AVUser 对象实例
			user.setUsername(mUsernameEt.getText().toString());// 设置用户名
			user.setPassword(mPasswordEt.getText().toString());// 设置密码
			// The phone doubles as username; the dropUser and SMS calls later send it under
			// several keys.
			user.setMobilePhoneNumber(mUsernameEt.getText().toString());
			user.put("MyTeamName", mHomeTeam.getClub_name());
			user.put("MyTeamId", mHomeTeam.getTeam_id());
			user.put("MyTeamType", mHomeTeam.getType());
			// Empty when the user chose to skip the invite code, since skipInvitedCode clears the
			// field first.
			user.put("invited_code", verification_code_et.getText().toString());
			user.put("oneKey", "FALSE");

			loading();
			user.signUpInBackground(new SignUpCallback() {
				public void done(AVException e) {
					if (e == null) {
						// 注册成功
						unLoading();
						// The SMS request runs in the background while the dialog opens at once;
						// the dialog's left button can resend it.
						validPhoneBySMS(user);
						showValidSMSDialog(user);
						JpushUtil.setAlias(getActivity(), user);
						LogUtil.d("注册成功");

					} else {
						// 失败的原因可能有很多
						LogUtil.d("异常" + e.getMessage());
						// Errors are told apart by substrings of the server message, tested in
						// order; only the "phone taken" case tries a delete-and-retry.
						if (e.getMessage().indexOf("Mobile phone number has already been taken") != -1) {
							Map<String, String> param = new HashMap<String, String>();
							param.put("mobilePhoneNumber", mUsernameEt.getText().toString());
							param.put("username", mUsernameEt.getText().toString());
							// 执行 CloudCode 函数

							AVCloud.callFunctionInBackground("dropUser", param, new FunctionCallback() {
								@Override
								public void done(Object object, AVException e) {
									// The fragment may have been detached while the call ran; view
									// and toast calls below need an attached activity.
									if (getActivity() == null) {
										return;
									}
									unLoading();
									if (object != null) {
										Log.d(LOG_TAG, "dropUser=object:" + object.toString());
										if (object.toString().indexOf("成功删除") != -1) {

											// Single retry: this callback has no further dropUser
											// branch, so a second "taken" error only marks the
											// field.
											user.signUpInBackground(new SignUpCallback() {
												public void done(AVException e) {
													if (e == null) {
														// 注册成功
														unLoading();
														validPhoneBySMS(user);
														showValidSMSDialog(user);
														JpushUtil.setAlias(getActivity(), user);
														LogUtil.d("注册成功");
													} else {
														// 失败的原因可能有很多
														if (e.getMessage().indexOf("Mobile phone number has already been taken") != -1) {
															// Loading was already undone by the unLoading call
															// above this retry.
															mUsernameEt.setError("该手机号已经被注册了T_T！");
														} else if (e.getMessage().indexOf("ErrorCode:NoThisInvitedCode") != -1) {
															verification_code_et.setError("邀请码不存在");
															// Shows the row with the re-enter and skip buttons
															// so the user can fix or drop the invite code.
															showInvitedCodeButton();
														}else if (e.getMessage().indexOf("It must be a string,numbers and '-' are the only valid characters") != -1) {
															unLoading();
															mUsernameEt.setError("该手机号格式不正确！");
														} else {
															unLoading();
															LogUtil.d(e.getMessage());
															ToastUtil.showShort(getActivity(), "不明异常原因，发送失败");
														}
													}
												}
											});
										} else if (object.toString().indexOf("用户已注册") != -1) {
											mUsernameEt.setError("该手机号已经被注册了T_T！");
										} else {
											ToastUtil.showShort(getActivity(), object.toString());
										}

									} else {
										ToastUtil.showShort(getActivity(), "发送失败");
									}
								}
							});
						} else if (e.getMessage().indexOf("ErrorCode:NoThisInvitedCode") != -1) {
							verification_code_et.setError("邀请码不存在");
							showInvitedCodeButton();
						}else if (e.getMessage().indexOf("It must be a string,numbers and '-' are the only valid characters") != -1) {
							unLoading();
							mUsernameEt.setError("该手机号格式不正确！");
						} else {
							unLoading();
							ToastUtil.showShort(getActivity(), "不明异常原因，发送失败");

						}

					}
				}
			});
    	} else {
    		// Validation failed; undo any loading state set by skipInvitedCode.
    		unLoading();
    	}
    	
    }
    
    
    
    /**
     * Asks the "requestMobilePhoneVerify" cloud function to text a code, sending the phone under
     * three keys. Replies are matched by substring; a non-null reply that matches none of them
     * shows nothing.
     */
    public void validPhoneBySMS(final AVUser user) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobilePhoneNumber", user.getMobilePhoneNumber());
        param.put("phoneNumber", user.getMobilePhoneNumber());
        param.put("username", user.getMobilePhoneNumber());
        // 执行 CloudCode 函数
        AVCloud.callFunctionInBackground("requestMobilePhoneVerify", param, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                if (getActivity() == null) {
                    return;
                }
                if (o != null) {
                    if (o.toString().indexOf("成功") != -1) {
                        // Reloads the user from the server without a callback once the code is
                        // sent.
                        user.refreshInBackground(null);
                        ToastUtil.showShort(getActivity(), "验证码已发送！");
                    } else if (o.toString().indexOf("该手机号码已验证") != -1) {

                        ToastUtil.showShort(getActivity(), "该手机号码已验证");

                    } else if (o.toString().indexOf("验证码短信每天每个手机号码只能发5条") != -1) {

                        ToastUtil.showShort(getActivity(), "失败，验证码短信每天每个手机号码只能发5条");

                    }

                } else if (e != null) {
                    LogUtil.d(LOG_TAG, "sms=e:" + e.getMessage());
                    ToastUtil.showShort(getActivity(), "发送失败");
                } else {
                    ToastUtil.showShort(getActivity(), "发送失败");
                }

            }
        });


    }
    
    
    private void showValidSMSDialog(final AVUser user) {
    	if (getActivity() == null) {
    		return;
    	}
        LoginDialog.Builder dialogBuilder = LoginDialogFactory.createSMSDialogBuild(getActivity());
        mDialog = dialogBuilder.show();
        dialogBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Left button resends the code; right button submits it for checking.
            switch (v.getId()) {
                case R.id.m_login_dialog_left_button:
                    validPhoneBySMS(user);
                    break;
                case R.id.m_login_dialog_right_button:
                    checkSMS(user);
                    break;
                default:
                    break;
            }
            }
        });

        dialogBuilder.setContentViewEvent(new LoginDialog.Callback() {
            @Override
            public void comtentViewSetting(View contentView) {
                mSMS = (MaterialEditText) contentView.findViewById(R.id.verification_code_et);
                TextView tv = (TextView) contentView.findViewById(R.id.user_phone);
                tv.setText(user.getMobilePhoneNumber());
            }
        });
        mDialog.show();
    }


    /**
     * Checks locally first: an empty code, or any length other than 6 (e.g. "12345"), sets an
     * error without a network call. Otherwise "verifyMobilePhone" gets the phone, the code and the
     * user's invited_id, with "" when invited_id is empty.
     */
    private void checkSMS(final AVUser user) {
        String sms = mSMS.getText().toString();
        if (ValidateUtil.isEmpty(sms)) {
            mSMS.setError("不能为空");
        } else if (sms.length() != 6) {
            mSMS.setError("验证码不正确");
        } else {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("mobilePhoneNumber", user.getMobilePhoneNumber());
            param.put("phoneNumber", user.getMobilePhoneNumber());
            param.put("username", user.getMobilePhoneNumber());
            param.put("msgcode", sms);
            param.put("invited_id",  ValidateUtil.isEmpty(user.get("invited_id")) ? "" : user.get("invited_id"));
            // 执行 CloudCode 函数
            AVCloud.callFunctionInBackground("verifyMobilePhone", param, new FunctionCallback<Object>() {
                @Override
                public void done(Object o, AVException e) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (o != null) {
                        if (o.toString().indexOf("成功") != -1) {
                            // Only changes the local object; nothing here saves this flag.
                            user.put("mobilePhone_Verified", true);
                            checkSMSSUCCESS();
                        } else if (o.toString().indexOf("验证失败") != -1) {
                            mSMS.setError("验证码不正确");
                        }

                    }else if (e != null) {
                        ToastUtil.showShort(getActivity(), "短信验证异常");
                    } else {
                        ToastUtil.showShort(getActivity(), "短信验证异常");
                    }
                }
            });
        }
    }

    /**
     * Adds source and device fields (BRAND|MODEL, e.g. "brand|model") to the current user. These
     * are saved only when the host is not BindingActivity. The code field then shows a green
     * "成功！", and after 1000 ms the dialog closes and the activity finishes with REG_SUCCESS.
     */
    private void checkSMSSUCCESS() {
        AVUser.getCurrentUser().put("source", "xiaomi");
        AVUser.getCurrentUser().put("model", Build.BRAND+"|"+Build.MODEL);
        if (!(getActivity() instanceof BindingActivity)) {
            AVUser.getCurrentUser().saveInBackground();
        }

        mSMS.setErrorColor(Color.parseColor("#96d01c"));
        mSMS.setError("成功！");

        // The 1000 ms delay keeps the success message on screen. The runnable re-checks
        // getActivity, because the fragment may be detached by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.cancel();
                Intent intent = new Intent();
                if (getActivity() != null) {
                    getActivity().setResult(LoginFragment.REG_SUCCESS, intent);
                    getActivity().finish();
                }
            }
        }, 1000);
        
    }
    
    /**
     * 打开服务条款页面
     */
    private void oneKeyRegister(){


        // Opens the terms page in the in-app web view.
        WebViewActivity.actionStart(getActivity(),
                "服务条款", "http://www.service-site.example/pact/terms.html");


    }

    /**
     * Clears the invite code, focuses it and opens the soft keyboard; unLoading puts the button
     * back so it can be tapped again.
     */
    private void reenterInvitedCode() {
		//获取焦点
		verification_code_et.setText("");
		verification_code_et.requestFocusFromTouch();
		InputMethodManager inputManager=(InputMethodManager)verification_code_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(verification_code_et, 0);
		unLoading();
	}

	/**
	 * Clears the code so sign-up sends an empty invited_code, then reruns the whole registration.
	 */
	private void skipInvitedCode() {
		verification_code_et.setText("");
		verification_code_et.invalidate();
		//不带邀请码注册
		loading();
		userRegister();
	}


    /**
     * Hides the invite row if it is showing (y >= 0). It lifts the button by mOffsetY only when it
     * is not already lifted, e.g. 0 → -mOffsetY, so repeated calls do not stack.
     */
    private void loading() {
        if (registerTv3.getY() >= 0) {
            registerTv3.animate().y(-mOffsetY).start();
        }
        // Relative move, so this guard keeps a second loading call from lifting the button twice.
        if (registerTv.getY() >= 0) {
            registerTv.animate().yBy(-mOffsetY).start();
        }

        registerTv2.setVisibility(View.VISIBLE);
    }

    private void unLoading() {
        if (registerTv3.getY() >= 0) {
            registerTv3.animate().y(-mOffsetY).start();
        }
        // Absolute target, so the button returns to 0 from any lifted position.
        registerTv.animate().y(0).start();
        registerTv2.setVisibility(View.INVISIBLE);
    }

    private void showInvitedCodeButton() {
        // yBy is relative: from the -mOffsetY where loading left the button, it ends at
        // -2×mOffsetY, making room for the invite row at 0.
        registerTv.animate().yBy(-mOffsetY).start();
        registerTv3.animate().y(0).start();
        registerTv2.setVisibility(View.INVISIBLE);
    }

    private void initByBindingActivity() {
        // In binding mode the login link and its prompt are hidden and the button reads "绑定";
        // checkSMSSUCCESS also skips its save in this mode.
        if (getActivity() instanceof BindingActivity) {
            view.findViewById(R.id.no_user_text).setVisibility(View.GONE);
            view.findViewById(R.id.login_tv).setVisibility(View.GONE);
            registerTv.setText("绑定");
        }
    }




	/**
	 * One listener for all buttons, dispatched by view id.
	 */
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_tv_1:
				userRegister();
				break;
			case R.id.register_tv_4:
				reenterInvitedCode();
				break;
			case R.id.register_tv_5:
				skipInvitedCode();
				break;
			case R.id.login_tv:
				((LoginActivity) getActivity()).setViewPagerCurrentItem(0);
				break;
			case R.id.register_tips:
				oneKeyRegister();
				break;
			}
		}
	}
}
