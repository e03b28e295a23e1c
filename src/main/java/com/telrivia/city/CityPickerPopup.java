package com.telrivia.city;

import android.content.Context;

/**
 * Popup with a CityPicker. "确定" hands over "Province-City-County".
 */
public class CityPickerPopup extends PickerPopup {

	private final CityPicker cityPicker;

	public CityPickerPopup(Context context) {
		super(context);
		cityPicker = new CityPicker(context);
		// built in code, not inflated: the picker fills its wheels here
		cityPicker.onFinishInflate();
		setPicker(context, cityPicker);
	}

	public void setOnCitySelectListener(StringCallback callback) {
		this.callback = callback;
	}

	@Override
	String getValue() {
		return cityPicker.getSelectedResult();
	}
}
