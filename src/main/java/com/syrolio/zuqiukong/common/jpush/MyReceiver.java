/*
 * Receives JPush broadcasts and branches on the intent action. Registration ids and connection
 * changes are only logged, custom messages become a local notification, and received or opened
 * notifications are routed by the "type" value in their JSON extras. Opened notifications start
 * one or more activities with startActivities, so the home screen usually sits below the target
 * screen in the back stack; type 3 first fetches the news item on an AsyncTask. Type 6
 * notifications are stored through ZqkongDB and rebroadcast when they arrive, and they send the
 * user to the home activity when opened.
 */
package com.syrolio.zuqiukong.common.jpush;

import android.accounts.NetworkErrorException;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.appwidget.WidgetProvider;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.fairground.model.entity.TrickPushDBEntity;
import com.syrolio.zuqiukong.matchinfomore.view.MatchInfoMoreMainActivity;
import com.syrolio.zuqiukong.mymessage.MyMessageActivity;
import com.syrolio.zuqiukong.newhometeam.view.NewHomeTeamMainActivity;
import com.syrolio.zuqiukong.news.model.NewsModel;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.NewsInfoActivity;
import com.syrolio.zuqiukong.news.view.NewsMainActivity;
import com.syrolio.zuqiukong.scout.view.ScoutActivity;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;

import java.util.HashMap;

