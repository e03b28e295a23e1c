/*
 * Confirm button of the dialog shown when a sign-in reply reports status -1. It closes the dialog
 * and starts login with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

//退出登陆监听点击事件
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final DrawerMenu owner; 
	
    LogoutConfirmListener(DrawerMenu drawerMenu) {
		owner = drawerMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(owner.activity, 10003);
	}
}
