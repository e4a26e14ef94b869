/*
 * Shows an about screen with three pieces: a toolbar whose back arrow closes the activity, a row
 * that copies a fixed text to the clipboard when tapped, and the app's version name read from the
 * package manager.
 */
package com.syrolio.zuqiukong.settings.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ToastUtil;

/**
 * 关于我们
 */
public class AboutZqkongActivity extends AppCompatActivity {
    /**
     * Row whose click copies the text; it is kept as a field only so the listener can be attached.
     */
    private RelativeLayout serviceRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_zqkong);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        serviceRl = (RelativeLayout) findViewById(R.id.service_rl);
        serviceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown before the copy runs, so it appears regardless of what the
                // copy step does.
                ToastUtil.showShort(AboutZqkongActivity.this, "已复制");
                // Uses the older android.text ClipboardManager, whose setText stores plain text
                // without a ClipData label.
                ClipboardManager cmb = (ClipboardManager)AboutZqkongActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("1234567890");
            }
        });

        // The back arrow and title are set only when the layout provides a toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeAsUpIndicator(R.mipmap.nav_icon_back);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle("关于我们");
        }
        // If the package lookup or view binding throws, the stack trace is printed and the version
        // view keeps its layout text.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            TextView version=(TextView) findViewById(R.id.version);
            version.setText("Version "+info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the previous
        // screen.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
