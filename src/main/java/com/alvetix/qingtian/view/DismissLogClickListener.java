/*
 * Dialog button handler that dismisses the dialog, then calls CommonUtil.startLogin with the
 * owning popup's activity and the code 10003.
 */
package com.alvetix.qingtian.view;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class DismissLogClickListener implements
		android.content.DialogInterface.OnClickListener

{

	final StationDetailPopup owner;

	DismissLogClickListener(StationDetailPopup popup) {
		owner = popup;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil
				.startLogin(owner.activity, 10003);

	}
}
