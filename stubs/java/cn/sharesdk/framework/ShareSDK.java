/*
 * Stand-in for ShareSDK's entry point (a sharing and sign-in service on a device, not rebuilt): it
 * hands out one Platform per name the app uses, keeps the context the app initialised it with,
 * and records every share a platform sent, for a test or a person to read.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

    private static Context context;
    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();
    private static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

    static {
        add(new SinaWeibo());
        add(new Wechat());
        add(new Platform("WechatFavorite", "nickname"));
        add(new QQ());
    }

    private static void add(Platform platform) {
        PLATFORMS.put(platform.getName(), platform);
    }

    public static void initSDK(Context c) {
        context = c;
    }

    /** The platform of that name, or null for a platform the app has not set up. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }

    /** Every share sent so far, oldest first, as "platform: what was sent". */
    public static List<String> getShareRecords() {
        return new ArrayList<String>(SHARED);
    }

    static Context getContext() {
        return context;
    }

    static void record(Platform platform, Platform.ShareParams params) {
        SHARED.add(platform.getName() + ": " + params.toMap());
    }
}
