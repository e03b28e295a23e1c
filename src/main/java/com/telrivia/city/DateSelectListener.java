package com.telrivia.city;

/**
 * Told by DatePicker (through DateHandler) each time a wheel has settled on a new entry.
 */
public interface DateSelectListener {
	void selected(boolean selected);
}
