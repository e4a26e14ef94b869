/*
 * Shared base for the presenters: it keeps the Context, a Handler for posting work and an optional
 * BaseUiInterface, and on construction checks the active network, showing a short toast when none
 * is available or the context is null. Subclasses do their requests on background threads and post
 * results through the Handler with runOnUiThread or sendMessageRunOnUiThread.
 */
package com.syrolio.zuqiukong.base.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.syrolio.zuqiukong.base.presenter.viewinterface.BaseUiInterface;
import com.syrolio.zuqiukong.common.utils.NullContextException;
import com.syrolio.zuqiukong.common.utils.ToastUtil;

/**
 * 基类Presenter
 */
public abstract class BasePresenter {
    private Context mContext;
    private Handler mHandler;
    private BaseUiInterface mBaseUI;

    public BasePresenter(Context context) {
        // mBaseUI still holds its default null here, so this constructor leaves the presenter
        // without a BaseUiInterface.
        init(context,mBaseUI);
    }

    public BasePresenter(Context context, BaseUiInterface baseUi) {
        init(context,baseUi);
    }

    private void init(Context context,BaseUiInterface baseUi){
        mContext = context;
        this.mBaseUI = baseUi;
        // new Handler() binds to the Looper of the constructing thread, so posted Runnables run on
        // that thread, normally the main thread, and construction needs a thread that has a
        // Looper.
        mHandler = new Handler();
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;
        if(context != null){
            mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if(mNetworkInfo != null && mNetworkInfo.isAvailable()){
                return;
            }
        }
        ToastUtil.showShort(context,"当前网络无法访问...");
    }

    protected Context getContext() throws NullContextException {
        if(mContext == null){
            throw new NullContextException();
        }
        return mContext;
    }

    /**
     * Does nothing when no BaseUiInterface was given.
     */
    protected void sendMessageRunOnUiThread(final int type, final String msg){
        if(mBaseUI != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBaseUI.errorMessage(type,msg);
                }
            });
        }
    }

    protected void runOnUiThread(Runnable runnable){
        mHandler.post(runnable);
    }

}
