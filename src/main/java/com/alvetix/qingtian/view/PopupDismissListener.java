/*
 * When the popup closes, stops its location client and reports the collect checkbox state and
 * station index to the callback. Each step is skipped when its target is null.
 */
package com.alvetix.qingtian.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final StationDetailPopup owner;

	PopupDismissListener(StationDetailPopup popup) {
		owner = popup;

	}

	@Override
	public void onDismiss() {
		if (owner.locationClient != null) {
			owner.locationClient.stop();
		}
		if (owner.callback != null) {
			owner.callback.onSettingChanged(owner.collectCheckBox.isChecked(),
					owner.stationIndex);
		}

	}
}
