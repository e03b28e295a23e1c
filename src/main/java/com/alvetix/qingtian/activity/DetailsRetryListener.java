/*
 * Dialog button handler for the details screen that dismisses the dialog and opens login through
 * CommonUtil.startLogin with the code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class DetailsRetryListener implements DialogInterface.OnClickListener {

	final DetailsActivity activity;

	DetailsRetryListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtil.startLogin(activity, 10003);
	}

}
