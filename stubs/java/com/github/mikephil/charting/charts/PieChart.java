/*
 * Stand-in for MPAndroidChart 2.x (not served): a pie or donut of its one data set, a slice
 * per entry in the set's colours, values (or percentages) on the slices and a text in the
 * centre of the hole.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends PieRadarChartBase<PieData> {

    private boolean mDrawHole = true;
    private boolean mDrawSliceText = true;
    private boolean mUsePercentValues = false;
    private boolean mHoleTransparent = false;
    private int mTransparentCircleColor = Color.WHITE;
    /** Radius of the hole, in percent of the pie's radius. */
    private float mHoleRadius = 50f;
    /** The see-through ring around the hole, in percent of the pie's radius. */
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private String mCenterText = "";
    /** In dp. */
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;

    private final RectF mOval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** Whether each slice shows its x label. */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    /** Whether values are shown as percent of the whole. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        // Unlike the library, where the transparent circle has its own setter, setting the hole
        // also sets the ring to five percent more, capped at 100, so 50 gives 55.
        mTransparentCircleRadius = Math.min(100f, percent + 5f);
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(String text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float radius = Math.min(mContentRect.width(), mContentRect.height()) / 2f;
        float shift = set == null ? 0f : Math.min(dp(set.getSelectionShift()), radius / 4f);
        radius -= shift;
        float cx = mContentRect.centerX();
        float cy = mContentRect.centerY();
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = set == null ? 0f : set.getYValueSum();

        if (set != null && sum > 0f) {
            float angle = mRotationAngle;
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getYVals().get(i);
                float sweep = Math.abs(e.getVal()) / sum * 360f * mPhaseY;
                if (sweep > 0f) {
                    float gap = sweep > set.getSliceSpace() ? set.getSliceSpace() / 2f : 0f;
                    mRenderPaint.setColor(set.getColor(i));
                    if (isHighlighted(e)) {
                        double mid = Math.toRadians(angle + sweep / 2f);
                        float dx = (float) Math.cos(mid) * shift;
                        float dy = (float) Math.sin(mid) * shift;
                        RectF moved = new RectF(mOval);
                        moved.offset(dx, dy);
                        canvas.drawArc(moved, angle + gap, sweep - 2 * gap, true, mRenderPaint);
                    } else {
                        canvas.drawArc(mOval, angle + gap, sweep - 2 * gap, true, mRenderPaint);
                    }
                }
                angle += sweep;
            }
        }

        if (mDrawHole) {
            if (Color.alpha(mTransparentCircleColor) > 0) {
                mRenderPaint.setColor(mTransparentCircleColor);
                // The colour's alpha is scaled to at most 100, so opaque white gives 100, the
                // library's default transparent circle alpha. A colour with alpha 0 draws no ring.
                mRenderPaint.setAlpha(Color.alpha(mTransparentCircleColor) * 100 / 255);
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mRenderPaint);
            }
            if (!mHoleTransparent) {
                mRenderPaint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mRenderPaint);
            }
        }

        if (set != null && sum > 0f) {
            drawSliceTexts(canvas, set, sum, cx, cy, radius);
        }

        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setTypeface(null);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setColor(mCenterTextColor);
            String[] lines = mCenterText.split("\n");
            float lineHeight = mTextPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
        }
    }

    /** Values (and x labels) in the middle of each slice's ring. */
    private void drawSliceTexts(Canvas canvas, PieDataSet set, float sum, float cx, float cy, float radius) {
        boolean drawValues = set.isDrawValuesEnabled() && Color.alpha(set.getValueTextColor()) > 0;
        if (!drawValues && !mDrawSliceText) {
            return;
        }
        setupValuePaint(set);
        float textRadius = mDrawHole ? radius * (1f + mHoleRadius / 100f) / 2f : radius * 0.6f;
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = Math.abs(e.getVal()) / sum * 360f * mPhaseY;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(mid) * textRadius;
                float y = cy + (float) Math.sin(mid) * textRadius;
                float value = mUsePercentValues ? Math.abs(e.getVal()) / sum * 100f : e.getVal();
                // With percent values the stub appends " %" itself, while the library leaves any
                // suffix to the value formatter.
                String text = mData.getFormattedValue(value) + (mUsePercentValues ? " %" : "");
                if (drawValues) {
                    canvas.drawText(text, x, y, mTextPaint);
                    y += mTextPaint.getFontSpacing();
                }
                int xIndex = e.getXIndex();
                if (mDrawSliceText && xIndex < mData.getXValCount()) {
                    canvas.drawText(mData.getXVals().get(xIndex), x, y, mTextPaint);
                }
            }
            angle += sweep;
        }
    }
}
