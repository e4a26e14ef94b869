/*
 * Activity whose onCreate only calls the superclass and sets no content view.
 */
package com.syrolio.zuqiukong.login.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * 找回密码
 */
public class FindPassword extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
