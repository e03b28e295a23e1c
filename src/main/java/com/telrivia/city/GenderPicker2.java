package com.telrivia.city;

import android.content.Context;

/**
 * Popup with a GenderPicker preset to "男" or "女" (anything else starts at "男"). "确定" hands over
 * the server's sex code: "1" for 男, "2" for 女.
 */
public class GenderPicker2 extends PickerPopup {

	private final GenderPicker genderPicker;

	public GenderPicker2(Context context, String gender) {
		super(context);
		genderPicker = new GenderPicker(context);
		genderPicker.setCurrentDate(gender);
		// built in code, not inflated: the picker fills its wheel here
		genderPicker.onFinishInflate();
		setPicker(context, genderPicker);
	}

	public void setOnPickListener(StringCallback callback) {
		this.callback = callback;
	}

	public void setOnSubmitListener(StringCallback callback) {
		this.callback = callback;
	}

	@Override
	String getValue() {
		return "女".equals(genderPicker.getGender()) ? "2" : "1";
	}
}
