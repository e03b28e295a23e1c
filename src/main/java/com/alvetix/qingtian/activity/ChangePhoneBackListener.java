/*
 * Dialog button handler for the change-phone screen: closes the dialog, then acts as if the back
 * key were pressed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ChangePhoneBackListener implements DialogInterface.OnClickListener {

	final ChangePhoneActivity activity;

	ChangePhoneBackListener(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onBackPressed();
	}

}
