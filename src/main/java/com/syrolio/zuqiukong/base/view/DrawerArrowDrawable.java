package com.syrolio.zuqiukong.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 侧拉栏按钮图标: 三条横线(progress 0)随侧拉栏打开变成返回箭头(progress 1)
 */
public class DrawerArrowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private final float mBarThickness;
    private final float mBarGap;
    private float mProgress;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mSize = (int) (24 * density + 0.5f);
        mBarThickness = 2 * density;
        mBarGap = 3 * density;
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(mBarThickness);
    }

    /**
     * 从右向左布局时箭头朝右
     */
    public boolean isLayoutRtl() {
        return false;
    }

    /**
     * @param progress 0 为三条横线, 1 为箭头
     */
    public void setProgress(float progress) {
        progress = Math.max(0f, Math.min(1f, progress));
        if (progress != mProgress) {
            mProgress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = mSize * 0.75f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float gap = mBarGap + mBarThickness;
        // 箭头时上下两条变短并向中线一端收拢成45度
        float sideLength = width + (width / 2f * (float) Math.sqrt(2) - width) * mProgress;
        float angle = 45f * mProgress;
        float middleLength = width - mBarThickness * mProgress;

        canvas.save();
        canvas.rotate(180f * mProgress, cx, cy);
        if (isLayoutRtl()) {
            canvas.scale(-1f, 1f, cx, cy);
        }
        float right = cx + width / 2f;
        canvas.drawLine(cx - middleLength / 2f, cy, cx + middleLength / 2f, cy, mPaint);
        drawSideBar(canvas, right, cy - gap * (1f - mProgress), sideLength, -angle);
        drawSideBar(canvas, right, cy + gap * (1f - mProgress), sideLength, angle);
        canvas.restore();
    }

    /**
     * 以右端为轴旋转的横线, 箭头时右端为箭头尖(整体旋转180度后朝左)
     */
    private void drawSideBar(Canvas canvas, float right, float y, float length, float angle) {
        canvas.save();
        canvas.rotate(angle, right, y);
        canvas.drawLine(right - length, y, right, y, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
