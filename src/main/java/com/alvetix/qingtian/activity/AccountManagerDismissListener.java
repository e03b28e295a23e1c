/*
 * Closes the dialog whose button was pressed; which button fired is ignored, so any button simply
 * dismisses it.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class AccountManagerDismissListener implements DialogInterface.OnClickListener {

	final AccountManager manager;

	AccountManagerDismissListener(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
