/*
 * Builds a themed dialog from one base layout that has a title bar, a content area and two text
 * buttons. Callers configure a Builder and call its show() to inflate the layout and wire it into
 * a new LoginDialog. Builder.show() does not display the dialog, so the caller must show it
 * afterwards. After show(), the builder keeps references to the buttons and the custom content
 * view, so setOnClickListener and setContentViewEvent called later act on the live views.
 * showKeyboard is a separate helper that focuses a field and raises the soft keyboard.
 */
package com.syrolio.zuqiukong.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

public class LoginDialog extends Dialog {
	/**
	 * 密码
	 */
	public static final int ICON_TYPE_PWD = 0;
	
	/**
	 * 短信
	 */
	public static final int ICON_TYPE_SMS = 1;
	
	/**
	 * 成功注册，登录
	 */
	public static final int ICON_TYPE_SUCCESS = 2;
	
	/**
	 * 昵称
	 */
	public static final int ICON_TYPE_NAME = 3;
		
	/**
	 * 登录
	 */
	public static final int ICON_TYPE_LOGIN = 4;
	
	/**
	 * 评分
	 */
	public static final int ICON_TYPE_EVALUATE = 5;
	
	/**
	 * View ids of the two buttons, so one shared click listener can tell them apart by switching
	 * on v.getId().
	 */
	public static final int LEFT_BUTTON = R.id.m_login_dialog_left_button;
	public static final int RIGHT_BUTTON = R.id.m_login_dialog_right_button;
	
	public LoginDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoginDialog(Context context) {
		super(context);		
	}
	
	/**
	 * 键盘弹出
	 * @param  component 
	 */
	public void showKeyboard(EditText component) {
		if (component != null) {
			// requestFocus does nothing on a view that is not focusable in the current mode, and
			// showSoftInput needs the view to hold focus, so both flags are set first.
			component.setFocusable(true);
			// 为获取焦点，必须为true,针对EditText是默认为true
			component.setFocusableInTouchMode(true);
			component.requestFocus();// 获取焦点 光标出现
			// 打开键盘
			InputMethodManager imm = (InputMethodManager) component.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The input service comes from the component's own context, and a flags value of 0
			// requests the keyboard with no extra options.
			imm.showSoftInput(component, 0);
		}
	}

	/**
	 * Receives the inflated custom content view, so callers can look up and wire its child views.
	 */
	public interface Callback {
	    void comtentViewSetting(View contentView);
	}
	
	public static class Builder {
		private Context context;
		private String title;
        /**
         * Zero means no custom layout, and show() then writes contentMessage into the base
         * layout's text view instead.
         */
        private int contentResourceId = 0;
		private String contentMessage;
		private String leftButtonText = "返回";
		private String rightButtonText = "确定";
		private int leftButtonVisibility = View.VISIBLE;
		private int leftButtonColor = Color.parseColor("#3c3c3c");
		private View.OnClickListener onClickListener;
		private ViewGroup newContentView;
		private Callback callback;
		/**
		 * Both buttons are null until show() runs. After that they hold the buttons of the last
		 * built dialog, and later setOnClickListener calls wire those buttons directly.
		 */
		private TextView leftButton;
		private TextView rightButton;
        private RelativeLayout titleRl;
        /**
         * Defaults to 0, which equals ICON_TYPE_PWD, so a builder that never calls setIconType
         * gets the safe-style title background.
         */
        private int titleIconType;

        public Builder(Context context) {
			this.context = context;
		}
        
		public Builder setContentMessage(String message) {
			this.contentMessage = message;
			return this;
		}

		/**
		 * 根据设置进行显示背景色
		 */
		public Builder setIconType(int type) {
			this.titleIconType = type;
			return this;
		}

        public void openInput(int ip){}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

        public Builder setContentView(int resourceId) {
            this.contentResourceId = resourceId;
            return this;
        }
        
		public Builder setLeftButtonText(String text){
			this.leftButtonText = text;
			return this;
		}
		
		public Builder setRightButtonText(String text){
			this.rightButtonText = text;
			return this;
		}

        public Builder setLeftButtonColor(int color) {
            this.leftButtonColor = color;
            return this;
        }

