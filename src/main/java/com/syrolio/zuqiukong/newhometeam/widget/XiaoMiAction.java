/*
 * Shows a promotional dialog when the remotely fetched config parameter "type" turns it on. The
 * value is split on "|". The first field must be "true", the second must match a fixed tag, and
 * the fourth is an id compared with the last one stored, so each id is shown only once. The
 * caller's CallBack is told after the dialog appears. Tapping the banner closes the dialog and
 * opens the shop web screen, while the close button only closes it.
 */
package com.syrolio.zuqiukong.newhometeam.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.DialogUtil;
import com.syrolio.zuqiukong.common.utils.LogUtil;
import com.syrolio.zuqiukong.common.utils.SharedPreferencesUtils;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;
import com.syrolio.zuqiukong.web.view.ShopWebViewActivity;
import com.umeng.analytics.MobclickAgent;


public class XiaoMiAction {
    private Context mContext;
    /**
     * Assigned only when the dialog is shown; both click listeners check it before cancelling.
     */
    AlertDialog mDialog;
    /**
     * Preference key that holds the id for which the dialog was last shown.
     */
    private static final String XIAOMI_KEY = "xiaomi_key1";
    public interface CallBack {
        void showDialog();
    }

    public void onStart(final Context context, CallBack callBack) {
        mContext = context;
        // An online config value read through the analytics agent; if it is empty, nothing else
        // happens.
        String uMengParams = MobclickAgent.getConfigParams(context, "type");
        if (ValidateUtil.isNotEmpty(uMengParams)) {
            LogUtil.d(uMengParams);
            // split takes a regular expression, so "|" is escaped. Index 0 is the enable flag, 1
            // is the tag and 3 is the id, while index 2 is not read. For example "true|tag|x|7"
            // compares id "7".
            String[] arrays = uMengParams.split("\\|");
            if ("true".equals(arrays[0])) {
                if ("xiaomi".equals(arrays[1])) {
                    if (isShowDialog(arrays[3])) {
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_xiaomi, null, false);
                        RelativeLayout actionRl = (RelativeLayout) view.findViewById(R.id.m_action_rl);
                        mDialog = DialogUtil.showUserRatingDialog(context, view, null);
                        // Called only after the dialog is already showing.
                        callBack.showDialog();
                        actionRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDialog != null) {
                                    mDialog.cancel();
                                }
                                // Uses the context parameter captured by this listener, not the
                                // field.
                                ShopWebViewActivity.actionStart(context);

                            }
                        });
                        view.findViewById(R.id.m_action_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDialog != null) {
                                    mDialog.cancel();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns true and stores the id whenever it differs from the stored one. For example, with
     * "6" stored, id "7" is saved and returns true; on the next call with "7" it returns false.
     */
    private boolean isShowDialog(String album_id) {
        String spKey = (String) SharedPreferencesUtils.getParam(mContext, XIAOMI_KEY, "");
        if (ValidateUtil.isNotEmpty(spKey) && (spKey.equals(album_id))) {
            return false;
        } else {
            // Appending "" turns a null id into the text "null".
            SharedPreferencesUtils.setParam(mContext, XIAOMI_KEY, album_id + "");
            return true;
        }
    }
}
