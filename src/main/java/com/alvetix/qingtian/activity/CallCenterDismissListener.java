/*
 * Dismiss handler for a call-center dialog: a click on its view closes the dialog given at
 * construction, with no other effect.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;

class CallCenterDismissListener implements View.OnClickListener {

	final CallCenterActivity activity;
	private final AlertDialog dialog;

	CallCenterDismissListener(CallCenterActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
