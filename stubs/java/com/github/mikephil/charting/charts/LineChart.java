/*
 * Stand-in for MPAndroidChart 2.x (not served): lines over evenly spaced x values, with dots,
 * values, an optional filled area below each line, and the axes around them.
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
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** A frame around the plotting area. */
    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** A grey background behind the plotting area. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The stand-in shows all values at once, so there is nothing to drag. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** The stand-in shows all values at once, so there is nothing to scale. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int count = mData.getXValCount();
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float min = mAxisLeft.getAxisMinimum(dataMin, dataMax);
        float max = mAxisLeft.getAxisMaximum(dataMin, dataMax);
        float range = max - min <= 0f ? 1f : max - min;

        // room for the axis labels
        mTextPaint.setTypeface(null);
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float labelWidth = Math.max(mTextPaint.measureText(format(max)), mTextPaint.measureText(format(min)));
        float left = mContentRect.left + (mAxisLeft.isEnabled() ? labelWidth + dp(6f) : dp(4f));
        float right = mContentRect.right - (mAxisRight.isEnabled() ? labelWidth + dp(6f) : dp(4f));
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled() ? mTextPaint.getFontSpacing() + dp(4f) : 0f;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = mContentRect.top + dp(8f) + (xBottom ? 0f : xLabelHeight);
        float bottom = mContentRect.bottom - dp(4f) - (xBottom ? xLabelHeight : 0f);
        if (right <= left || bottom <= top) {
            return;
        }

        mRenderPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mRenderPaint);
        }

        // y axis: labels, grid lines and axis line
        int labels = mAxisLeft.getLabelCount();
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dp(0.75f));
        for (int i = 0; i < labels; i++) {
            // Labels are spaced evenly from the axis minimum to the maximum by getLabelCount, with
            // no rounding to tidy intervals as the library does.
            float value = min + range * i / (labels - 1);
            float y = bottom - (bottom - top) * i / (labels - 1);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mRenderPaint.setColor(Color.GRAY);
                canvas.drawLine(left, y, right, y, mRenderPaint);
            }
            if (mAxisLeft.isEnabled()) {
                drawAxisText(canvas, format(value), left - dp(4f), y, Paint.Align.RIGHT, mAxisLeft);
            }
            if (mAxisRight.isEnabled()) {
                drawAxisText(canvas, format(value), right + dp(4f), y, Paint.Align.LEFT, mAxisRight);
            }
        }
        mRenderPaint.setColor(Color.GRAY);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, mRenderPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, top, right, bottom, mRenderPaint);
        }

        // x axis: labels, grid lines and axis line
        float stepX = count > 1 ? (right - left) / (count - 1) : 0f;
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            float y = xBottom ? bottom + mTextPaint.getFontSpacing() : top - dp(4f);
            // Every x label is drawn however crowded, while the library skips labels by a modulus
            // so they don't overlap.
            for (int i = 0; i < count; i++) {
                float x = count > 1 ? left + stepX * i : (left + right) / 2f;
                Paint.Align align = Paint.Align.CENTER;
                if (mXAxis.isAvoidFirstLastClippingEnabled() && count > 1) {
                    align = i == 0 ? Paint.Align.LEFT : i == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER;
                }
                mTextPaint.setTextAlign(align);
                canvas.drawText(mData.getXVals().get(i), x, y, mTextPaint);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mRenderPaint.setColor(Color.GRAY);
                    canvas.drawLine(x, top, x, bottom, mRenderPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mRenderPaint.setColor(Color.GRAY);
                float y0 = xBottom ? bottom : top;
                canvas.drawLine(left, y0, right, y0, mRenderPaint);
            }
        }
        if (mDrawBorders) {
            mRenderPaint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, mRenderPaint);
        }

        // the lines
        for (LineDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                Entry e = set.getYVals().get(i);
                xs[i] = count > 1 ? left + stepX * e.getXIndex() : (left + right) / 2f;
                // Values grow in from the axis minimum: with min 10, a value of 50 and phase 0.5,
                // the point sits at 30. The library multiplies the value itself by the phase, so
                // its lines grow from zero.
                float value = min + (e.getVal() - min) * mPhaseY;
                ys[i] = bottom - (bottom - top) * (value - min) / range;
            }
            Path line = new Path();
            line.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                if (set.isDrawCubicEnabled()) {
                    // Both control points sit at the segment's middle x, so each curve meets its
                    // points level. The library's cubic mode instead bends by the neighbouring
                    // points and a cubic intensity.
                    float midX = (xs[i - 1] + xs[i]) / 2f;
                    line.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xs[n - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(line, mRenderPaint);
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getCircleColor());
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleSize()), mRenderPaint);
            }
            // Values are drawn for every entry. There is no maximum visible value count hiding
            // them as in the library.
            if (set.isDrawValuesEnabled()) {
                setupValuePaint(set);
                for (int i = 0; i < n; i++) {
                    canvas.drawText(mData.getFormattedValue(set.getYVals().get(i).getVal()), xs[i],
                            ys[i] - dp(set.getCircleSize()) - dp(3f), mTextPaint);
                }
            }
        }
    }

    private void drawAxisText(Canvas canvas, String text, float x, float y, Paint.Align align, YAxis axis) {
        mTextPaint.setTextAlign(align);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        canvas.drawText(text, x, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
    }

    /** Axis labels: whole numbers without decimals, others with one. */
    private static String format(float value) {
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
