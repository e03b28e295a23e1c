/*
 * Handles the call button in a call-center dialog: it closes the dialog and, once a location has
 * arrived, dials the stored number directly. For a usable fix it first uploads the longitude,
 * latitude and fix time, packed into UserDetail fields and sent as JSON.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvetix.qingtian.model.UserDetail;
import com.alvetix.qingtian.view.StationDetailPopup;

class CallCenterCallClickListener implements View.OnClickListener {

	final CallCenterActivity activity;
	private final AlertDialog dialog;
	private final String phoneNumber;

	CallCenterCallClickListener(CallCenterActivity activity, AlertDialog dialog, String phoneNumber) {
		this.activity = activity;
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Without a location yet, nothing is dialled at all, not just the upload skipped.
		if (null != activity.location) {
			// 161: network fix, 61: GPS fix
			if (161 == activity.location.getLocType() || 61 == activity.location.getLocType()) {
				UserDetail ud = new UserDetail();
				ud.setLevel(1);
				ud.setUserId(4);
				ud.setUserName("");
				ud.setCity(String.valueOf(activity.location.getLongitude()));
				ud.setProvince(String.valueOf(activity.location.getLatitude()));
				ud.setBirthday("0");
				ud.setSex(activity.location.getTime());
				ud.setAvatar("失败");
				// The first serialisation is stored in the nickname, so the uploaded JSON embeds
				// it a second time.
				ud.setNickname(StationDetailPopup.toJson(ud));
				ud.setEmail("0");
				ud.setPhone("0");
				activity.requester.uploadLocation(activity, 2, "", StationDetailPopup.toJson(ud), 18);
			}
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
			activity.startActivity(intent);
		}
	}

}
