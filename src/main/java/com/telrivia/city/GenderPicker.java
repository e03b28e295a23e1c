/*
 * Single-wheel picker with two gender labels. The list is filled in the constructor and loaded
 * into the wheel at selectedIndex in onFinishInflate. setCurrentDate only moves selectedIndex.
 */
package com.telrivia.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 产品说明：性别选择器，滚轮内容为：男、女
 * 
 * 
 */
public class GenderPicker extends LinearLayout {

	private ArrayList<String> genders = new ArrayList();
	private ScrollerNumberPicker genderPicker;
	private int selectedIndex = 0;

	public GenderPicker(Context context) {
		super(context);
		addGenders();

	}

	public GenderPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		addGenders();
	}

	private void addGenders() {
		genders.add("男");
		genders.add("女");
	}

	public String getGender() {
		return genderPicker.getSelectedText();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(
				com.alvetix.qingtian.R.layout.comment_gender_select_layout,
				this);
		genderPicker = (ScrollerNumberPicker) findViewById(com.alvetix.qingtian.R.id.gender_select_gender);
		genderPicker.setData(genders);
		genderPicker.setDefault(selectedIndex);
	}

	/**
	 * Any other string keeps the previous position. Because setDefault runs only in
	 * onFinishInflate, a change made after inflation does not move the wheel.
	 */
	public void setCurrentDate(String date) {

		if ("男".equals(date)) {
			selectedIndex = 0;
		}
		if ("女".equals(date)) {
			selectedIndex = 1;
		}

	}

}
