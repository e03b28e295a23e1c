/*
 * Empty Dialog base meant to be subclassed; its only constructor is protected.
 */
package com.alvetix.qingtian.util;

import android.app.Dialog;

/**
 * 描述: 通用提示对话框
 */
public class BaseOptionDialog extends Dialog {

	protected BaseOptionDialog() {
		super(null);
	}
}
