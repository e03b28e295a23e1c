/*
 * Dialog subclass whose only constructor passes a null context to Dialog.
 */
package com.alvetix.qingtian.util;

import android.app.Dialog;

/**
 * 一个空的对话框。
 */
public class BlankDialog extends Dialog {

	protected BlankDialog() {
		super(null);
	}
}
