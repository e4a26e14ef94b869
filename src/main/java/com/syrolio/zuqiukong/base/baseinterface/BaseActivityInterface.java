/*
 * Screen contract: initView sets up views and parameters, and initData loads data.
 */
package com.syrolio.zuqiukong.base.baseinterface;

public interface BaseActivityInterface {

	/**
	 * 初始化视图和参数
	 */
	void initView();
	
	/**
	 * 初始化数据
	 */
	void initData();
	
}
