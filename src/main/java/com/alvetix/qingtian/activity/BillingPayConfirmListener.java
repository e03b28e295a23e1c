package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * Confirm button of the pay dialog: settles the bill (type "1") with the values the detail reply
 * stored, billId in title, offlinePay in bankName and balancePay in avatar, as the cancel button
 * sends them with type "0".
 */
class BillingPayConfirmListener implements DialogInterface.OnClickListener {

	final BillingDetailsActivity activity;

	BillingPayConfirmListener(BillingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MobclickAgent.onEvent(activity, "confirmBill");
		activity.billApi.settleBill(activity, 9, activity.bill.getTitle(), activity.bill.getBankName(),
				activity.bill.getAvatar(), "1");
	}
}
