package com.syrolio.zuqiukong.guess.view.widget;

import android.graphics.Paint;

/**
 * 画笔工厂: 填充、抗锯齿的画笔
 */
class PaintFactory {

	static Paint createPaint(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
}
