/*
 * Closes the dialog on the charge-cards screen and starts login through CommonUtil.startLogin,
 * handing over the activity and the code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class ChargeCardsRetryListener implements DialogInterface.OnClickListener {
	final ChargeCardsActivity activity;

	ChargeCardsRetryListener(ChargeCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(activity, 10003);
	}

}
