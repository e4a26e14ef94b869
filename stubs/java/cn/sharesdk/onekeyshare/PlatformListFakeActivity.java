/*
 * Stand-in for the onekeyshare module's platform list: a plain dialog listing ShareSDK's
 * platforms. Tapping one hands it, with the tapped row, to the listener.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.List;

public class PlatformListFakeActivity {

    public interface OnShareButtonClickListener {
        void onClick(View v, List<Object> checkPlatforms);
    }

    static void show(Context context, final OnShareButtonClickListener listener) {
        final Platform[] platforms = ShareSDK.getPlatformList();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListView list = ((AlertDialog) dialog).getListView();
                        View row = list.getChildAt(which - list.getFirstVisiblePosition());
                        List<Object> checked = new ArrayList<Object>();
                        checked.add(platforms[which]);
                        listener.onClick(row, checked);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
