/*
 * Caches the single name TextView of a city row for OfflineCityAdapter.getView.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

class CityViewHolder {

	TextView nameView;
	
}
