/*
 * Feeds a list view with one text row per element of the given list, inflating a row layout only
 * when no view can be reused.
 */
package com.alvetix.qingtian.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetix.qingtian.R;

import java.util.List;

/**
 * Rows of ShopDetailActivity's rebate lists; each row shows one rebate description string.
 */
class ShopDetailListAdapter extends BaseAdapter {

	final ShopDetailActivity activity;
	private final LayoutInflater inflater;
	/**
	 * A raw list: each element is shown through string concatenation, so any type is accepted and
	 * a null element shows as "null".
	 */
	private final List items;

	ShopDetailListAdapter(Context context, ShopDetailActivity activity, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow an element if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout and only gets its text replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_text_view)).setText("" + items.get(position));
		return convertView;
	}
}
