/*
 * Dialog button handler that confirms a bill: it closes the dialog, records an analytics event,
 * then starts settlement.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class BillingConfirmClickListener implements DialogInterface.OnClickListener {

	final BillingDetailsActivity activity;

	BillingConfirmClickListener(BillingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MobclickAgent.onEvent(activity, "confirmBill");
		// The bill number, card number and amount all come from the activity's current bill, which
		// must be set before this runs.
		activity.billApi.settleBill(activity, 9, activity.bill.getBillNo(), activity.bill.getCardNo(),
				activity.bill.getAmount(), "1");
	}
}
