/*
 * Closes the billing details dialog when its button is pressed, leaving the screen and the bill
 * untouched.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class BillingDismissClickListener implements DialogInterface.OnClickListener {

	final BillingDetailsActivity activity;

	BillingDismissClickListener(BillingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
