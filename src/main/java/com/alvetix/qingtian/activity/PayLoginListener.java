/*
 * Closes the dialog, then starts login from the payment entry screen with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class PayLoginListener implements DialogInterface.OnClickListener {
    final EnterPayActivity owner; 
	
    PayLoginListener(EnterPayActivity enterPayActivity) {
		owner = enterPayActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(owner, 10003);
	}
}
