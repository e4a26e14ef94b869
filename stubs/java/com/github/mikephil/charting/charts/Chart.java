/*
 * Stand-in for MPAndroidChart 2.x (not served): the View every chart extends. It draws the
 * no-data text until data is set, then the chart itself (drawData), the legend and the
 * description; animateY grows the values in over time.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    protected boolean mTouchEnabled = true;
    protected Legend mLegend = new Legend();
    protected Entry[] mHighlighted;
    /** 0..1: how far the values have grown in (animateY). */
    protected float mPhaseY = 1f;

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the chart itself is drawn, after room for the legend. */
    protected final RectF mContentRect = new RectF();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    /** Shown while there is no data. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Shown below the no-data text. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    /** A chart that is not touch enabled leaves all touches to its parent. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the chart draws the no-data text again. */
    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    /** Marks these entries as highlighted; null clears every highlight. */
    public void highlightValues(Entry[] entries) {
        mHighlighted = entries;
        invalidate();
    }

    /**
     * Matches by object identity against the entries given to highlightValues, while the library's
     * highlightValues takes Highlight objects holding a data set and x index.
     */
    protected boolean isHighlighted(Entry e) {
        if (mHighlighted == null) {
            return false;
        }
        for (Entry h : mHighlighted) {
            if (h == e) {
                return true;
            }
        }
        return false;
    }

    /** Call after the data changed in place. */
    public void notifyDataSetChanged() {
        // Here this only redraws. onDraw reads the data afresh each time, so no cached ranges or
        // offsets need recomputing as they do in the library.
        invalidate();
    }

    /** Grows the values from 0 to their size over durationMillis. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = easing.ease((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Saves the chart as a PNG named title.png in the folder pathOnSD of the external storage.
     *
     * @return whether the file was written
     */
    public boolean saveToPath(String title, String pathOnSD) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory(), pathOnSD);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, title + ".png"));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mContentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (mData == null) {
            drawNoData(canvas);
            return;
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas);
        }
        drawData(canvas);
        if (mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(4f),
                    getHeight() - getPaddingBottom() - dp(4f), mTextPaint);
        }
    }

    private void drawNoData(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(12f));
        mTextPaint.setColor(Color.rgb(247, 189, 51));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (mNoDataText != null && mNoDataText.length() > 0) {
            canvas.drawText(mNoDataText, cx, cy, mTextPaint);
        }
        if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
            canvas.drawText(mNoDataTextDescription, cx, cy + mTextPaint.getTextSize() * 1.5f, mTextPaint);
        }
    }

    /**
     * Draws one form and label per data set (per entry for a pie) and takes the room it uses
     * out of mContentRect.
     */
    private void drawLegend(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof PieDataSet) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    int x = set.getYVals().get(i).getXIndex();
                    labels.add(x < mData.getXValCount() ? mData.getXVals().get(x) : "");
                    colors.add(set.getColor(i));
                }
            } else {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
        if (labels.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8f);
        float gap = dp(mLegend.getXEntrySpace());
        float lineHeight = mTextPaint.getTextSize() + dp(mLegend.getYEntrySpace()) + dp(2f);
        Legend.LegendPosition position = mLegend.getPosition();
        // Only RIGHT_OF_CHART and ABOVE_CHART_RIGHT get their own layout. Every other position
        // falls to one unwrapped row at the bottom left, while the library lays out each of its
        // positions separately.
        if (position == Legend.LegendPosition.RIGHT_OF_CHART) {
            float width = 0f;
            for (String label : labels) {
                width = Math.max(width, mTextPaint.measureText(label));
            }
            float left = mContentRect.right - width - form - gap;
            float y = mContentRect.top + lineHeight;
            for (int i = 0; i < labels.size(); i++) {
                drawForm(canvas, left, y - form, form, colors.get(i));
                canvas.drawText(labels.get(i), left + form + dp(3f), y, mTextPaint);
                y += lineHeight;
            }
            mContentRect.right = left - gap;
        } else {
            float total = 0f;
            for (String label : labels) {
                total += form + dp(3f) + mTextPaint.measureText(label) + gap;
            }
            boolean above = position == Legend.LegendPosition.ABOVE_CHART_RIGHT;
            float x = above ? mContentRect.right - total : mContentRect.left;
            float y = above ? mContentRect.top + lineHeight : mContentRect.bottom - dp(2f);
            for (int i = 0; i < labels.size(); i++) {
                drawForm(canvas, x, y - form, form, colors.get(i));
                x += form + dp(3f);
                canvas.drawText(labels.get(i), x, y, mTextPaint);
                x += mTextPaint.measureText(labels.get(i)) + gap;
            }
            if (above) {
                mContentRect.top += lineHeight + dp(4f);
            } else {
                mContentRect.bottom -= lineHeight + dp(4f);
            }
        }
    }

    private void drawForm(Canvas canvas, float left, float top, float size, int color) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(color);
        // Every form other than CIRCLE is drawn as a filled square, including the line form, which
        // the library draws as a short line.
        if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
            canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, mRenderPaint);
        } else {
            canvas.drawRect(left, top, left + size, top + size, mRenderPaint);
        }
    }

    /** Draws the data into mContentRect. */
    protected abstract void drawData(Canvas canvas);

    /** Paints value text in the data set's size and colour, in the data's typeface. */
    protected void setupValuePaint(DataSet<? extends Entry> set) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(mData.getValueTypeface());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
