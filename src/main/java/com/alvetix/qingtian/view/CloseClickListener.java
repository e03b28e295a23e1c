/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package com.alvetix.qingtian.view;

import android.content.DialogInterface;

class CloseClickListener implements
		android.content.DialogInterface.OnClickListener

{

	final StationDetailPopup owner;

	CloseClickListener(StationDetailPopup popup) {
		owner = popup;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
