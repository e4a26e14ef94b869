package com.syrolio.zuqiukong.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截屏
 */
public class ScreenshotUtil {

	private ScreenshotUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 当前窗口内容的截图
	 */
	public static Bitmap getWindowScreenshot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
