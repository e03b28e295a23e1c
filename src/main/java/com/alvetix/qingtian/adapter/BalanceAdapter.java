/*
 * Shows a list that mixes month header rows and entry rows. getItemViewType splits the list by
 * whether an ItemInfo has a time. getView then inflates or reuses a row of that kind, keeps its
 * TextViews in a holder stored as the view's tag, and fills it from the same ItemInfo. The
 * constructor keeps the caller's list itself, so both see the same entries.
 */
package com.alvetix.qingtian.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.activity.BalanceListActivity;
import com.alvetix.qingtian.model.ItemInfo;

import java.util.ArrayList;

public class BalanceAdapter extends BaseAdapter {

	/**
	 * There are two row kinds, header (0) and entry (1). The count must cover every value
	 * getItemViewType returns, or the list cannot reuse rows by kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/** The items. */
	private ArrayList items = new ArrayList();

	/** The activity. */
	private BalanceListActivity activity = null;

	/**
	 * Instantiates a new balance adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param items
	 *            the items
	 */
	public BalanceAdapter(BalanceListActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// An ItemInfo with no time is an entry row (1). One with a time is a header (0), which
		// shows the time as the year and the remark as the month.
		ItemInfo entry = (ItemInfo) items.get(position);
		return entry.getTime() == null ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		BalanceItemHolder itemHolder = null;
		BalanceHeaderHolder headerHolder = null;

		if (convertView == null) {

			switch (type) {
			case 0:

				headerHolder = new BalanceHeaderHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.subheader, null);
				headerHolder.dateText = (TextView) convertView
						.findViewById(R.id.balance_subheader_datetext);
				convertView.setTag(headerHolder);
				break;

			case 1:

				itemHolder = new BalanceItemHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.balance_item, null);
				itemHolder.title = (TextView) convertView
						.findViewById(R.id.balance_title);
				itemHolder.time = (TextView) convertView
						.findViewById(R.id.balance_time);
				itemHolder.amount = (TextView) convertView
						.findViewById(R.id.balance_amount);
				convertView.setTag(itemHolder);

				break;
			}

		} else {

			// A recycled view comes from a row of the same type, so its tag holds the matching
			// holder kind and the cast holds.
			switch (type) {
			case 0:
				headerHolder = (BalanceHeaderHolder) convertView.getTag();
				break;
			case 1:
				itemHolder = (BalanceItemHolder) convertView.getTag();
				break;
			}
		}

		ItemInfo entry = (ItemInfo) items.get(position);

		switch (type) {

		case 0:
			// A month with a leading zero loses it, so remark "07" shows as "7" while "12" is
			// shown as it is. The remark must hold at least one character for this check.
			if (entry.getRemark().toString().substring(0, 1).equals("0")) {
				Log.d("", entry.getRemark().substring(1, 2).toString());

				headerHolder.dateText.setText(entry.getTime() + " 年  "
						+ entry.getRemark().substring(1, 2).toString() + "月");
			} else {
				headerHolder.dateText.setText(entry.getTime() + " 年  "
						+ entry.getRemark() + "月");
			}
			break;

		case 1:

			itemHolder.title.setText(entry.getId());
			itemHolder.time.setText(entry.getDescription());

			// A price text starting with "-" is shown unchanged in light red. Any other price gets
			// a "+" and green, so "20" shows as "+20".
			if (entry.getPrice().toString().substring(0, 1).equals("-")) {
				itemHolder.amount.setText(entry.getPrice());
				itemHolder.amount.setTextColor(activity.getResources().getColor(
						R.color.light_red));
			} else {
				itemHolder.amount.setText("+" + entry.getPrice());
				itemHolder.amount.setTextColor(activity.getResources().getColor(
						R.color.green));

			}

			break;

		}
		return convertView;
	}

}
