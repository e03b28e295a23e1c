/*
 * Stores the day wheel's new index in DatePicker and sends message 1, so DateHandler notifies its
 * listener.
 */
package com.telrivia.city;

/**
 * Notes the day picked.
 */
class DaySelectListener implements ScrollerNumberPicker.OnSelectListener {
	final DatePicker picker;

	DaySelectListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSelected(int index, String text) {
		picker.dayIndex = index;
		picker.handler.sendEmptyMessage(1);
	}
}
