/*
 * Abstract AppCompat base class for screens. Subclasses give their layout id, and initData has an
 * empty default, so only screens that load data need to override it.
 */
package com.syrolio.zuqiukong.base.activity;

import android.support.v7.app.AppCompatActivity;

import com.syrolio.zuqiukong.base.baseinterface.BaseActivityInterface;

/**
 * 列表页面的基类: 子类提供布局, 在initData和initView中初始化
 */
public abstract class NewBaseActivity extends AppCompatActivity implements BaseActivityInterface {

    /**
     * @return 页面的布局
     */
    protected abstract int getLayoutId();

    @Override
    public void initData() {
    }
}
