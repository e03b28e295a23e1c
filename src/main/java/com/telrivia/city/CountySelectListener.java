/*
 * Stores the county wheel's new index in CityPicker and sends message 1, so PickerHandler notifies
 * the selecting listener.
 */
package com.telrivia.city;

/**
 * Notes the county picked.
 */
class CountySelectListener implements ScrollerNumberPicker.OnSelectListener {
	final CityPicker picker;

	CountySelectListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSelected(int index, String text) {
		picker.countyIndex = index;
		picker.handler.sendEmptyMessage(1);
	}
}
