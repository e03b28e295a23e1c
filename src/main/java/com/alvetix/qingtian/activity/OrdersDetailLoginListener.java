package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

/** 登陆事件监听器 */
class OrdersDetailLoginListener implements DialogInterface.OnClickListener {
	final MyOrdersDetailActivity activity;

	OrdersDetailLoginListener(MyOrdersDetailActivity myordersdetailactivity) {
		activity = myordersdetailactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The detail query is sent again when the login screen returns (onActivityResult).
		CommonUtil.startLogin(activity,
				10003);
	}
}
