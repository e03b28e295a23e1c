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
		CommonUtil.startLogin(activity,
				10003);
		// The detail query is fired right after login starts, without waiting for its result.
		activity.apiRequest.queryOrderDetail(activity, activity.orderId, 9);
	}
}
