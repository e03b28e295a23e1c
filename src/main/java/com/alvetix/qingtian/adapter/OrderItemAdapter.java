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
import com.android.volley.toolbox.Volley;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.ProductOrder;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.BitmapLruCache;
import com.alvetix.qingtian.util.CommonUtil;

import java.util.List;

/**
 * Lists ProductOrder entries showing image, name, order number, date, status name and quantity.
 */
public class OrderItemAdapter extends BaseAdapter {

	public OrderItemAdapter(Activity paramActivity, List paramList) {
		this.activity = paramActivity;
		this.items = paramList;
		this.inflater = LayoutInflater.from(paramActivity);
		// All adapter instances share one Volley queue; each builds its own bitmap cache.
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(paramActivity
					.getApplicationContext());
		}
		RequestQueue localRequestQueue = sRequestQueue;
		this.imageLoader = new ImageLoader(localRequestQueue,
				new BitmapLruCache(paramActivity));
	}

	private Activity activity;

	private static RequestQueue sRequestQueue;

	private ImageLoader imageLoader;

	private List items;

	private LayoutInflater inflater;

	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int paramInt) {
		return this.items == null ? null : this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		OrderItemHolder localOrderItemHolder;
		if (paramView == null) {
			localOrderItemHolder = new OrderItemHolder(this);
			paramView = this.inflater.inflate(R.layout.item_order_single,
					paramViewGroup, false);
			localOrderItemHolder.titleView = ((TextView) paramView
					.findViewById(R.id.tx_product_name));
			localOrderItemHolder.imageView = ((NetworkImageView) paramView
					.findViewById(R.id.iv_product_image));
			localOrderItemHolder.subtitleView = ((TextView) paramView
					.findViewById(R.id.tx_order_no));
			localOrderItemHolder.detailView = ((TextView) paramView
					.findViewById(R.id.tx_order_date));
			localOrderItemHolder.priceView = ((TextView) paramView
					.findViewById(R.id.tx_order_status));
			localOrderItemHolder.countView = ((TextView) paramView
					.findViewById(R.id.tx_product_count));
			localOrderItemHolder.deleteView = ((TextView) paramView
					.findViewById(R.id.tx_delete_order));
			// The click listener is attached once per inflated row, not on every bind.
			localOrderItemHolder.deleteView
					.setOnClickListener(new OrderItemClickListener(this));
			paramView.setTag(localOrderItemHolder);
		} else {
			localOrderItemHolder = (OrderItemHolder) paramView.getTag();
		}
		ProductOrder localProductOrder = (ProductOrder) this.items
				.get(paramInt);
		String str1 = ApiClient.url(ApiClient.productImageBaseUrl)
				+ localProductOrder.getProductImage();
		localOrderItemHolder.imageView.setImageUrl(str1, this.imageLoader);
		localOrderItemHolder.titleView.setText(localProductOrder
				.getProducName());
		localOrderItemHolder.subtitleView.setText(localProductOrder
				.getOrderNum());
		localOrderItemHolder.detailView.setText(localProductOrder
				.getExchangeDate());
		// CommonUtil.getLevelName turns the status code into its display name.
		String statusName = CommonUtil.getLevelName(this.activity,
				localProductOrder.getOrderStatus());
		localOrderItemHolder.priceView.setText(statusName);
		float productCount;
		// A quantity that is null or fails to parse counts as 1. Fractions are truncated, so "2.7"
		// shows as "x2".
		try {
			productCount = Float.parseFloat(localProductOrder.getProductNum());
		} catch (Exception e) {
			
			productCount = 1;
		}
		
		localOrderItemHolder.countView.setText("x" + (int) productCount);
		if ("0".equals(localProductOrder.getOrderStatus()))
			localOrderItemHolder.deleteView.setVisibility(View.INVISIBLE);
		else {
			localOrderItemHolder.deleteView.setVisibility(View.VISIBLE);
		}
		// Runs after the branch above, so the delete view ends up INVISIBLE for every order.
		// INVISIBLE still keeps its space in the layout.
		localOrderItemHolder.deleteView.setVisibility(View.INVISIBLE);
		return paramView;
	}
}
