package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

/**
 * On the UI thread, sends one bill status query per tick of WaitingOkPollingTask; the reply goes
 * to WaitingOkActivity.onResult.
 */
class WaitingOkHandler extends Handler {
	final WaitingOkActivity activity;

	WaitingOkHandler(WaitingOkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && activity.polling && activity.requester != null) {
			activity.pollCount++;
			activity.requester.queryBillStatus(activity, 0, activity.billId);
		}
	}
}
