/*
 * Setup contract without arguments: one method prepares the views, the other prepares the data.
 */
package com.yl.wenling.interf;

public interface BaseViewInterface {

	/**
	 * 初始化View
	 */
	void initView();
	
	/**
	 * 初始化数据
	 */
	void initData();
}
