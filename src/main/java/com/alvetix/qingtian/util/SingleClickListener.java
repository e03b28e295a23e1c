/*
 * Forwards a tap on the single button to the builder's positive callback, passing the built dialog
 * and BUTTON_POSITIVE; the callback is read from the builder on every click.
 */
package com.alvetix.qingtian.util;

import android.content.DialogInterface;
import android.view.View;

/**
 * 描述: 一个按钮对话框监听类
 */
class SingleClickListener implements View.OnClickListener {

	/** 调用该点击监听器的对话框 */
	private final CustomDialog dialog;

	/** 对话框构造类 */
	final SingleButtonDialogBuilder builder;

	/**
	 * 构造器
	 *
	 * @param builder 一个按钮对话框构造类
	 * @param dialog 普通对话框
	 */
	SingleClickListener(SingleButtonDialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
