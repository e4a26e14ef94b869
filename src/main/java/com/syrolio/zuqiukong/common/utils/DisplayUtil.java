package com.syrolio.zuqiukong.common.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	private DisplayUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * dp转为px, 四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
