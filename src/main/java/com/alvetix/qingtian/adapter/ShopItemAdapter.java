/*
 * Lists shops from a list of OrderInfo. getView inflates or reuses a row, keeps its views in a
 * ShopItemHolder set as the tag, and fills it. Volley's ImageLoader loads the image from a path
 * built with the item's amount. The row also shows title, city, an optional extra row, a badge, a
 * date range and a distance in metres or kilometres. The list is held by reference, and a null
 * list counts as empty.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.OrderInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.BitmapLruCache;

import java.text.DecimalFormat;
import java.util.List;

public class ShopItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private ImageLoader imageLoader;

	public ShopItemAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		// All adapter instances share one Volley request queue. Decoded images are shared
		// through the BitmapLruCache passed to the loader.
		imageLoader = new ImageLoader(BaseListAdapter.sharedQueue(context), new BitmapLruCache(context));
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopItemHolder holder;
		OrderInfo item = (OrderInfo) items.get(position);

		if (convertView == null) {
			holder = new ShopItemHolder();
			// Inflating with the parent but false keeps the parent's layout params without
			// attaching the row, which the list attaches itself.
			convertView = inflater.inflate(R.layout.order_recycle_item, parent,
					false);

			holder.title = (TextView) convertView
					.findViewById(R.id.internet_store_title);
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.internet_store_icon);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.internet_store_subtitle);
			holder.extra = (TextView) convertView
					.findViewById(R.id.internet_store_key_brand);
			holder.date = (TextView) convertView
					.findViewById(R.id.internet_store_date);
			holder.distance = (TextView) convertView
					.findViewById(R.id.internet_store_gp_distance);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);

			holder.badge = (RelativeLayout) convertView
					.findViewById(R.id.internet_store_is_join);
			holder.extraRow = (RelativeLayout) convertView
					.findViewById(R.id.ls_row3);

			convertView.setTag(holder);
		} else {
			holder = (ShopItemHolder) convertView.getTag();
		}

		// The image path is the ApiClient base with the item's amount field appended as the file
		// name.
		String imageUrl = ApiClient.url("http://www.images.example/atlas/statics/shopImg/")
				+ item.getAmount();

		holder.image.setImageUrl(imageUrl, imageLoader);
		holder.title.setText(item.getTitle());
		holder.subtitle.setText(item.getCity());
		// An empty province hides the whole extra row. getProvince must not be null.
		if (!item.getProvince().equals("")) {
			holder.extraRow.setVisibility(View.VISIBLE);
			holder.extra.setText(item.getProvince());
		} else {
			holder.extraRow.setVisibility(View.GONE);
		}
		// A name of "1" shows the badge. Otherwise it is INVISIBLE, so it keeps its space in the
		// layout.
		if (item.getName().equals("1")) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.INVISIBLE);
		}
		// The date text joins content and drive code with a hyphen.
		String date = item.getContent() + "-" + item.getDriveCode();
		holder.date.setText(date);
		float distance = 0;
		try {
			distance = Float.parseFloat(item.getStatus());
		} catch (Exception e) {
			// not a number: treat the distance as 0
		}
		// Above 500 m the value is shown in km, with up to two decimals. For example, 1234
		// becomes 1.234, shown as "1.23" km.
		if (distance > 500) {
			DecimalFormat decimalFormat = new DecimalFormat("0.##");
			String p = decimalFormat.format(distance / 1000F);
			holder.distance.setText(p);
			holder.unit.setText("km");
		} else {
			// At 500 or below, the raw status text is shown with "m", so "350" shows as 350 m. A
			// value that failed to parse also lands here and is shown unchanged.
			holder.distance.setText(item.getStatus());
			holder.unit.setText("m");
		}

		return convertView;
	}

}
