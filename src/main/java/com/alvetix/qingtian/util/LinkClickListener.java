/*
 * Forwards a click on the link text view to the link callback stored in LinkDialogBuilder, passing
 * the built dialog and BUTTON_POSITIVE.
 */
package com.alvetix.qingtian.util;

import android.content.DialogInterface;
import android.view.View;

/**
 * 描述: 链接对话框正向按钮监听类
 */
class LinkClickListener implements View.OnClickListener {

	/** 调用该点击监听器的对话框 */
	private final CustomDialog dialog;

	/** 对话框构造类 */
	final LinkDialogBuilder builder;

	/**
	 * 构造器
	 *
	 * @param builder 链接对话框构造类
	 * @param dialog 普通对话框
	 */
	LinkClickListener(LinkDialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The callback is read from the builder on each click, not captured when this listener was
		// built.
		builder.linkListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
