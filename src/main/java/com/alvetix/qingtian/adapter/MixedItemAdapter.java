/*
 * Shows ProductDetail items as two kinds of rows: group headers and product cells. getItemViewType
 * returns the product's group id. getView inflates a fresh item_grid_title TextView for id 1, and
 * for anything else a recycled item_product_single row with a MixedItemHolder in its tag. Product
 * images load through a Volley ImageLoader built on the queue shared via BaseListAdapter, with a
 * BitmapLruCache owned by this adapter.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.ProductDetail;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.BitmapLruCache;

import java.util.List;

public class MixedItemAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List items;

	public MixedItemAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		RequestQueue requestQueue = BaseListAdapter.sharedQueue(context);
		this.imageLoader = new ImageLoader(requestQueue,
				new BitmapLruCache(context));
	}

	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public Object getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Android requires a value from 0 to getViewTypeCount() - 1, so group ids must be 0 or 1. A
	 * null item counts as type 0.
	 */
	public int getItemViewType(int position) {
		ProductDetail product = (ProductDetail) this.items
				.get(position);
		if (product != null)
			position = product.getGroupId();
		else
			position = 0;
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		ProductDetail product = (ProductDetail) this.items
				.get(position);
		if (getItemViewType(position) == 1) {
			// Header rows are inflated anew on every call and never reuse convertView, so the
			// layout's root must be a TextView.
			convertView = this.inflater.inflate(R.layout.item_grid_title,
					parent, false);
			((TextView) convertView).setText("" + product.getGroupTitle());
		} else {
			MixedItemHolder holder;
			if (convertView == null) {
				holder = new MixedItemHolder(this);
				convertView = this.inflater.inflate(R.layout.item_product_single,
						parent, false);
				holder.titleView = ((TextView) convertView
						.findViewById(R.id.tx_product_name));
				holder.imageView = ((NetworkImageView) convertView
						.findViewById(R.id.iv_product_image));
				holder.priceView = ((TextView) convertView
						.findViewById(R.id.tx_product_price));
				holder.subtitleView = ((TextView) convertView
						.findViewById(R.id.tx_product_brand));
				convertView.setTag(holder);
			} else {
				holder = (MixedItemHolder) convertView.getTag();
			}
			// Calling setImageUrl again on a recycled cell drops its earlier request when the URL
			// differs, so an old picture does not land in the new row.
			String imageUrl = ApiClient.url(ApiClient.productImageBaseUrl)
					+ product.getProductImage();
			holder.imageView.setImageUrl(imageUrl, this.imageLoader);
			holder.titleView.setText(product
					.getProductName());
			holder.subtitleView.setText(product
					.getProductBrand());
			holder.priceView.setText(product
					.getProductPoint() + " 星辰币");
		}
		return convertView;
	}

	public int getViewTypeCount() {
		return 2;
	}
}
