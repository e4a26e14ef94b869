/*
 * Keeps at most one background AsyncTask per fragment: starting a new one cancels the old, and
 * onDestroyView cancels the current one, so work does not outlive the view. onStart and onStop
 * flip a stop flag that callers read through isStop, and the toast helpers hop to the UI thread
 * via the host Activity.
 */
package com.syrolio.zuqiukong.base.fragment;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;

import com.syrolio.zuqiukong.common.utils.ToastUtil;

/**
 * Fragment基类: 执行的异步任务在视图销毁时取消; 可在后台线程提示
 */
public class BaseFragment extends Fragment {

    private AsyncTask mAsyncTask;
    private boolean mIsStop = false;

    /**
     * 执行异步任务, 取代上一个还在执行的任务
     */
    protected void setAsymcTaskAndExecute(AsyncTask asyncTask) {
        // Cancel before replacing, since the old reference is lost on the next line and could no
        // longer be stopped.
        cancelAsyncTask();
        mAsyncTask = asyncTask;
        mAsyncTask.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStop = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStop = true;
    }

    public boolean isStop() {
        return mIsStop;
    }

    /**
     * 可在后台线程调用
     */
    public void toastMessageOnUiThread(final String msg) {
        final Activity activity = getActivity();
        // A detached fragment has no Activity, and the message is then dropped.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(activity, msg);
                }
            });
        }
    }

    public void toastMessageOnUiThread(NetworkErrorException e) {
        toastMessageOnUiThread("网络异常");
    }

    @Override
    public void onDestroyView() {
        cancelAsyncTask();
        super.onDestroyView();
    }

    private void cancelAsyncTask() {
        if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
            mAsyncTask.cancel(true);
        }
    }
}
