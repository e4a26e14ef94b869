/*
 * Gives RecyclerView an item animator that treats every add, remove, move and change as already
 * done, so list updates appear instantly and each callback can be followed in the debug log.
 */
package com.syrolio.zuqiukong.common;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.syrolio.zuqiukong.common.utils.LogUtil;

/**
 * Logs every callback but animates nothing. Every animate method dispatches its finish at once
 * and returns false, so no later runPendingAnimations call is requested for that holder, and
 * isRunning always reports idle.
 */
public class MyItemAnimator extends SimpleItemAnimator{

    /**
     * Single tag passed to LogUtil.d by every callback, so this animator's log lines can be
     * filtered together.
     */
    public static final String LOG_TAG = "MyItemAnimator";

    @Override
    public void runPendingAnimations() {
        LogUtil.d(LOG_TAG, "runPendingAnimations");
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        LogUtil.d(LOG_TAG, "animateRemove");
        // Dispatching the finish at once runs RecyclerView's end-of-animation handling for the
        // holder now rather than after a pending animation.
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        LogUtil.d(LOG_TAG, "animateAdd");
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        LogUtil.d(LOG_TAG, "animateMove");
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        LogUtil.d(LOG_TAG, "animateChange");
        // The old holder is finished with oldItem true; the new holder gets its own false dispatch
        // only when it is a distinct object, so a holder that changes in place is finished once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        LogUtil.d(LOG_TAG, "endAnimation");
    }

    @Override
    public void endAnimations() {
        LogUtil.d(LOG_TAG, "endAnimations");
    }

    @Override
    public boolean isRunning() {
        LogUtil.d(LOG_TAG, "isRunning");
        return false;
    }
}
