package com.syrolio.zuqiukong.common.utils;

import android.content.res.Resources;

/**
 * 设备信息
 */
public class TDevice {

	private TDevice() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static float getDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}
}