		public Builder setLeftButtonVisibility(int visibility) {
			this.leftButtonVisibility = visibility;
			return this;
		}
			
		public Builder setOnClickListener(View.OnClickListener listener){
			this.onClickListener = listener;
			// Before show() the buttons are null and the listener is only stored for show() to
			// attach. After show() it is attached here at once.
			if (leftButton != null) {
				leftButton.setOnClickListener(listener);
            }
			if (rightButton != null) {
				rightButton.setOnClickListener(listener);
			}
			return this;
		}
		
		public Builder setContentViewEvent(Callback callback) {
			this.callback = callback;
			// Before show(), or when no layout resource was inflated, the view is null and the
			// callback is only stored for show() to call.
			if (newContentView != null) {
				this.callback.comtentViewSetting(newContentView);
			}
			return this;
		}

		public LoginDialog show() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LoginDialog dialog = new LoginDialog(context, R.style.Dialog);
			// Inflating with a null root drops the base layout's own root layout params.
			// addContentView below supplies full width and wrapped height instead.
			View layout = inflater.inflate(R.layout.m_login_dialog_base, null);
			TextView titleText = (TextView) layout.findViewById(R.id.m_login_dialog_title);
			ViewGroup contentLayout = (ViewGroup) layout.findViewById(R.id.m_login_dialog_content_layout);
			leftButton = (TextView) layout.findViewById(R.id.m_login_dialog_left_button);
			rightButton = (TextView) layout.findViewById(R.id.m_login_dialog_right_button);
            titleRl = (RelativeLayout) layout.findViewById(R.id.title_rl);

            leftButton.setText(leftButtonText);
            rightButton.setText(rightButtonText);
			leftButton.setTextColor(leftButtonColor);
			leftButton.setVisibility(leftButtonVisibility);
			if (onClickListener != null) {
				leftButton.setOnClickListener(onClickListener);
				rightButton.setOnClickListener(onClickListener);
			}

			// An empty or missing title leaves whatever text the base layout defines.
			if (ValidateUtil.isNotEmpty(title)) {
				titleText.setText(title);
            }
            if (contentResourceId != 0) {
                // The custom layout replaces every child of the content area, and contentMessage
                // is not used in this branch.
                newContentView = (ViewGroup) inflater.inflate(contentResourceId, null);
                contentLayout.removeAllViews();
                contentLayout.addView(newContentView);
            } else {
                TextView contentText = (TextView) layout.findViewById(R.id.m_login_dialog_content_text);
		        contentText.setText(contentMessage);
			}
			// This runs even when no custom layout was set. On a builder that never inflated one,
			// newContentView is then null, so the callback must accept null.
			if (callback != null) {
				callback.comtentViewSetting(newContentView);
			}
			// For example, ICON_TYPE_LOGIN (4) picks the same user drawable as ICON_TYPE_NAME, and
			// ICON_TYPE_EVALUATE (5) the same as ICON_TYPE_SUCCESS. Any value outside 0 to 5 keeps
			// the layout's own background.
			if(titleIconType==ICON_TYPE_PWD) {
                titleRl.setBackgroundResource(R.drawable.global_dialogs_top_safe);
            }else if(titleIconType==ICON_TYPE_SMS){
                titleRl.setBackgroundResource(R.drawable.global_dialogs_top_phone);
            }else if(titleIconType==ICON_TYPE_SUCCESS){
                titleRl.setBackgroundResource(R.drawable.global_dialogs_top_pass);
            }else if(titleIconType==ICON_TYPE_NAME){
                titleRl.setBackgroundResource(R.drawable.global_dialogs_top_user);
            }else if(titleIconType==LoginDialog.ICON_TYPE_LOGIN){
                titleRl.setBackgroundResource(R.drawable.global_dialogs_top_user);
            }else if(titleIconType==LoginDialog.ICON_TYPE_EVALUATE){
                titleRl.setBackgroundResource(R.drawable.global_dialogs_top_pass);
            }

			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The dialog is returned without being shown, so the caller must call show() on it to
			// display it.
			return dialog;
		}
	}
}
