/*
 * Binds POI rows, each a HashMap, into the item_poi_list layout. Each row shows the name, two
 * radio buttons set from poiType, the address, and a phone line shown only when a phone value
 * exists. addItems appends the new rows and then re-sorts the whole list by colId through
 * PoiColIdComparator, so new and existing rows end up interleaved in one order.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvetix.qingtian.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PoiAdapter extends BaseListAdapter {

	public PoiAdapter(Context context) {
		super(context);
	}

	public int getHttpClient() {
		return R.layout.item_poi_list;
	}

	public void bindView(int position, BaseViewHolder holder,
			ViewGroup parent) {
		HashMap row = (HashMap) this.items.get(position);

		Object title = row.containsKey("title") ? (String) row
				.get("title") : null;
		TextView titleView = (TextView) holder
				.findViewById(R.id.tx_poi_company_name);
		titleView.setText(new StringBuilder(String.valueOf(title))
				.toString());

		String poiType = null;
		if (row.containsKey("poiType")) {
			poiType = (String) row.get("poiType");
		}
		// Type 1 checks only the first button, 2 checks both and 3 only the second. Any other
		// value leaves the recycled row's buttons as they were.
		if ((poiType != null) && (poiType.equals("1"))) {
			((RadioButton) holder.findViewById(R.id.rb_poi_type_1))
					.setChecked(true);
			((RadioButton) holder.findViewById(R.id.rb_poi_type_2))
					.setChecked(false);
		} else if ((poiType != null) && (poiType.equals("2"))) {
			((RadioButton) holder.findViewById(R.id.rb_poi_type_1))
					.setChecked(true);
			((RadioButton) holder.findViewById(R.id.rb_poi_type_2))
					.setChecked(true);
		} else if ((poiType != null) && (poiType.equals("3"))) {
			((RadioButton) holder.findViewById(R.id.rb_poi_type_1))
					.setChecked(false);
			((RadioButton) holder.findViewById(R.id.rb_poi_type_2))
					.setChecked(true);
		}

		String address = row.containsKey("Address") ? (String) row
				.get("Address") : null;
		TextView addressView = (TextView) holder
				.findViewById(R.id.tx_poi_company_address);
		addressView.setText(new StringBuilder(String.valueOf(address))
				.toString());
		TextView phoneView = (TextView) holder
				.findViewById(R.id.tx_poi_company_phone);
		LinearLayout phoneLayout = (LinearLayout) holder
				.findViewById(R.id.ll_poi_company_phone);
		String phone = null;

		if (row.containsKey("poiPhone")) {
			phone = (String) row.get("poiPhone");
		}
		// Both null and an empty string hide the whole phone layout, so a recycled row never keeps
		// an earlier phone.
		if ((phone != null) && (!phone.equals(""))) {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneView.setText(new StringBuilder(String.valueOf(phone))
					.toString());
		} else {
			phoneLayout.setVisibility(View.GONE);
		}
	}

	public void addItems(List list) {
		this.items.addAll(list);
		// Sorting needs a parseable colId in every row, because the comparator calls
		// Integer.parseInt on each value.
		Collections.sort(this.items, new PoiColIdComparator(this));
		notifyDataSetChanged();
	}
}
