/*
 * Fragment contract: initView receives the view, and initData loads data.
 */
package com.syrolio.zuqiukong.base.baseinterface;

import android.view.View;

public interface BaseFragmentInterface {

	/**
	 * 初始化参数
	 */
	void initView(View view);
	
	/**
	 * 初始化数据
	 */
	void initData();
}
