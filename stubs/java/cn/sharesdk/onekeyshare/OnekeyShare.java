/*
 * Stand-in for ShareSDK's one-key share (the onekeyshare module): it keeps what the app sets,
 * shows the platform list, then a share page with what will be sent. "分享" lets the app's
 * customize callback adjust the platform's copy and has the platform send it; "取消" or Back
 * reports onCancel. The platform reports onComplete or onError (see Platform.share).
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;
import java.util.List;

public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    private PlatformListFakeActivity.OnShareButtonClickListener shareButtonClickListener;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        shareButtonClickListener = listener;
    }

    /** Shows the platform list on this (Activity) context. */
    public void show(final Context context) {
        PlatformListFakeActivity.show(context, new PlatformListFakeActivity.OnShareButtonClickListener() {
            @Override
            public void onClick(View v, List<Object> checkPlatforms) {
                if (shareButtonClickListener != null) {
                    shareButtonClickListener.onClick(v, checkPlatforms);
                }
                for (Object platform : checkPlatforms) {
                    showSharePage(context, (Platform) platform);
                }
            }
        });
    }

    private void showSharePage(Context context, final Platform platform) {
        StringBuilder preview = new StringBuilder();
        for (String key : new String[]{"title", "text", "url", "imagePath"}) {
            if (params.get(key) != null) {
                preview.append(params.get(key)).append('\n');
            }
        }
        // This stub's share page only shows the title, text, link and image path as plain
        // read-only text, whereas the onekeyshare module's own share page lets the user edit the
        // text before sending.
        new AlertDialog.Builder(context)
                .setTitle("分享到 " + platform.getName())
                .setMessage(preview.toString().trim())
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform.ShareParams sp = new Platform.ShareParams(params);
                        if (customizeCallback != null) {
                            customizeCallback.onShare(platform, sp);
                        }
                        platform.setPlatformActionListener(callback);
                        platform.share(sp);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel(platform, Platform.ACTION_SHARE);
                        }
                    }
                })
                .show();
    }
}
