/*
 * Stand-in for the Umeng update SDK (an app-update service, not rebuilt). There is no update
 * server: the latest version is the one this agent was given through setLatestVersion (by a test
 * or a person); given none, the running version is the latest. A check compares the app's
 * versionName with it and answers on the main thread, as the real check answers after its request:
 * status 0 with the newer version, else 1.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static boolean autoPopup = true;
    private static UmengUpdateListener listener;
    private static String latestVersion;

    /** The newest released version, e.g. "2.5.0"; null for none known. */
    public static void setLatestVersion(String version) {
        latestVersion = version;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check(context);
    }

    /** The stand-in keeps no ignored versions, so a forced check is the same check. */
    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + response.version)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent market = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName()));
                        try {
                            context.startActivity(market);
                        } catch (ActivityNotFoundException e) {
                            // No store on this device.
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void check(final Context context) {
        final String current = versionName(context);
        final String latest = latestVersion;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean newer = latest != null && current != null && compare(latest, current) > 0;
                UpdateResponse response = new UpdateResponse(newer ? latest : current);
                if (listener != null) {
                    listener.onUpdateReturned(newer ? 0 : 1, response);
                }
                if (newer && autoPopup) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares dotted versions part by part as numbers: "2.10" is newer than "2.9". */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
