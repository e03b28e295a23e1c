/*
 * Attached to CityPicker's city wheel, it refills the county wheel for the new city, resets it to
 * its first county, and signals PickerHandler.
 */
package com.telrivia.city;

/**
 * A new city fills the county wheel with its counties.
 */
class CitySelectListener implements ScrollerNumberPicker.OnSelectListener {
	final CityPicker picker;

	CitySelectListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSelected(int index, String text) {
		// An unchanged city keeps the current county choice.
		if (index == picker.cityIndex) {
			return;
		}
		picker.cityIndex = index;
		picker.countyPicker.setData(picker.addressHelper.buildCountyData(picker.countyMap, text));
		picker.countyPicker.setDefault(0);
		picker.countyIndex = 0;
		picker.handler.sendEmptyMessage(1);
	}
}
