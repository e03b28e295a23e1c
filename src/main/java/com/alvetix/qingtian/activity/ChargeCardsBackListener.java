/*
 * Dialog button handler for the charge-cards screen that closes the dialog and then leaves through
 * onBackPressed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ChargeCardsBackListener implements DialogInterface.OnClickListener {

	final ChargeCardsActivity activity;

	ChargeCardsBackListener(ChargeCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onBackPressed();
	}
}
