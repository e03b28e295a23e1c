/*
 * Dialog button handler for the details screen: closes the dialog, then navigates back with
 * onBackPressed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class DetailsBackListener implements DialogInterface.OnClickListener {

	final DetailsActivity activity;

	DetailsBackListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onBackPressed();
	}

}
