/*
 * Stand-in for MPAndroidChart 2.x (not served): a web with one spoke per x value, labelled by
 * the x axis, and each data set drawn as a (filled) shape on it, scaled to the y axis.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

public class RadarChart extends PieRadarChartBase<RadarData> {

    /** Number of rings of the web. */
    private static final int WEB_RINGS = 5;

    /** In dp. */
    private float mWebLineWidth = 2.5f;
    private float mWebLineWidthInner = 1.5f;
    private int mWebAlpha = 150;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Width of the spokes. */
    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    /** Width of the rings. */
    public void setWebLineWidthInner(float width) {
        mWebLineWidthInner = width;
    }

    /** 0 (clear) to 255 (opaque). */
    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int count = mData.getXValCount();
        if (count == 0) {
            return;
        }
        float labelRoom = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) * 1.6f : 0f;
        float radius = Math.min(mContentRect.width(), mContentRect.height()) / 2f - labelRoom;
        if (radius <= 0f) {
            return;
        }
        float cx = mContentRect.centerX();
        float cy = mContentRect.centerY();
        float min = mYAxis.getAxisMinimum(mData.getYMin(), mData.getYMax());
        float max = mYAxis.getAxisMaximum(mData.getYMin(), mData.getYMax());
        float range = max - min <= 0f ? 1f : max - min;
        float step = 360f / count;

        // the web
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(Color.rgb(122, 122, 122));
        mRenderPaint.setAlpha(mWebAlpha);
        mRenderPaint.setStrokeWidth(dp(mWebLineWidth));
        for (int i = 0; i < count; i++) {
            float[] p = point(cx, cy, radius, mRotationAngle + i * step);
            canvas.drawLine(cx, cy, p[0], p[1], mRenderPaint);
        }
        mRenderPaint.setStrokeWidth(dp(mWebLineWidthInner));
        // The web always has WEB_RINGS rings whatever the y axis label count, while the library
        // takes its ring count from the y axis labels.
        for (int ring = 1; ring <= WEB_RINGS; ring++) {
            float r = radius * ring / WEB_RINGS;
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                float[] p = point(cx, cy, r, mRotationAngle + i * step);
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            path.close();
            canvas.drawPath(path, mRenderPaint);
        }
        mRenderPaint.setAlpha(255);

        // the data sets
        for (RadarDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            float[][] points = new float[set.getEntryCount()][];
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getYVals().get(i);
                float r = radius * Math.max(0f, (e.getVal() - min) / range) * mPhaseY;
                points[i] = point(cx, cy, r, mRotationAngle + e.getXIndex() * step);
                if (i == 0) {
                    path.moveTo(points[i][0], points[i][1]);
                } else {
                    path.lineTo(points[i][0], points[i][1]);
                }
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mRenderPaint);
            if (set.isDrawValuesEnabled()) {
                setupValuePaint(set);
                for (int i = 0; i < points.length; i++) {
                    canvas.drawText(mData.getFormattedValue(set.getYVals().get(i).getVal()),
                            points[i][0], points[i][1] - dp(4f), mTextPaint);
                }
            }
        }

        // the labels
        if (mXAxis.isEnabled()) {
            mTextPaint.setTypeface(null);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            float offset = (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            for (int i = 0; i < count; i++) {
                float[] p = point(cx, cy, radius + labelRoom / 2f, mRotationAngle + i * step);
                canvas.drawText(mData.getXVals().get(i), p[0], p[1] - offset, mTextPaint);
            }
        }
        if (mYAxis.isEnabled()) {
            mTextPaint.setTypeface(null);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTextSize(dp(mYAxis.getTextSize()));
            mTextPaint.setColor(mYAxis.getTextColor());
            for (int ring = 1; ring <= WEB_RINGS; ring++) {
                float[] p = point(cx, cy, radius * ring / WEB_RINGS, mRotationAngle);
                canvas.drawText(mData.getFormattedValue(min + range * ring / WEB_RINGS), p[0] + dp(2f), p[1], mTextPaint);
            }
        }
    }

    private static float[] point(float cx, float cy, float r, float angle) {
        double a = Math.toRadians(angle);
        return new float[]{cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r};
    }
}
