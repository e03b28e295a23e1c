/*
 * Dialog button handler for the billing screen that closes the dialog and sends the user to login
 * through CommonUtil.startLogin with the code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class BillingRetryClickListener implements DialogInterface.OnClickListener {

	final BillingDetailsActivity activity;

	BillingRetryClickListener(BillingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(activity, 10003);
	}

}
