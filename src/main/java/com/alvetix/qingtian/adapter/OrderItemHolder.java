/*
 * Holds the seven views of an order row, looked up once by OrderItemAdapter when the row is
 * inflated, plus that adapter.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class OrderItemHolder {
	TextView countView;
	TextView deleteView;
	TextView detailView;
	TextView priceView;
	TextView subtitleView;
	TextView titleView;
	NetworkImageView imageView;
	final OrderItemAdapter adapter;

	OrderItemHolder(OrderItemAdapter adapter) {
		this.adapter = adapter;
	}
}
