/*
 * Empty Dialog base to be subclassed, constructible only through its protected constructor.
 */
package com.alvetix.qingtian.util;

import android.app.Dialog;

/**
 * 描述: 文本对话框基类
 */
public class BaseTextDialog extends Dialog {

	protected BaseTextDialog() {
		super(null);
	}
}
