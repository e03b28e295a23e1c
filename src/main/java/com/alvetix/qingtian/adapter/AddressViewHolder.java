/*
 * Holds the five child views of one address row, so AddressAdapter finds them once per inflated
 * row and reuses them when the row is recycled.
 */
package com.alvetix.qingtian.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class AddressViewHolder {
	final AddressAdapter adapter;
	TextView nameView;
	TextView idView;
	TextView addressView;
	TextView zipView;
	CheckBox checkBox;
	AddressViewHolder(AddressAdapter adapter){
		this.adapter = adapter;
	}
}
