/*
 * Dialog click handler for BackShopActivity that dismisses the dialog and then always runs the
 * activity's back navigation.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final BackShopActivity activity;
	
	ExitDialogListener(BackShopActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onBackPressed();
	}
	
}
