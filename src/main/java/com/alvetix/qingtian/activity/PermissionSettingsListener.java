/*
 * Dialog click handler for BackShopActivity that dismisses the dialog and starts the login flow
 * through CommonUtil.startLogin with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class PermissionSettingsListener implements DialogInterface.OnClickListener {
	final BackShopActivity activity;
	
	PermissionSettingsListener(BackShopActivity parent) {
		
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(activity, 10003);
	}
	
}
