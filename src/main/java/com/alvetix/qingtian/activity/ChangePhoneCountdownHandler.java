/*
 * On each message 1, shows the remaining seconds on the send-code button and counts the activity's
 * countdownSeconds down by one.
 */
package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

import com.alvetix.qingtian.R;

class ChangePhoneCountdownHandler extends Handler {

	final ChangePhoneActivity activity;

	ChangePhoneCountdownHandler(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.sendCodeButton.setText(String.valueOf(activity.countdownSeconds) + "秒");
			// At zero, the resend text replaces the count, the button works again, and an empty
			// code field gets its hint back.
			if (activity.countdownSeconds == 0) {
				activity.sendCodeButton.setText(R.string.resend);
				activity.sendCodeButton.setClickable(true);
				if (activity.verifyCodeEdit.getText().toString().trim().equals("")) {
					activity.verifyCodeEdit.setHint(R.string.verify_code);
				}
			}
			activity.countdownSeconds--;
			// The counter goes from 0 to -1 and is reset to 60 for the next countdown.
			if (activity.countdownSeconds < 0) {
				activity.countdownSeconds = 60;
			}
			break;
		default:
			break;
		}
	}
}
