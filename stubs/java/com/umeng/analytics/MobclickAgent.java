/*
 * Stand-in for Umeng analytics (the served versions lack updateOnlineConfig): usage reports go
 * nowhere, as with no network.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** An online parameter; none are ever fetched here, so every key reads as unset (""). */
    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void reportError(Context context, String error) {
    }
}
