/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package com.alvetix.qingtian.view;

import android.content.DialogInterface;

class HideClickListener implements
		android.content.DialogInterface.OnClickListener

{

	final StationDetailPopup owner;

	HideClickListener(StationDetailPopup popup) {
		owner = popup;

	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
