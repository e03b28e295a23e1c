package com.telrivia.city;

/**
 * A new month refreshes the day wheel with that month's days.
 */
class MonthSelectListener implements ScrollerNumberPicker.OnSelectListener {
	final DatePicker picker;

	MonthSelectListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSelected(int index, String text) {
		picker.monthIndex = index;
		picker.updateDays(Integer.parseInt(picker.getYear()), Integer.parseInt(picker.getMonth()));
		picker.handler.sendEmptyMessage(1);
	}
}
