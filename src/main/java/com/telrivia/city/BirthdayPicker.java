package com.telrivia.city;

import android.content.Context;

/**
 * Popup with a DatePicker set to the given "yyyy-MM-dd" date (today when empty). "确定" hands over
 * the picked date as "yyyy-MM-dd".
 */
public class BirthdayPicker extends PickerPopup {

	private final DatePicker datePicker;

	public BirthdayPicker(Context context, String date) {
		super(context);
		datePicker = new DatePicker(context);
		// built in code, not inflated: the picker fills its wheels here
		datePicker.onFinishInflate();
		datePicker.setCurrentDate(date);
		setPicker(context, datePicker);
	}

	public void setOnPickListener(StringCallback callback) {
		this.callback = callback;
	}

	public void setOnSubmitListener(StringCallback callback) {
		this.callback = callback;
	}

	@Override
	String getValue() {
		return datePicker.getSelectedResult();
	}
}
