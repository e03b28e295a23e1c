package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.BitmapLruCache;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of products built from HashMaps. Images are fetched through Volley with an LRU bitmap
 * cache.
 */
public class ProductGridAdapter extends BaseListAdapter {
	private static RequestQueue sRequestQueue;
	private ImageLoader imageLoader;

	public ProductGridAdapter(Context paramContext) {
		super(paramContext);
		// All adapter instances share one request queue; each builds its own image loader.
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(paramContext.getApplicationContext());
		}
		this.imageLoader = new ImageLoader(sRequestQueue,
				new BitmapLruCache(paramContext));
	}

	public int getHttpClient() {
		return R.layout.item_product_grid;
	}

	public void bindView(int position, BaseViewHolder holder,
			ViewGroup paramViewGroup) {
		NetworkImageView localNetworkImageView = (NetworkImageView) holder
				.findViewById(R.id.iv_product_image);
		TextView localTextView1 = (TextView) holder
				.findViewById(R.id.tx_product_name);
		TextView localTextView2 = (TextView) holder
				.findViewById(R.id.tx_product_point);
		HashMap localMap = (HashMap) this.items.get(position);
		String str1 = localMap.containsKey("productImage") ? (String) localMap
				.get("productImage") : null;
		// A missing image key yields the base URL followed by "null".
		String str2 = ApiClient.url(ApiClient.productImageBaseUrl) + str1;
		String str3 = localMap.containsKey("productName") ? (String) localMap
				.get("productName") : null;
		String str4 = localMap.containsKey("productPoint") ? (String) localMap
				.get("productPoint") : null;
		// The default image shows until the network image has loaded.
		localNetworkImageView.setDefaultImageResId(R.drawable.default_photo);
		localNetworkImageView.setImageUrl(str2, this.imageLoader);
		localTextView1.setText(str3);
		localTextView2.setText(str4);
	}

	/**
	 * Replaces the list rather than appending: old items are dropped before the new batch is
	 * added.
	 */
	public void addItems(List paramList) {
		this.items.clear();
		super.addItems(paramList);
	}

	/**
	 * A null list counts as zero rows.
	 */
	public int getCount() {
		return this.items == null ? 0
				: (this.items.size() != 0) ? this.items.size() : 0;
	}
}
