package com.syrolio.zuqiukong.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.utils.ImageLoaderFactory;

/**
 * 清理缓存确认框（对话框样式的Activity）。确定后清理图片缓存，返回结果码1；取消则不返回结果
 */
public class CleanCacheDialog extends Activity implements View.OnClickListener {

    private static final int RESULT_CLEANED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clean_cache);
        findViewById(R.id.dialog_clean_cache_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_clean_cache_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_clean_cache_confirm) {
            ImageLoaderFactory.clearCache(this);
            setResult(RESULT_CLEANED);
        }
        finish();
    }
}
