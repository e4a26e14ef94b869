package com.syrolio.zuqiukong.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断第三方客户端是否已安装
 */
public class AppExistUtil {

    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.qqlite", "com.tencent.tim"};
    private static final String[] WEIXIN_PACKAGES = {"com.tencent.mm"};

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, QQ_PACKAGES);
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, WEIXIN_PACKAGES);
    }

    private static boolean isInstalled(Context context, String[] packageNames) {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : packageNames) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装, 继续找下一个
            }
        }
        return false;
    }
}
