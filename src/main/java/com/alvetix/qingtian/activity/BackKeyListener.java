/*
 * Key listener for a HomeActivity dialog that consumes Back key events whose repeat count is 0, so
 * the hardware Back key cannot close the dialog.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 后退按钮（物理按钮）事件监听
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final HomeActivity activity;

	BackKeyListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Repeated key events and all other keys return false and get the dialog's default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			return true;

		return false;
	}
}
