package com.telrivia.city;

/**
 * A new province fills the city wheel with its cities and the county wheel with the first city's
 * counties.
 */
class ProvinceSelectListener implements ScrollerNumberPicker.OnSelectListener {
	final CityPicker picker;

	ProvinceSelectListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onSelected(int index, String text) {
		if (index == picker.provinceIndex) {
			return;
		}
		picker.provinceIndex = index;
		picker.cityPicker.setData(picker.addressHelper.buildCityData(picker.cityMap, text));
		picker.cityPicker.setDefault(0);
		picker.cityIndex = 0;
		picker.countyPicker.setData(picker.addressHelper.buildCountyData(picker.countyMap,
				picker.cityPicker.getSelectedText()));
		picker.countyPicker.setDefault(0);
		picker.countyIndex = 0;
		picker.handler.sendEmptyMessage(1);
	}
}
