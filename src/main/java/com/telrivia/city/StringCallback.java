package com.telrivia.city;

/**
 * Receives the value picked in a picker popup: "yyyy-MM-dd" (BirthdayPicker), "1"/"2" for
 * male/female (GenderPicker2), "Province-City-County" (CityPickerPopup).
 */
public interface StringCallback {
	void onValueSelected(String valueText);
}
