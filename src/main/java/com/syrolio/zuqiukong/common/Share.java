/*
 * Opens the ShareSDK one-key share dialog, either for a local image or for a titled link card.
 * When a platform is chosen, the content callback adjusts that platform's parameters. For every
 * platform but WechatFavorite it then calls postShare, which reports the share to the backend on a
 * background task. Only the image path sets result callbacks that show toasts.
 */
package com.syrolio.zuqiukong.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.avos.avoscloud.AVUser;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.FileUtil;
import com.syrolio.zuqiukong.common.utils.ToastUtil;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.newguess.model.ShopModel;

import java.util.HashMap;
import java.util.List;

/**
 * 统一的，分享方法
 */
public class Share {

    /**
     * 分享图片
     *
     * @param context 上下文
     * @param bitmap 分享的图片
     */
    public static void shareByBitmap(final Context context, Bitmap bitmap) {
        // Initialised with the application context on each call; the caller's own context is still
        // used later by show to open the dialog.
        ShareSDK.initSDK(context.getApplicationContext());
        OnekeyShare oks = new OnekeyShare();

        // text是分享文本
        oks.setText("分享:");

        // imagePath是图片的本地路径
        oks.setImagePath(FileUtil.saveBitmap(bitmap));
        // site是分享此内容的网站名称
        oks.setSite("足球控");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.sportsapp.example/");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For QQ the text is cleared, so only the saved image goes out.
                if ("QQ".equals(platform.getName())) {
                    // 设置分享参数
                    paramsToShare.setText(null);
                }
                // The report is started from the content callback, before the share result is
                // known, and here always with a null id.
                if (!"WechatFavorite".equals(platform.getName())) {
                    postShare(null);
                }
            }
        });
        // Each result gets a short toast on the application context plus a debug log; shareByUrl
        // sets no such callback.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                ToastUtil.showShort(context.getApplicationContext(), "分享成功");
                Log.d("zuqiukong", "onComplete");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtil.showShort(context.getApplicationContext(), "分享失败");
                Log.d("zuqiukong", "onError");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtil.showShort(context.getApplicationContext(), "取消");
                Log.d("zuqiukong", "onCancel");
            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * 分享链接
     * @param context 上下文
     * @param description 分享的内容
     */
    public static void shareByUrl(final Context context, String title, final String url, String imageUrl,
                                  final String description, final String id)
    {
        // Unlike the image path, the caller's context is passed to initSDK as given.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url.replace("?v=1",""));
        // text是分享文本
        oks.setText(description);
        // imagePath是图片的本地路径，使用应用图标
        oks.setImagePath(FileUtil.saveBitmap(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.mipmap.icon_170)));
        // Same stripping as the title link; replace removes every literal occurrence, e.g. "a?v=1"
        // becomes "a".
        oks.setUrl(url.replace("?v=1",""));
        // comment是我对这条分享的评论
        oks.setComment(description);
        // site是分享此内容的网站名称
        oks.setSite("足球控");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.sportsapp.example/");

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Sina Weibo gets the stripped link appended straight after the text, e.g.
                // description "Goal" and url "x?v=1" give "Goalx".
                if ("SinaWeibo".equals(platform.getName())) {
                    // 设置分享参数
                    paramsToShare.setText(description + url.replace("?v=1", ""));
                }
                if (!"WechatFavorite".equals(platform.getName())) {
                    // The caller's id is forwarded so the report can choose between the shop and
                    // exchange calls.
                    postShare(id);
                }
            }
        });

        oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
            @Override
            public void onClick(View view, List<Object> platList) {
                // The button listener only logs; sharing continues through the callbacks set
                // above.
                Log.d("zuqiukong", "onClick");
            }
        });

        // 启动分享GUI
        oks.show(context);

    }

    // 后台上报分享：id含"shop"时按商品分享上报，否则按兑换分享上报
    private static void postShare(final String id) {
        // AsyncTask runs the ShopModel calls off the main thread; the task returns nothing, so
        // callers get no signal of the outcome.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // With no logged-in user, no report is made.
                AVUser user = AVUser.getCurrentUser();
                if (user != null) {
                    try {
                        // An id such as "shop42" is split on "shop" and its second piece, "42", is
                        // sent as the item id; any other id goes to shareExchange with the session
                        // token.
                        if (ValidateUtil.isNotEmpty(id) && id.indexOf("shop")!=-1) {
                            ShopModel.postShopShare(id.split("shop")[1], user.getObjectId());
                        }
                        else {

                            ShopModel.shareExchange(user.getSessionToken(), user.getObjectId(), id);
                        }
                    } catch (Exception e) {
                        // A failure in either call is printed and swallowed, so it never reaches
                        // the share dialog.
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.execute();
    }
}
