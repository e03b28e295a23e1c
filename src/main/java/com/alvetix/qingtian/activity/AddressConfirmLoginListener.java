/*
 * Dialog button handler for the address editing screen. It closes the dialog, then starts the
 * login flow from that activity with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class AddressConfirmLoginListener implements DialogInterface.OnClickListener {
    final EditAddressActivity owner; 
	
    AddressConfirmLoginListener(EditAddressActivity editAddressActivity) {
		owner = editAddressActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(owner, 10003);
	}
}
