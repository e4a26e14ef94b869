/*
 * Stand-in for MPAndroidChart 2.x (not served): the easing options the app passes to
 * Chart.animateY and PieRadarChartBase.spin.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad,
        EaseInCubic;

        /** Eased progress for linear progress t in [0, 1]. */
        public float ease(float t) {
            switch (this) {
                case EaseInCubic:
                    return t * t * t;
                case EaseInOutQuad:
                default:
                    return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
            }
        }
    }
}
