/*
 * Dialog button handler that only closes the dialog and leaves the order confirmation screen open.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/** 退出事件监听 */
class OrderAffirmDismissListener implements DialogInterface.OnClickListener {
	final OrderAffirmActivity activity;

	OrderAffirmDismissListener(OrderAffirmActivity orderaffirmactivity) {
		activity = orderaffirmactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
