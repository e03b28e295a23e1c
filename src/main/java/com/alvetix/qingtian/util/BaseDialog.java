package com.alvetix.qingtian.util;

import android.app.Dialog;

/**
 * The constructor is protected, so only subclasses create it, and they pass no Context to Dialog.
 */
public class BaseDialog extends Dialog {
	
	protected BaseDialog() {
		super(null);
	}

}
