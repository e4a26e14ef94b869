/*
 * Stand-in for MPAndroidChart 2.x (not served): what pie and radar charts share, a rotation
 * angle that a drag can turn (when touch and rotation are enabled) or spin animates.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class PieRadarChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    /** In degrees, clockwise from 3 o'clock. */
    protected float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private float mTouchStartAngle;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = ((angle % 360f) + 360f) % 360f;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    /** Turns the chart from fromAngle to toAngle over durationMillis. */
    public void spin(int durationMillis, float fromAngle, float toAngle, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        final float from = fromAngle;
        final float span = toAngle - fromAngle;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotationAngle(from + span * easing.ease((Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - mContentRect.centerY(), x - mContentRect.centerX()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        if (!mRotationEnabled) {
            return super.onTouchEvent(event);
        }
        // With rotation enabled every touch is taken for turning, so a tap never highlights a
        // slice as it does in the library.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartAngle = angleOf(event.getX(), event.getY()) - mRotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                setRotationAngle(angleOf(event.getX(), event.getY()) - mTouchStartAngle);
                return true;
            default:
                return true;
        }
    }
}
