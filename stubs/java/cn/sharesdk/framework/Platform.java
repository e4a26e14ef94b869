/*
 * Stand-in for ShareSDK's Platform (a sharing and sign-in service on a device, not rebuilt). No
 * platform client is installed here, so the platform's own sign-in page is a plain dialog asking
 * for the account, and a share is sent once the user confirmed it in the one-key share page. The
 * listener hears what happened: onComplete, onCancel, or onError when there is nothing to act on.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 2;

    /** How long a sign-in stays valid. */
    private static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;

    private final String name;
    private final String nicknameKey;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name, String nicknameKey) {
        this.name = name;
        this.nicknameKey = nicknameKey;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getToken() != null && System.currentTimeMillis() < db.getExpiresTime();
    }

    public void removeAccount() {
        db.clear();
    }

    /** There is no client app to sign in through here, so either way the sign-in page is used. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the signed-in user; without a valid sign-in the sign-in page comes first. The page
     * is a dialog on the Activity given to ShareSDK.initSDK.
     */
    public void showUser(String account) {
        if (isValid()) {
            reportUser();
            return;
        }
        Context context = ShareSDK.getContext();
        if (!(context instanceof Activity)) {
            error(ACTION_USER_INFOR, new IllegalStateException("ShareSDK.initSDK was given no Activity"));
            return;
        }
        final EditText input = new EditText(context);
        input.setHint(name + " 帐号");
        if (account != null) {
            input.setText(account);
        }
        new AlertDialog.Builder(context)
                .setTitle("登录 " + name)
                .setView(input)
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String user = input.getText().toString().trim();
                        if (user.isEmpty()) {
                            error(ACTION_USER_INFOR, new IllegalArgumentException("no account given"));
                            return;
                        }
                        db.put(UUID.randomUUID().toString(), System.currentTimeMillis() + TOKEN_LIFETIME, user);
                        reportUser();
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
                        if (listener != null) {
                            listener.onCancel(Platform.this, ACTION_USER_INFOR);
                        }
                    }
                })
                .show();
    }

    /**
     * Sends what the share page confirmed. Without text, a link or an existing image there is
     * nothing to send, and the listener gets onError; otherwise the share is kept in
     * ShareSDK's record and reported complete with what was sent.
     */
    public void share(ShareParams params) {
        HashMap<String, Object> sent = params.toMap();
        String imagePath = (String) sent.get("imagePath");
        boolean hasImage = imagePath != null && new File(imagePath).isFile();
        if (isBlank(sent.get("text")) && isBlank(sent.get("url")) && !hasImage) {
            error(ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            return;
        }
        ShareSDK.record(this, params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, sent);
        }
    }

    private void reportUser() {
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put(nicknameKey, db.getUserId());
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }

    private void error(int action, Throwable t) {
        if (listener != null) {
            listener.onError(this, action, t);
        }
    }

    private static boolean isBlank(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    /** What is shared: title, titleUrl, text, imagePath, url, comment, site, siteUrl. */
    public static class ShareParams {

        private final HashMap<String, Object> values;

        public ShareParams(HashMap<String, Object> values) {
            this.values = new HashMap<String, Object>(values);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(values);
        }
    }
}
