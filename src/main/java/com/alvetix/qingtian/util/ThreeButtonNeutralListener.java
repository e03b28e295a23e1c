/*
 * Forwards a tap on the neutral button to the builder's neutral callback, passing the built dialog
 * and BUTTON_NEUTRAL, and reads the callback from the builder at click time.
 */
package com.alvetix.qingtian.util;

import android.content.DialogInterface;
import android.view.View;

/**
 * 描述: 为三态按钮对话框的中间按钮添加点击监听器
 */
class ThreeButtonNeutralListener implements View.OnClickListener {

	/** 调用该点击监听器的对话框 */
	private final CustomDialog dialog;

	/** 对话框构造类 */
	final ThreeButtonDialogBuilder builder;

	/**
	 * 构造器
	 *
	 * @param builder 三态按钮对话框构造类
	 * @param dialog 三态按钮对话框
	 */
	ThreeButtonNeutralListener(ThreeButtonDialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}
}
