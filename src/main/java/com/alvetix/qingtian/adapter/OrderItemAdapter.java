/*
 * Shows ProductOrder items from a list held by reference, one item_order_single row per order.
 * getView inflates and wires a row once, keeps seven views in an OrderItemHolder tag and attaches
 * an OrderItemClickListener to the delete view. It then rebinds on every call: the image through a
 * Volley NetworkImageView, the name, order number, exchange date, a status label from
 * CommonUtil.getLevelName, and a count.
 */
package com.alvetix.qingtian.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.ProductOrder;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.BitmapLruCache;
import com.alvetix.qingtian.util.CommonUtil;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {

	public OrderItemAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		// All adapter instances share one Volley queue; each builds its own bitmap cache.
		RequestQueue requestQueue = BaseListAdapter.sharedQueue(activity);
		this.imageLoader = new ImageLoader(requestQueue,
				new BitmapLruCache(activity));
	}

	private Activity activity;

	private ImageLoader imageLoader;

	private List items;

	private LayoutInflater inflater;

	public int getCount() {
		// A null list shows no rows instead of failing.
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		OrderItemHolder holder;
		if (convertView == null) {
			holder = new OrderItemHolder(this);
			convertView = this.inflater.inflate(R.layout.item_order_single,
					parent, false);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.tx_product_name));
			holder.imageView = ((NetworkImageView) convertView
					.findViewById(R.id.iv_product_image));
			holder.subtitleView = ((TextView) convertView
					.findViewById(R.id.tx_order_no));
			holder.detailView = ((TextView) convertView
					.findViewById(R.id.tx_order_date));
			holder.priceView = ((TextView) convertView
					.findViewById(R.id.tx_order_status));
			holder.countView = ((TextView) convertView
					.findViewById(R.id.tx_product_count));
			holder.deleteView = ((TextView) convertView
					.findViewById(R.id.tx_delete_order));
			// The listener is created once per inflated row and stays with that view when it is
			// recycled for other positions.
			holder.deleteView
					.setOnClickListener(new OrderItemClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}
		ProductOrder order = (ProductOrder) this.items
				.get(position);
		String imageUrl = ApiClient.url(ApiClient.productImageBaseUrl)
				+ order.getProductImage();
		holder.imageView.setImageUrl(imageUrl, this.imageLoader);
		holder.titleView.setText(order
				.getProducName());
		holder.subtitleView.setText(order
				.getOrderNum());
		holder.detailView.setText(order
				.getExchangeDate());
		String statusName = CommonUtil.getLevelName(this.activity,
				order.getOrderStatus());
		// priceView holds the order status label, not a price.
		holder.priceView.setText(statusName);
		// Parsed as a float so decimal text works: "3" and "3.0" show "x3", and "2.7" truncates to
		// "x2". Null or unparseable text falls back to "x1", because the catch takes every
		// exception.
		float productCount;
		try {
			productCount = Float.parseFloat(order.getProductNum());
		} catch (Exception e) {
			
			productCount = 1;
		}
		
		holder.countView.setText("x" + (int) productCount);
		if ("0".equals(order.getOrderStatus()))
			holder.deleteView.setVisibility(View.INVISIBLE);
		else {
			holder.deleteView.setVisibility(View.VISIBLE);
		}
		holder.deleteView.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
