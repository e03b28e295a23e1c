/*
 * Dialog button handler for the user-info edit screen: closes the dialog, then triggers the
 * activity's back navigation.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ChangeUserInfoBackListener implements DialogInterface.OnClickListener {

	final ChangeUserInfoActivity activity;

	ChangeUserInfoBackListener(ChangeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onBackPressed();
	}

}
