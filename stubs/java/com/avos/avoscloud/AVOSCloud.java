/*
 * Stand-in for the LeanCloud SDK (not served by any registry): the app's start calls only
 * initialize, which keeps the application context for the other stand-ins. As at a process start,
 * the current user is then read again from what the app's SharedPreferences kept.
 */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
        AVUser.forgetCurrentUser();
    }
}
