/*
 * Click handler that OrderItemAdapter attaches to each inflated row's delete view; it keeps a
 * reference to that adapter.
 */
package com.alvetix.qingtian.adapter;

import android.view.View;

class OrderItemClickListener implements View.OnClickListener {
	final OrderItemAdapter adapter;

	OrderItemClickListener(OrderItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
