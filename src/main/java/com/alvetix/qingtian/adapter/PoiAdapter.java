package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvetix.qingtian.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * POI rows built from HashMaps. Each added batch is merged into the list and the whole list is
 * re-sorted by colId.
 */
public class PoiAdapter extends BaseListAdapter {

	public PoiAdapter(Context paramContext) {
		super(paramContext);
	}

	public int getHttpClient() {
		return R.layout.item_poi_list;
	}

	public void bindView(int position, BaseViewHolder holder,
			ViewGroup paramViewGroup) {
		HashMap localHashMap = (HashMap) this.items.get(position);

		Object localObject = localHashMap.containsKey("title") ? (String) localHashMap
				.get("title") : null;
		TextView localTextView1 = (TextView) holder
				.findViewById(R.id.tx_poi_company_name);
		// A missing title or address shows as "null".
		localTextView1.setText(new StringBuilder(String.valueOf(localObject))
				.toString());

		String str0 = null;
		if (localHashMap.containsKey("poiType")) {
			str0 = (String) localHashMap.get("poiType");
		}
		// poiType decides which of the two radio buttons are checked, and "2" checks both. A
		// missing or other value leaves the buttons as the recycled row had them.
		if ((str0 != null) && (str0.equals("1"))) {
			((RadioButton) holder.findViewById(R.id.rb_poi_type_1))
					.setChecked(true);
			((RadioButton) holder.findViewById(R.id.rb_poi_type_2))
					.setChecked(false);
		} else if ((str0 != null) && (str0.equals("2"))) {
			((RadioButton) holder.findViewById(R.id.rb_poi_type_1))
					.setChecked(true);
			((RadioButton) holder.findViewById(R.id.rb_poi_type_2))
					.setChecked(true);
		} else if ((str0 != null) && (str0.equals("3"))) {
			((RadioButton) holder.findViewById(R.id.rb_poi_type_1))
					.setChecked(false);
			((RadioButton) holder.findViewById(R.id.rb_poi_type_2))
					.setChecked(true);
		}

		String str1 = localHashMap.containsKey("Address") ? (String) localHashMap
				.get("Address") : null;
		TextView localTextView2 = (TextView) holder
				.findViewById(R.id.tx_poi_company_address);
		localTextView2.setText(new StringBuilder(String.valueOf(str1))
				.toString());
		TextView localTextView3 = (TextView) holder
				.findViewById(R.id.tx_poi_company_phone);
		LinearLayout localLinearLayout = (LinearLayout) holder
				.findViewById(R.id.ll_poi_company_phone);
		String str4 = null;

		if (localHashMap.containsKey("poiPhone")) {
			str4 = (String) localHashMap.get("poiPhone");
		}
		// The phone row is shown only for a non-empty number (0 is VISIBLE, 8 is GONE).
		if ((str4 != null) && (!str4.equals(""))) {
			localLinearLayout.setVisibility(0);
			localTextView3.setText(new StringBuilder(String.valueOf(str4))
					.toString());
		} else {
			localLinearLayout.setVisibility(8);
		}
	}

	/**
	 * The sort runs over the whole list after each append, so old and new entries interleave by
	 * colId.
	 */
	public void addItems(List paramList) {
		this.items.addAll(paramList);
		Collections.sort(this.items, new PoiColIdComparator(this));
		notifyDataSetChanged();
	}
}
