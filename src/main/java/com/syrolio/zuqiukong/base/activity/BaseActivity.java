/*
 * Base for activities that tracks its own lifecycle state in three flags, closes on the toolbar
 * home button, reports resume and pause to MobclickAgent page tracking, and offers toast and
 * Snackbar helpers. The flags are set in onStop, finish and onDestroy and are all cleared again in
 * onStart, so a restarted activity reads as live. The helpers check the destroyed flag first, so a
 * message sent after onDestroy does nothing.
 */
package com.syrolio.zuqiukong.base.activity;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    private boolean mIsStoped = false;
    private boolean mIsFinished = false;
    private boolean mIsDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {

        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow arrives as android.R.id.home and is handled by finishing this
        // activity; other items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {

        super.onStart();
        mIsStoped = false;
        mIsFinished = false;
        mIsDestroyed = false;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        mIsDestroyed = true;
    }

    @Override
    public void finish() {

        super.finish();
        // Set after super.finish() returns, so code running inside that call still sees false.
        mIsFinished = true;
    }

    @Override
    protected void onStop() {

        super.onStop();
        mIsStoped = true;
    }

    @Override
    public void onResume() {

        super.onResume();
        //友盟统计部分
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public boolean isStoped() {

        return mIsStoped;
    }

    public boolean isFinished() {

        return mIsFinished;
    }

    /**
     * Returns this class's own flag, which is set in onDestroy and cleared in onStart, in place of
     * the framework's destroyed state.
     */
    public boolean isDestroyed() {

        return mIsDestroyed;
    }

    /**
     * runOnUiThread 隐藏不易发现的Activity安全性操作
     * @param msg String
     */
    public void toastMessageOnUiThread(final String msg) {

        // Checked on the calling thread before posting; the posted toast does not check again.
        if (!isDestroyed()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showShort(BaseActivity.this, msg);
                }
            });
        }
    }
    /**
     * runOnUiThread 隐藏不易发现的Activity安全性操作
     * @param e NetworkErrorException
     */
    public void toastMessageOnUiThread(final NetworkErrorException e) {

        // The exception's contents are not read; every network error gives the same fixed toast.
        if (!isDestroyed()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showShort(BaseActivity.this, "网络异常");
                }
            });
        }
    }

    public void snackbarMessageShort(String msg){

        snackbarMessage(msg, Snackbar.LENGTH_SHORT);
    }

    public void snackbarMessageLong(String msg){

        snackbarMessage(msg, Snackbar.LENGTH_LONG);
    }

    public Snackbar snackbarMessageINDEFINITE(String msg){

        return snackbarMessage(msg, Snackbar.LENGTH_INDEFINITE);
    }

    /**
     * Returns null when the activity is destroyed or msg is empty. Otherwise it shows and returns
     * the Snackbar, anchored on the coordinatorLayout view when the window has one and on the
     * decor view if not.
     */
    public Snackbar snackbarMessage(String msg, int length) {

        Snackbar snackbar = null;
        if (!isDestroyed() && !ValidateUtil.isEmpty(msg)) {
            View view = getWindow().getDecorView();
            View rootView =  view.findViewById(R.id.coordinatorLayout);
            if(rootView != null){
                view = rootView;
            }
            snackbar = Snackbar.make(view, msg, length);
            snackbar.show();
            return snackbar;
        }

        return snackbar;
    }

}
