package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handles what == 1 from SmsOutboxObserver, which carries the recipient address. The first SMS
 * share is reported with code "19" and the observer is unregistered; isSharing keeps it to one
 * report per screen.
 */
class TradingSuccessHandler extends Handler {

	final TradingSuccessActivity activity;

	TradingSuccessHandler(TradingSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isSharing) {
			activity.isSharing = true;
			activity.loadingDialog.show();
			activity.payReporter.submitShare(activity, 0, "19", activity.rebateType + "");
			if (activity.smsObserver != null) {
				activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
				activity.smsObserver = null;
			}
		}
	}
}
