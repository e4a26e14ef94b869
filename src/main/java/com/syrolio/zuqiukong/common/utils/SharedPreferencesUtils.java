package com.syrolio.zuqiukong.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类: 按默认值的类型存取
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "share_data";

	private SharedPreferencesUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 保存数据, 类型由value决定 (String, Integer, Boolean, Float, Long)
	 */
	public static void setParam(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}

	/**
	 * 读取数据, 类型由默认值决定
	 */
	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return sp.getString(key, (String) defaultObject);
	}
}
