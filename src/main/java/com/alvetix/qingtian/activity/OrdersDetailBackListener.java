/*
 * Dialog button handler that closes the dialog and then leaves the order detail screen through
 * onBackPressed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/** 返回监听器 */
class OrdersDetailBackListener implements DialogInterface.OnClickListener {
	final MyOrdersDetailActivity activity;

	OrdersDetailBackListener(MyOrdersDetailActivity myordersdetailactivity) {
		activity = myordersdetailactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onBackPressed();
	}
}
