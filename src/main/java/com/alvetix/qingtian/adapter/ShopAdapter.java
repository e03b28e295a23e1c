/*
 * Binds shop rows, each a HashMap, into the item_shop layout. Each row has a network image, name,
 * address, a rebate amount block, an extra-rebate block, a service-brand line, and a distance view
 * that is always hidden. addItems appends the new rows and re-sorts the whole list by colId,
 * largest first, through ShopComparator. Values pass through String.valueOf, so a key present with
 * a null value shows as the text "null".
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class ShopAdapter extends BaseListAdapter {

	public ShopAdapter(Context context) {
		super(context);
		// Adapter instances share one Volley queue; each builds its own bitmap cache.
		RequestQueue requestQueue = sharedQueue(context);
		this.imageLoader = new ImageLoader(requestQueue,
				new BitmapLruCache(context));
	}

	private ImageLoader imageLoader;

	public int getHttpClient() {
		return R.layout.item_shop;
	}

	@SuppressWarnings("rawtypes")
	public void bindView(int position, BaseViewHolder holder,
			ViewGroup parent) {
		HashMap row = (HashMap) this.items.get(position);
		// The image name follows the ApiClient.url result for the shop image base; a missing image
		// key appends the text "null".
		String imageUrl = ApiClient.url("http://www.image-host.example/atlas/statics/shopImg/")
				+ (row.containsKey("image") ? String
						.valueOf(row.get("image")) : null);
		NetworkImageView imageView = (NetworkImageView) holder
				.findViewById(R.id.iv_shop_image);
		imageView
				.setDefaultImageResId(R.drawable.default_photo);
		imageView.setImageUrl(imageUrl, this.imageLoader);

		String shopName = row.containsKey("shopName") ? String
				.valueOf(row.get("shopName")) : null;
		((TextView) holder.findViewById(R.id.tv_shop_name))
				.setText(String.valueOf(shopName));
		String address = row.containsKey("address") ? String
				.valueOf(row.get("address")) : null;
		((TextView) holder.findViewById(R.id.tv_shop_address))
				.setText(String.valueOf(address));
		String rebateNorm = null;
		if (row.containsKey("rebateNorm")) {
			rebateNorm = String.valueOf(row.get("rebateNorm"));
		}
		// The rebate block shows for any non-empty rebateNorm and hides for an empty one, so a
		// recycled row never keeps an old amount.
		if (!rebateNorm.equals("")) {
			((RelativeLayout) holder
					.findViewById(R.id.rl_shop_rebate_amount))
					.setVisibility(View.VISIBLE);
			((TextView) holder
					.findViewById(R.id.tv_shop_rebate_amount)).setText(rebateNorm);
		} else {
			((RelativeLayout) holder
					.findViewById(R.id.rl_shop_rebate_amount))
					.setVisibility(View.GONE);
		}
		String isRebatePoints = row.containsKey("isRebatePoints") ? String
				.valueOf(row.get("isRebatePoints")) : null;
		// Only the exact text "1" shows the extra-rebate block; anything else hides it.
		if (isRebatePoints.equals("1")) {
			((RelativeLayout) holder
					.findViewById(R.id.rl_shop_extra_rebate))
					.setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout) holder
					.findViewById(R.id.rl_shop_extra_rebate))
					.setVisibility(View.GONE);
		}
		String serviceType = row.containsKey("serviceType") ? String
				.valueOf(row.get("serviceType")) : null;
		// Service type and brand are joined with a hyphen, so values "a" and "b" give "a-b", and a
		// missing one shows as "null".
		String brand = row.containsKey("brand") ? String
				.valueOf(row.get("brand")) : null;
		((TextView) holder.findViewById(R.id.tv_shop_product))
				.setText(new StringBuilder(String.valueOf(serviceType)).append("-")
						.append(brand).toString());
		String distance = "";
		if (row.containsKey("distance")) {
			distance = String.valueOf(row.get("distance"));
		}
		((TextView) holder.findViewById(R.id.tv_shop_distance))
				.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	public void addItems(List list) {
		// The sort covers the whole list, not just the new rows, so each call can move earlier
		// rows.
		this.items.addAll(list);
		Collections.sort(this.items, new ShopComparator(this));
		notifyDataSetChanged();
	}
}
