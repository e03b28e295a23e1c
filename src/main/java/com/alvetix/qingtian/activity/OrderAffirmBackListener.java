/*
 * Dialog button handler that closes the dialog, leaves the order confirmation screen, and then
 * calls AppApplication.finishAllActivities.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.app.AppApplication;

/** 返回事件 */
class OrderAffirmBackListener implements DialogInterface.OnClickListener {
	final OrderAffirmActivity activity;

	OrderAffirmBackListener(OrderAffirmActivity orderaffirmactivity) {
		activity = orderaffirmactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onBackPressed();
		((AppApplication) activity.getApplication()).finishAllActivities();
	}
}
