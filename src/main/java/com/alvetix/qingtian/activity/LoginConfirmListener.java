/*
 * Confirm button of checkLogin's prompt. It closes the dialog and starts login from the drawer's
 * activity with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class LoginConfirmListener implements DialogInterface.OnClickListener {
    final DrawerMenu owner; 
	
    LoginConfirmListener(DrawerMenu drawerMenu) {
		owner = drawerMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(owner.activity, 10003);
	}
}
