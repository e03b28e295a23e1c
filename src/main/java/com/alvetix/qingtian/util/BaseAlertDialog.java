package com.alvetix.qingtian.util;

import android.app.Dialog;

/**
 * 描述: 三态按钮对话框
 */
public class BaseAlertDialog extends Dialog {

	/**
	 * Protected, so only subclasses construct it. Dialog receives a null context.
	 */
	protected BaseAlertDialog() {
		super(null);
	}
}
