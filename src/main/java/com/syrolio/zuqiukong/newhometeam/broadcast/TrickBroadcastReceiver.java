/*
 * Receives a broadcast and shows a short toast. It then reads the team id extra and the JPush
 * notification id from the intent and passes both to the Callback given at construction.
 */
package com.syrolio.zuqiukong.newhometeam.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.syrolio.zuqiukong.common.utils.ToastUtil;

//球队圈诡计接收器
public class TrickBroadcastReceiver extends BroadcastReceiver {
    private Callback callback;
    /**
     * A public name string for callers; onReceive never reads it.
     */
    public  static final String TrickBroadcastReceiverName="com.zuqiukong.TrickBroadcastReceiver";
    public interface  Callback{
        void todo(String teamId,int notificationId);
    }

    public TrickBroadcastReceiver(Callback callback ){
        this.callback=callback;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtil.showShort(context,"受到来自众筹的攻击");
        String mTeamId = intent.getStringExtra("EXTRA_KEY_TEAMID");
        // A missing notification id arrives as 0.
        int mNotificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
       callback.todo(mTeamId,mNotificationId);
    }
}
