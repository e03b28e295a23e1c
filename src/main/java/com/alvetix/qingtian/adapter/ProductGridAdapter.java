/*
 * Binds product cells, each a HashMap, into the item_product_grid layout with a network image,
 * name and point value. Unlike its sibling adapters, addItems replaces the current rows instead of
 * appending: it clears items, then lets the base class add the new list and notify.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.BitmapLruCache;

import java.util.HashMap;
import java.util.List;

public class ProductGridAdapter extends BaseListAdapter {
	private ImageLoader imageLoader;

	public ProductGridAdapter(Context context) {
		super(context);
		// All adapter instances share one request queue; each builds its own image loader.
		this.imageLoader = new ImageLoader(sharedQueue(context),
				new BitmapLruCache(context));
	}

	public int getHttpClient() {
		return R.layout.item_product_grid;
	}

	public void bindView(int position, BaseViewHolder holder,
			ViewGroup parent) {
		NetworkImageView imageView = (NetworkImageView) holder
				.findViewById(R.id.iv_product_image);
		TextView nameView = (TextView) holder
				.findViewById(R.id.tx_product_name);
		TextView pointView = (TextView) holder
				.findViewById(R.id.tx_product_point);
		HashMap row = (HashMap) this.items.get(position);
		String productImage = row.containsKey("productImage") ? (String) row
				.get("productImage") : null;
		// The image URL is the ApiClient.url result for the product image base plus the image
		// name. Name and points go to setText unwrapped, so absent keys give null, which a
		// TextView shows as empty text.
		String productUrl = ApiClient.url(ApiClient.productImageBaseUrl) + productImage;
		String productName = row.containsKey("productName") ? (String) row
				.get("productName") : null;
		String productPoint = row.containsKey("productPoint") ? (String) row
				.get("productPoint") : null;
		imageView.setDefaultImageResId(R.drawable.default_photo);
		imageView.setImageUrl(productUrl, this.imageLoader);
		nameView.setText(productName);
		pointView.setText(productPoint);
	}

	public void addItems(List list) {
		// Clearing first means each call leaves exactly the rows passed in; an empty list empties
		// the grid.
		this.items.clear();
		super.addItems(list);
	}

	public int getCount() {
		// Yields the list size, or 0 when items is null.
		return this.items == null ? 0
				: (this.items.size() != 0) ? this.items.size() : 0;
	}
}
