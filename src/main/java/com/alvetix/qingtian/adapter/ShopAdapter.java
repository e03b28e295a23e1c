package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
 * Shop rows showing image, name, address, rebate blocks, service type and brand. Each batch is
 * merged into the list and the whole list is re-sorted by colId.
 */
public class ShopAdapter extends BaseListAdapter {

	public ShopAdapter(Context paramContext) {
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
		return R.layout.item_shop;
	}

	@SuppressWarnings("rawtypes")
	public void bindView(int paramInt, BaseViewHolder paramBaseViewHolder,
			ViewGroup paramViewGroup) {
		HashMap localHashMap = (HashMap) this.items.get(paramInt);
		// String.valueOf accepts non-string values. A missing image key still yields a URL ending
		// in "null".
		String str3 = ApiClient.url("http://www.image-host.example/atlas/statics/shopImg/")
				+ (localHashMap.containsKey("image") ? String
						.valueOf(localHashMap.get("image")) : null);
		NetworkImageView localNetworkImageView = (NetworkImageView) paramBaseViewHolder
				.findViewById(R.id.iv_shop_image);
		localNetworkImageView
				.setDefaultImageResId(R.drawable.default_photo);
		localNetworkImageView.setImageUrl(str3, this.imageLoader);

		// A missing name or address shows as "null".
		String str2 = localHashMap.containsKey("shopName") ? String
				.valueOf(localHashMap.get("shopName")) : null;
		((TextView) paramBaseViewHolder.findViewById(R.id.tv_shop_name))
				.setText(new StringBuilder(String.valueOf(str2)).toString());
		String str4 = localHashMap.containsKey("address") ? String
				.valueOf(localHashMap.get("address")) : null;
		((TextView) paramBaseViewHolder.findViewById(R.id.tv_shop_address))
				.setText(new StringBuilder(String.valueOf(str4)).toString());
		String str5 = null;
		// Every row needs a rebateNorm key. An empty value hides the rebate amount block, and any
		// other value is shown in it.
		if (localHashMap.containsKey("rebateNorm")) {
			str5 = String.valueOf(localHashMap.get("rebateNorm"));
		}
		if (!str5.equals("")) {
			((RelativeLayout) paramBaseViewHolder
					.findViewById(R.id.rl_shop_rebate_amount))
					.setVisibility(View.VISIBLE);
			((TextView) paramBaseViewHolder
					.findViewById(R.id.tv_shop_rebate_amount)).setText(str5);
		} else {
			((RelativeLayout) paramBaseViewHolder
					.findViewById(R.id.rl_shop_rebate_amount))
					.setVisibility(View.GONE);
		}
		// Every row needs an isRebatePoints key. Only "1" shows the extra rebate block.
		String str6 = localHashMap.containsKey("isRebatePoints") ? String
				.valueOf(localHashMap.get("isRebatePoints")) : null;
		if (str6.equals("1")) {
			((RelativeLayout) paramBaseViewHolder
					.findViewById(R.id.rl_shop_extra_rebate))
					.setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout) paramBaseViewHolder
					.findViewById(R.id.rl_shop_extra_rebate))
					.setVisibility(View.GONE);
		}
		// Service type and brand are joined with a dash, so "A" and "B" show as "A-B".
		String str3_0 = localHashMap.containsKey("serviceType") ? String
				.valueOf(localHashMap.get("serviceType")) : null;
		String str8 = localHashMap.containsKey("brand") ? String
				.valueOf(localHashMap.get("brand")) : null;
		((TextView) paramBaseViewHolder.findViewById(R.id.tv_shop_product))
				.setText(new StringBuilder(String.valueOf(str3_0)).append("-")
						.append(str8).toString());
		String str9 = "";
		if (localHashMap.containsKey("distance")) {
			str9 = String.valueOf(localHashMap.get("distance"));
		}
		((TextView) paramBaseViewHolder.findViewById(R.id.tv_shop_distance))
				.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	public void addItems(List paramList) {
		this.items.addAll(paramList);
		Collections.sort(this.items, new ShopComparator(this));
		notifyDataSetChanged();
	}
}
