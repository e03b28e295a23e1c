/*
 * Binds product rows, each a HashMap, into the item_product_brand layout with a network image,
 * name, brand and point text. bindView draws images through the loader the constructor builds and
 * shows default_photo until a picture arrives. addItems appends the new rows, then re-sorts the
 * whole list by colId, largest first, through ProductBrandComparator.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.BitmapLruCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProductBrandAdapter extends BaseListAdapter {

	public ProductBrandAdapter(Context context) {
		super(context);
		// Adapter instances share one Volley queue; each builds its own bitmap cache.
		RequestQueue requestQueue = sharedQueue(context);
		this.imageLoader = new ImageLoader(requestQueue,
				new BitmapLruCache(context));

	}

	private ImageLoader imageLoader;

	public int getHttpClient() {
		return R.layout.item_product_brand;
	}

	public void bindView(int position, BaseViewHolder holder,
			ViewGroup parent) {
		HashMap row = (HashMap) this.items.get(position);
		String productImage = row.containsKey("productImage") ? (String) row
				.get("productImage") : null;
		// The image name is appended to the ApiClient.url result for the product image base. An
		// absent productImage key contributes the text "null".
		String productUrl = ApiClient.url(ApiClient.productImageBaseUrl) + productImage;
		NetworkImageView imageView = (NetworkImageView) holder
				.findViewById(R.id.iv_product_image);
		// The default image is set before the URL, so a recycled cell shows the placeholder rather
		// than the previous product while the new one loads.
		imageView.setDefaultImageResId(R.drawable.default_photo);
		imageView.setImageUrl(productUrl, this.imageLoader);

		String productName = row.containsKey("productName") ? (String) row
				.get("productName") : null;
		TextView nameView = (TextView) holder
				.findViewById(R.id.tv_product_brand_name);
		nameView.setText(new StringBuilder(String.valueOf(productName))
				.toString());

		String productBrand = row.containsKey("productBrand") ? (String) row
				.get("productBrand") : null;
		TextView brandView = (TextView) holder
				.findViewById(R.id.tv_product_brand);
		brandView.setText(new StringBuilder(String.valueOf(productBrand))
				.toString());

		String productPoint = row.containsKey("productPoint") ? (String) row
				.get("productPoint") : null;
		TextView pointView = (TextView) holder
				.findViewById(R.id.tv_product_point);
		// The fixed suffix is appended directly, so an absent productPoint shows as "null"
		// followed by the suffix.
		pointView.setText(productPoint + "星辰币");
	}

	@Override
	public void addItems(List list) {
		this.items.addAll(list);
		Collections.sort(this.items, new ProductBrandComparator(this));
		notifyDataSetChanged();
	}
}
