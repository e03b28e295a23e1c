package com.telrivia.city;

import android.os.Handler;
import android.os.Message;

/**
 * Passes DatePicker's "selection changed" message on to its DateSelectListener, if any.
 */
class DateHandler extends Handler {
	final DatePicker picker;

	DateHandler(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (picker.selectingListener != null) {
			picker.selectingListener.selected(true);
		}
	}
}
