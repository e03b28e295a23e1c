/*
 * Dialog button handler on the order confirmation screen that closes the dialog and starts login
 * with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

/* 登陆事件监听 */
class OrderAffirmLoginListener implements DialogInterface.OnClickListener {
	final OrderAffirmActivity activity;

	OrderAffirmLoginListener(OrderAffirmActivity orderaffirmactivity) {
		activity = orderaffirmactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(activity,
				10003);
	}
}
