/*
 * Closes a dialog on the charge-card list and goes back only when pageNo is 1, which a pull
 * refresh sets and a load-more clears to 0.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ChargeCardsListBackListener implements DialogInterface.OnClickListener {

	final ChargeCardsListActivity activity;

	ChargeCardsListBackListener(ChargeCardsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.pageNo == 1) {
			activity.onBackPressed();
		}
	}

}
