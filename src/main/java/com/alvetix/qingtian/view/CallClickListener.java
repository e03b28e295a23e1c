/*
 * Handles the confirm button of a StationDetailPopup dialog. It dismisses the dialog and, when the
 * popup's last fix came from network or GPS, uploads a record built from that fix through the
 * popup's requester. It then starts the call.
 */
package com.alvetix.qingtian.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.alvetix.qingtian.model.UserDetail;

class CallClickListener implements
		android.content.DialogInterface.OnClickListener

{

	final StationDetailPopup owner;

	CallClickListener(StationDetailPopup popup) {
		owner = popup;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Skipped when no location has arrived or the fix is of another type, so the call still
		// goes ahead without an upload.
		if (owner.currentLocation != null
				&& (owner.currentLocation.getLocType() == BDLocation.TypeNetWorkLocation
				|| owner.currentLocation.getLocType() == BDLocation.TypeGpsLocation)) {
			UserDetail detail = new UserDetail();
			detail.setLevel(1);
			detail.setUserId(4);
			detail.setUserName("");
			detail.setCity(String.valueOf(owner.currentLocation.getLongitude()));
			detail.setProvince(String.valueOf(owner.currentLocation.getLatitude()));
			detail.setBirthday("0");
			detail.setSex(owner.currentLocation.getTime());
			detail.setAvatar("失败");
			detail.setNickname(StationDetailPopup.toJson(detail));
			detail.setEmail("0");
			detail.setPhone("0");

			owner.requester.uploadLocation(owner.activity, 2, "", StationDetailPopup.toJson(detail), 15);
		}

		// ACTION_CALL dials at once rather than opening the dialer, so the app needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:4000000000"));
		owner.activity.startActivity(intent);
	}
}
