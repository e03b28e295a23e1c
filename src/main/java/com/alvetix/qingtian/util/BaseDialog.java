package com.alvetix.qingtian.util;

import android.app.Dialog;
import android.content.Context;

/**
 * The constructor is protected, so only subclasses create it, and they pass their Context on to
 * Dialog.
 */
public class BaseDialog extends Dialog {
	
	protected BaseDialog(Context context) {
		super(context);
	}

}
