/*
 * Sets up the app process by storing the application context in a static field and then
 * initialising LeanCloud and JPush, in that order. The LeanCloud step refreshes any logged-in
 * user, turns off the message query cache and registers the chat message handler. The JPush step
 * picks the notification icon by API level, honours the saved push switch and sets the alias from
 * the current user.
 */
package com.syrolio.zuqiukong.base.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.chatroom.MessageHandler;
import com.syrolio.zuqiukong.common.jpush.JpushUtil;

/**
 * 全局Application
 *
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs, and getContextObject returns it as is.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Runs before initJpush, which reads AVUser.getCurrentUser to set the alias.
        initLeancloud();
        initJpush();
    }

    // AVOSCloud的注册
    private void initLeancloud() {
        AVOSCloud.initialize(this,
                "YOUR_APP_ID",
                "YOUR_APP_KEY");

        /**
         * 在初始化时候，就进行一次当前登录用户的刷新。
         */
        AVUser currentUser = AVUser.getCurrentUser();
        // Only a logged-in user is refreshed; when no user is logged in, nothing is fetched.
        if (currentUser != null) {
            currentUser.refreshInBackground(null);
        }

        /**
         * 关闭聊天记录查询缓存。
         */
        AVIMClient.setMessageQueryCacheEnable(false);

        // 注册一个实时通信消息的 handler
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class,
                new MessageHandler(this));
    }

    // 极光推送的初始化
    private void initJpush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // 设置默认通知样式
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                MyApplication.this);

        // KITKAT is API 19, so API 20 and later get push_icon_zqk.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            builder.statusBarDrawable = R.mipmap.push_icon_zqk; // 设置通知栏小图标
        } else {
            builder.statusBarDrawable = R.mipmap.push_icon; // 设置通知栏小图标
        }

        JPushInterface.setDefaultPushNotificationBuilder(builder);

        /**
         * 读取推送开关，默认开启
         */
        SharedPreferences preferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        // Preference file "push", key "push", private mode; when never written, push stays on.
        boolean push = preferences.getBoolean("push", true);

        // 关闭推送服务
        if (!push) {
            // Runs only when the saved switch is false, after init above has already started the
            // service.
            JPushInterface.stopPush(this);
        }

        // 设置别名
        JpushUtil.setAlias(this, AVUser.getCurrentUser());
    }

    public static Context getContextObject() {
        return context;
    }

}
