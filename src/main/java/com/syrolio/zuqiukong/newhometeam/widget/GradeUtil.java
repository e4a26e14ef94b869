/*
 * Shows a one-time rating prompt 45 seconds after start(), but only while the stored version
 * marker is below 20. A Timer task posts an empty message to a Handler, so the dialog is inflated
 * and shown on the Handler's thread, not the timer thread. The handler then stores 20 as the
 * marker and calls stop(). The dialog's buttons open the app's store page, open a feedback screen,
 * or just dismiss. Calling stop() before the delay has passed cancels the pending prompt.
 */
package com.syrolio.zuqiukong.newhometeam.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.DialogUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.SharedPreferencesUtils;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.umeng.fb.FeedbackAgent;

import java.util.Timer;
import java.util.TimerTask;

public class GradeUtil {
    /**
     * Non-null only from scheduling in start() until stop() runs.
     */
    private Timer timer;
    private Context mContext;

    public void start(Context context) {
        // Kept for the handler, which uses it to inflate and show the dialog; the handler does
        // nothing if it is null.
        mContext = context;
        if (isShowRatingDialog()) {
            LogUtil.d("GradeUtil","mGradeUtil.start()");
            timer = new Timer();
            // Fires once after 45 * 1000 = 45000 ms; it does not repeat.
            timer.schedule(new MyTimerTask(handler), 45*1000);
        }
    }

    public void stop() {
        LogUtil.d("GradeUtil","mGradeUtil.stop()");
        if (timer != null) {
            // purge() drops cancelled tasks, and cancel() ends the timer thread and discards the
            // task if it has not run yet.
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    // The rating dialog is shown once per version
    private boolean isShowRatingDialog() {
        // The handler writes this same 20 once the prompt appears, so afterwards 20 > 20 is false
        // and the prompt stays hidden until this number is raised.
        int currentVersion = 20;
        // Defaults to 0 when nothing is stored, so the first launch always qualifies.
        int lastVersion = (int)SharedPreferencesUtils.getParam(mContext,"version_key", 0);
        return (currentVersion > lastVersion);
    }

    public static class MyTimerTask extends TimerTask {

        Handler handler;

        MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread; sending through the Handler moves the dialog work to the
            // thread the Handler is bound to.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * GradeUtil.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mContext != null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.m_user_rating_dialog, null, false);
                Dialog dialog = DialogUtil.showUserRatingDialog(mContext, view, null);
                MyClickListener myClickListener = new MyClickListener(dialog);
                view.findViewById(R.id.iv_good_reputation).setOnClickListener(myClickListener);
                view.findViewById(R.id.iv_suggestion).setOnClickListener(myClickListener);
                view.findViewById(R.id.tv_reject).setOnClickListener(myClickListener);
                // Stored as soon as the dialog is shown, so the prompt counts as shown even if no
                // button is pressed.
                SharedPreferencesUtils.setParam(mContext,"version_key", 20);
                stop();
            }

        }
    };
    /**
     * One instance serves all three buttons and dispatches on the clicked view's id.
     */
    static class MyClickListener implements View.OnClickListener {
        Dialog mDialog;

        MyClickListener(Dialog dialog) {
            this.mDialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_good_reputation:
                    try {
                        // Targets the app's own package through the market scheme. If no app can
                        // handle it, startActivity throws, and the catch below shows a toast
                        // saying no app store was found.
                        Uri uri = Uri.parse("market://details?id="+v.getContext().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        // Lets the activity be started even when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                        mDialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(v.getContext(), "没找到应用市场！");
                        mDialog.cancel();
                    }
                    break;
                case R.id.iv_suggestion:
                    FeedbackAgent agent = new FeedbackAgent(v.getContext());
                    agent.startFeedbackActivity();
                    mDialog.cancel();
                    break;
                case R.id.tv_reject:
                    mDialog.cancel();
                    break;
            }
        }
    }
}
