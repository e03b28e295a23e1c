/*
 * Closes the dialog, then runs the payment screen's own back handling, just as a back press would.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class PayExitListener implements DialogInterface.OnClickListener {
    final EnterPayActivity owner; 
	
    PayExitListener(EnterPayActivity enterPayActivity) {
		owner = enterPayActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.onBackPressed();
	}
}
