/*
 * Dialog button handler for the address editing screen. It dismisses the dialog first, then starts
 * login from that activity with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class AddressLoginListener implements DialogInterface.OnClickListener {
    final EditAddressActivity owner; 
	
    AddressLoginListener(EditAddressActivity editAddressActivity) {
		owner = editAddressActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(owner, 10003);
	}

}
