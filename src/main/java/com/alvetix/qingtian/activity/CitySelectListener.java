/*
 * Copies the value reported by the city picker straight into the address screen's area text.
 * Concatenating with an empty string renders a null value as the text null.
 */
package com.alvetix.qingtian.activity;

import com.telrivia.city.StringCallback;

//选择地址点击三级省市区
class CitySelectListener implements StringCallback {
    final EditAddressActivity owner; 
	
    CitySelectListener(EditAddressActivity editAddressActivity) {
		owner = editAddressActivity;
	}

	@Override
	public void onValueSelected(String city) {
		owner.areaView.setText(""+ city);
	}

}
