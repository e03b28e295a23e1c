/*
 * Empty Dialog base for subclasses; it has only a protected no-argument constructor.
 */
package com.alvetix.qingtian.util;

import android.app.Dialog;

/**
 * 描述: 一个按钮提示对话框基类
 */
public class BaseSingleDialog extends Dialog {

	protected BaseSingleDialog() {
		super(null);
	}
}
