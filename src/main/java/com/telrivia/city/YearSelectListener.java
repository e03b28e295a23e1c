package com.telrivia.city;

/**
 * A new year refreshes the day wheel (February's length).
 */
class YearSelectListener implements ScrollerNumberPicker.OnSelectListener {
	final DatePicker picker;

	YearSelectListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSelected(int index, String text) {
		picker.yearIndex = index;
		picker.updateDays(Integer.parseInt(picker.getYear()), Integer.parseInt(picker.getMonth()));
		picker.handler.sendEmptyMessage(1);
	}
}
