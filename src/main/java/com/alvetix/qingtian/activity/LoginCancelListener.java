/*
 * Only closes the dialog. No login starts and the drawer panel stays as it was.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

//用户未登录监听点击事件取消（注册登陆弹出框）
class LoginCancelListener implements DialogInterface.OnClickListener {
    final DrawerMenu owner; 
	
    LoginCancelListener(DrawerMenu drawerMenu) {
		owner = drawerMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
