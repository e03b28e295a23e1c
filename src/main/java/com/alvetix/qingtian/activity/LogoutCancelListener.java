/*
 * Cancel button of the dialog shown after a sign-in reply with status -1. It only closes the
 * dialog.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final DrawerMenu owner; 
	
    LogoutCancelListener(DrawerMenu drawerMenu) {
		owner = drawerMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
