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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Product rows with brand and point text. Each batch is merged into the list and the whole list is
 * re-sorted by colId.
 */
public class ProductBrandAdapter extends BaseListAdapter {

	public ProductBrandAdapter(Context paramContext) {
		super(paramContext);
		// Adapter instances share one Volley queue; each builds its own bitmap cache.
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(paramContext.getApplicationContext());
		}
		RequestQueue localRequestQueue = sRequestQueue;
		this.imageLoader = new ImageLoader(localRequestQueue,
				new BitmapLruCache(paramContext));

	}

	private static RequestQueue sRequestQueue;

	private ImageLoader imageLoader;

	public int getHttpClient() {
		return R.layout.item_product_brand;
	}

	public void bindView(int position, BaseViewHolder paramBaseViewHolder,
			ViewGroup paramViewGroup) {
		HashMap localHashMap = (HashMap) this.items.get(position);
		String productImage = localHashMap.containsKey("productImage") ? (String) localHashMap
				.get("productImage") : null;
		// A missing image key yields the base URL followed by "null".
		String productUrl = ApiClient.url(ApiClient.productImageBaseUrl) + productImage;
		NetworkImageView localNetworkImageView = (NetworkImageView) paramBaseViewHolder
				.findViewById(R.id.iv_product_image);
		localNetworkImageView.setDefaultImageResId(R.drawable.default_photo);
		localNetworkImageView.setImageUrl(productUrl, this.imageLoader);

		String str3 = localHashMap.containsKey("productName") ? (String) localHashMap
				.get("productName") : null;
		TextView localTextView1 = (TextView) paramBaseViewHolder
				.findViewById(R.id.tv_product_brand_name);
		// A missing name or brand shows as "null".
		localTextView1.setText(new StringBuilder(String.valueOf(str3))
				.toString());

		String str2 = localHashMap.containsKey("productBrand") ? (String) localHashMap
				.get("productBrand") : null;
		TextView localTextView2 = (TextView) paramBaseViewHolder
				.findViewById(R.id.tv_product_brand);
		localTextView2.setText(new StringBuilder(String.valueOf(str2))
				.toString());

		String str1 = localHashMap.containsKey("productPoint") ? (String) localHashMap
				.get("productPoint") : null;
		TextView localTextView3 = (TextView) paramBaseViewHolder
				.findViewById(R.id.tv_product_point);
		// The point value is followed by the unit suffix. A missing value shows as "null" plus the
		// suffix.
		localTextView3.setText(str1 + "星辰币");
	}

	/**
	 * Appends and then sorts the whole list, unlike the grid adapter, which replaces its list.
	 */
	@Override
	public void addItems(List paramList) {
		this.items.addAll(paramList);
		Collections.sort(this.items, new ProductBrandComparator(this));
		notifyDataSetChanged();
	}
}
