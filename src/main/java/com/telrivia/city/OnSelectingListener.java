package com.telrivia.city;

/**
 * Told by CityPicker (through PickerHandler) each time a wheel has settled on a new entry.
 */
public interface OnSelectingListener {
	void selected(boolean selected);
}
