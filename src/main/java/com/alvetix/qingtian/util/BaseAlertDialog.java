package com.alvetix.qingtian.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 描述: 三态按钮对话框
 */
public class BaseAlertDialog extends Dialog {

	/**
	 * Protected, so only subclasses construct it. Dialog receives the subclass's context.
	 */
	protected BaseAlertDialog(Context context) {
		super(context);
	}
}
