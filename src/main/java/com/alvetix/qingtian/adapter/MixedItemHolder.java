/*
 * Keeps the four views of a product row so MixedItemAdapter can rebind recycled rows without
 * findViewById, and also keeps that adapter.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class MixedItemHolder {
	TextView priceView;
	TextView subtitleView;
	TextView titleView;
	NetworkImageView imageView;
	final MixedItemAdapter adapter;

	MixedItemHolder(MixedItemAdapter adapter) {
		this.adapter = adapter;
	}
}
