package com.common.act.base;

import android.view.View;

/**
 * 按钮点击回调接口
 * 
 */
public interface CO_OnBtnChickListener {
	
	/** 
	 * 左侧按钮点击事件
	 * @param v 按钮对象
	 */
	public void onLeftBtnClick(View v);
	
	/** 
	 * 右侧按钮点击事件
	 * @param v 按钮对象
	 */
	public void onRightBtnClick(View v);

}
