/*
 * Caches the six TextViews of an order row, kept as the row tag.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

class OrderItemHolder2 {

	TextView title;
	TextView status;
	TextView orderNo;
	TextView price;
	TextView discountLabel;
	TextView discount;

}