/**
 * 极光推送后台下发消息接收
 * <p>
 * 推送类型分类
 * <p>
 * 无type:跳转主页
 * <p>
 * type=1:跳转主页，并跳转到相应战报详情 mid(比赛ID)
 * <p>
 * type=2:跳转资讯列表
 * <p>
 * type=3:跳转资讯详情 news_id
 * <p>
 * type=4:跳转发现页侦察
 * <p>
 * type=5:跳转商城网页
 * <p>
 * type=6:跳转主页，并传入道理攻击的球队信息
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logs the action and every extra, formatted by printBundle, before any branch runs.
        LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages carry their text in EXTRA_MESSAGE and optional JSON in EXTRA_EXTRA.
            // processCustomMessage shows both as a local notification.
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The same id is read again inside the type 6 branch and sent on in its broadcast.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String type = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Returns early unless the extras are non-empty and their raw JSON text contains the
            // substring "type". The text is parsed only after this check, so
            // {"type":"6","dti":"12"} passes while {} stops here.
            if (!ValidateUtil.isNotEmpty(type) || type.indexOf("type") == -1) {
                return;
            }
            // Parses the extras as a flat JSON object into a String-to-String map. Keys absent
            // from the JSON come back as null from map.get.
            HashMap<String, String> map = new Gson().fromJson(type, new TypeToken<HashMap<String, String>>() {
            }.getType());
            String typeString = map.get("type");
            // Only type 6 is handled when a notification arrives; the other types are handled only
            // when the user opens the notification.
            if ("6".equals(typeString)) {
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                // Copies the pushed team fields into a TrickPushDBEntity, including effectiveDiff,
                // which the opened-notification branch does not copy.
                TrickPushDBEntity trickPushDBEntity = new TrickPushDBEntity();
                trickPushDBEntity.dti = map.get("dti");
                trickPushDBEntity.dtn = map.get("dtn");
                trickPushDBEntity.dtp = map.get("dtp");
                trickPushDBEntity.ati = map.get("ati");
                trickPushDBEntity.atn = map.get("atn");
                trickPushDBEntity.pt = map.get("pt");
                trickPushDBEntity.effectiveDiff = map.get("effectiveDiff");
                // The entity is saved through ZqkongDB before the broadcast below is sent.
                ZqkongDB.getInstance(context).saveAndUpdateTrick(trickPushDBEntity);
                LogUtil.d(TAG, "保存了一条道理攻击推送");
                // An implicit broadcast, addressed by action name, that carries the team id (dti)
                // under EXTRA_KEY_TEAMID and the notification id under JPush's own key.
                Intent intent2 = new Intent("com.zuqiukong.TrickBroadcastReceiver");
                intent2.putExtra("EXTRA_KEY_TEAMID",trickPushDBEntity.dti);
                intent2.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID,notificationId);
                context.sendBroadcast(intent2);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            String type = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // If an opened notification has no usable extras, or its text has no "type", the
            // receiver opens the home activity and stops.
            if (!ValidateUtil.isNotEmpty(type) || type.indexOf("type") == -1) {
                ZqkongDB zqkongDB = ZqkongDB.getInstance(context);
                zqkongDB.getHomeTeam();
                Intent newHomeIntent = new Intent(context, NewHomeTeamMainActivity.class);
                // CLEAR_TOP removes activities above an existing home instance. NEW_TASK is
                // required because the receiver's Context is not an Activity.
                newHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newHomeIntent);
                return;
            }
            HashMap<String, String> map = new Gson().fromJson(type, new TypeToken<HashMap<String, String>>() {
            }.getType());
            String typeString = map.get("type");
            // Type 1 opens the match detail screen for the pushed mid value, on top of the home
            // screen.
            if ("1".equals(typeString)) {
                Intent intent1 = new Intent(context, NewHomeTeamMainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent intent2 = new Intent(context, MatchInfoMoreMainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String match_id = map.get("mid");
                Bundle reBundle = new Bundle();
                reBundle.putString("Match_Id", match_id);
                // The match id is nested in a Bundle stored under the extra key "Bundle", with the
                // id itself under "Match_Id"; the target activity must read it at that path.
                intent2.putExtra("Bundle", reBundle);

                // startActivities stacks the intents in array order, so the last one is shown and
                // Back returns to the one before it.
                context.startActivities(new Intent[]{intent1, intent2});

            } else if ("2".equals(typeString)) {
                // Type 2 places NewsInfoActivity over the news list; no news id from the push is
                // passed on.
                Intent intent1 = new Intent(context, NewsMainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent intent2 = new Intent(context, NewsInfoActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(new Intent[]{intent1, intent2});
            } else if ("3".equals(typeString)) {
                LogUtil.d(TAG, "3");
                // news_id
                String newId = map.get("news_id");
                LogUtil.d(TAG, "newId");
                // Type 3 does nothing when news_id is missing or empty.
                if (ValidateUtil.isNotEmpty(newId)) {
                    // The news item is fetched with NewsModel.getNewsById off the main thread. The
                    // three screens are started from doInBackground after the fetch returns.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            try {
                                NewsMain.News newDetail = NewsModel.getNewsById(newId);
                                Intent intent1 = new Intent(context, NewHomeTeamMainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                                Intent intent2 = new Intent(context, NewsMainActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                Intent intent3 = new Intent(context, WebViewActivity.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The page address is taken from link when it is non-empty,
                                // otherwise from link_url, and "?v=1" is appended in both cases; a
                                // link value of "abc" becomes "abc?v=1".
                                if (ValidateUtil.isNotEmpty(newDetail.link)) {
                                    intent3.putExtra("RUL", newDetail.link + "?v=1");
                                } else {
                                    intent3.putExtra("RUL", newDetail.link_url + "?v=1");
                                }
                                // WebViewActivity receives the share text, link and title, plus
                                // share=true, typeID "3" and a fixed screen title.
                                intent3.putExtra("description", newDetail.description);
                                intent3.putExtra("shareLink", newDetail.shareLink);
                                intent3.putExtra("shareTitle", newDetail.title);
                                intent3.putExtra("typeID", "3");
                                intent3.putExtra("share", true);
                                intent3.putExtra("Title", "足球控");
                                // Home, the news list and the web page are stacked in that order,
                                // so Back from the article leads to the news list.
                                context.startActivities(new Intent[]{intent1,intent2,intent3});
                            } catch (NetworkErrorException e) {
                                e.printStackTrace();
                                Log.e(TAG,"NetworkErrorException",e);
                            }catch (Exception e){
                                Log.e(TAG,"Exception",e);
                            }
                            return null;
                        }
                    }.execute();
                }
            } else if ("4".equals(typeString)) {
                // Type 4 opens the scout screen over the home screen.
                Intent intent1 = new Intent(context, NewHomeTeamMainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent intent2 = new Intent(context, ScoutActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(new Intent[]{intent1,intent2});
            } else if ("5".equals(typeString)) {
                // Type 5 opens the shop web view over the home screen.
                Intent intent1 = new Intent(context, NewHomeTeamMainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent intent2 = new Intent(context, ShopWebViewActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivities(new Intent[]{intent1, intent2});
            } else if ("6".equals(typeString)) {
                // Type 6 opens only the home screen, passing the pushed team's dti, dtn and dtp as
                // extras. The ati, atn and pt values are copied into the entity but not sent on,
                // and nothing is saved here.
                Intent intent1 = new Intent(context, NewHomeTeamMainActivity.class);
                TrickPushDBEntity trickPushDBEntity = new TrickPushDBEntity();
                trickPushDBEntity.dti = map.get("dti");
                trickPushDBEntity.dtn = map.get("dtn");
                trickPushDBEntity.dtp = map.get("dtp");
                trickPushDBEntity.ati = map.get("ati");
                trickPushDBEntity.atn = map.get("atn");
                trickPushDBEntity.pt = map.get("pt");
                intent1.putExtra("EXTRA_KEY_TEAMID",trickPushDBEntity.dti);
                intent1.putExtra("EXTRA_KEY_TEAMNAME",trickPushDBEntity.dtn);
                intent1.putExtra("EXTRA_KEY_TEAMTYPE",trickPushDBEntity.dtp);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
            LogUtil.d(TAG, "" + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other JPush action is only logged.
            LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // A null bundle gives an empty string.
        if (bundle == null) return "";
        for (String key : bundle.keySet()) {
            // Each value is read with the getter that matches its key. The notification id is read
            // as an int, the connection flag as a boolean, and everything else as a string, so
            // notification id 5 prints as "value:5".
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 处理自定义消息，以通知形式展示
    private void processCustomMessage(Context context, Bundle bundle) {
        LogUtil.d(TAG, "[MyReceiver] processCustomMessage ");
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The message text becomes the notification title and ticker. The extras string decides
        // which extra flags handleExtra sets.
        handleExtra(extras, message, context);
        LogUtil.d(TAG, message + "=" + extras);
    }

    private void handleExtra(String extras, String message, Context context) {

        // Builds a notification titled with the message that cancels itself when tapped and opens
        // home with MyMessageActivity on top. It is posted under the fixed id 0, so a newer custom
        // message replaces the earlier one.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.push_icon)//小图标
                        .setContentTitle(message)//通知的标题
                        .setContentText("点击查看");//详细的通知文字信息
        mBuilder.setTicker(message); //提示语
        mBuilder.setAutoCancel(true); //通知被点击后立即销毁

        //创建跳转到主界面
        Intent resultIntent1 = new Intent(context, NewHomeTeamMainActivity.class);
        resultIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        //创建跳转到通知信息
        Intent resultIntent2 = new Intent(context, MyMessageActivity.class);
        resultIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sets NewsMessage to true in the NewsMessage preferences file. The edit is written only
        // by the apply call after the type check, together with any SystemMessage flag.
        SharedPreferences sp = context.getSharedPreferences("NewsMessage",
                Context.MODE_PRIVATE); // 私有数据
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        editor.putBoolean("NewsMessage", true);

        //发送更新主页Widget命令
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, WidgetProvider.class);
        // The widget update broadcast names the provider and carries its widget ids, which
        // AppWidgetProvider needs to call onUpdate; it is sent before the notification is shown.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetProvider.class)));
        context.sendBroadcast(intent);

        // Extras are optional. With none, only NewsMessage is set and MyMessageActivity gets no
        // SystemMessage extra.
        if (ValidateUtil.isNotEmpty(extras)) {
            HashMap<String, String> map = new Gson().fromJson(extras, new TypeToken<HashMap<String, String>>() {
            }.getType());
            String type = map.get("type");
            // Type 1 also sets SystemMessage to true and passes "yes" under an extra of the same
            // name. Type 0 and any other value add nothing.
            if ("1".equals(type)) {
                editor.putBoolean("SystemMessage", true);
                resultIntent2.putExtra("SystemMessage", "yes");
            } else if ("0".equals(type)) {

            }
        }
        // Writes the collected preference flags asynchronously in one batch.
        editor.apply();
        //创建延迟启动
        PendingIntent resultPendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{resultIntent1, resultIntent2},
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //将Intent添加到notification中
        mBuilder.setContentIntent(resultPendingIntent);
        //创建通知管理器
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //发通知
        mNotificationManager.notify(0, mBuilder.build());
    }

}
