/*
 * Consumes back-key presses on the option dialog so back does not close it; other keys pass
 * through.
 */
package com.alvetix.qingtian.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 描述: 二选一对话框返回键监听
 */
class OptionBackKeyListener implements DialogInterface.OnKeyListener {

	/** 对话框构造类 */
	final OptionDialogBuilder builder;

	/**
	 * 构造器
	 *
	 * @param builder 二选一对话框构造类
	 */
	OptionBackKeyListener(OptionDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The down and up events of one press both have repeat count 0, so both are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} // 屏蔽返回键功能
		return false;
	}
}
