package com.telrivia.city;

import android.os.Handler;
import android.os.Message;

/**
 * Passes CityPicker's "selection changed" message on to its OnSelectingListener, if any.
 */
class PickerHandler extends Handler {
	final CityPicker picker;

	PickerHandler(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (picker.selectingListener != null) {
			picker.selectingListener.selected(true);
		}
	}
}
