package com.syrolio.zuqiukong.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast管理类
 *
 *
 */
public class ToastUtil {
	
	/**
	 * Throwing here, not just hiding the constructor, also stops creation through reflection; the
	 * class is static-only.
	 */
	private ToastUtil(){
		/* Cannot be instantiated */
		throw new   UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * short toast
	 * @param context
	 * @param text
	 */
	public static void showShort(Context context, CharSequence text) {
		// Only a String "" counts as empty in ValidateUtil, so an empty non-String CharSequence
		// still shows a blank toast.
		if(!ValidateUtil.isEmpty(context)&&!ValidateUtil.isEmpty(text)){
			// The application context is used so the toast does not keep a reference to the
			// caller's context.
			Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		}
	
	}
	/**
	 * short toast
	 * @param context
	 * @param text
	 */
	public static void showShort(Context context, String text) {
		if(!ValidateUtil.isEmpty(context)&&!ValidateUtil.isEmpty(text)){
			Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * long toast
	 * @param context
	 * @param text
	 */
	public static void showLong(Context context, CharSequence text) {
		if(!ValidateUtil.isEmpty(context)&&!ValidateUtil.isEmpty(text)){
			Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * long toast
	 * @param context
	 * @param resId
	 */
	public static void showLong(Context context, int resId) {
		// The int is boxed to Integer, which isEmpty never treats as empty, so only context is
		// checked; resId 0 passes through.
		if(!ValidateUtil.isEmpty(context)&&!ValidateUtil.isEmpty(resId)){
			Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
		}
	}
	

	
	/**
	 * toast
	 * @param context
	 * @param text
	 */
	public static void show(Context context, CharSequence text, int duration) {
		if(!ValidateUtil.isEmpty(context)&&!ValidateUtil.isEmpty(text)){
			Toast.makeText(context.getApplicationContext(), text, duration).show();
		}
	}
	
	/**
	 * toast
	 * @param context
	 * @param resId
	 */
	public static void show(Context context, int resId, int duration) {
		if(!ValidateUtil.isEmpty(context)&&!ValidateUtil.isEmpty(resId)){
			Toast.makeText(context.getApplicationContext(), resId, duration).show();
		}
	}
	
}
