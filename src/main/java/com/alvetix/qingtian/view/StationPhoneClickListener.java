package com.alvetix.qingtian.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Neutral button of the call dialog: closes it and dials the station's own phone number.
 */
class StationPhoneClickListener implements
		android.content.DialogInterface.OnClickListener

{

	final StationDetailPopup owner;

	StationPhoneClickListener(StationDetailPopup popup) {
		owner = popup;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + owner.station.getPoiPhone()));
		owner.activity.startActivity(intent);
	}
}
