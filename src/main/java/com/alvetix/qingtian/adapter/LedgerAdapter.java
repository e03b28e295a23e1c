/*
 * Lists ledger data in two row kinds chosen by KeyValue. An entry with a key becomes a header row
 * showing the key as the year, the value as the month and a fixed suffix. An entry without a key
 * gets a row inflated from its own layout. Rows and their holders are reused by kind through the
 * view tag. The constructor keeps the caller's list itself, so clearItems empties the caller's
 * list too.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.KeyValue;

import java.util.ArrayList;

public class LedgerAdapter extends BaseAdapter {

	/**
	 * This must match the values getItemViewType returns (0 and 1) so rows are reused by kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/** The items. */
	private ArrayList items = new ArrayList();

	/** The context. */
	private Context context = null;

	/**
	 * Instantiates a new ledger adapter.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 */
	public LedgerAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * This does not call notifyDataSetChanged, so the caller must, or the list view still expects
	 * the old count.
	 */
	public void clearItems(){
		this.items.clear();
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
		KeyValue entry = (KeyValue) items.get(position);
		// A null key gives an entry row (1); otherwise the row is a header (0).
		return entry.getKey() == null ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		LedgerItemHolder itemHolder = null;
		LedgerHeaderHolder headerHolder = null;

		if (convertView == null) {

			switch (type) {
			case 0:

				headerHolder = new LedgerHeaderHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.subheader, null);
				headerHolder.dateText = (TextView) convertView
						.findViewById(R.id.balance_subheader_datetext);
				convertView.setTag(headerHolder);
				break;

			case 1:

				itemHolder = new LedgerItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ledger_item, null);
				itemHolder.title = (TextView) convertView
						.findViewById(R.id.ledger_title);
				itemHolder.amount = (TextView) convertView
						.findViewById(R.id.ledger_amount);
				itemHolder.subtitle = (TextView) convertView
						.findViewById(R.id.ledger_time);
				itemHolder.balance = (TextView) convertView
						.findViewById(R.id.ledger_balance);
				convertView.setTag(itemHolder);

				break;
			}

		} else {

			// Recycled views come only from rows of the same type, so the tag cast matches.
			switch (type) {
			case 0:
				headerHolder = (LedgerHeaderHolder) convertView.getTag();
				break;
			case 1:
				itemHolder = (LedgerItemHolder) convertView.getTag();
				break;
			}
		}

		KeyValue entry = (KeyValue) items.get(position);

		switch (type) {

		case 0:
			// A leading zero is dropped, so value "03" shows as "3". The value must hold at least
			// one character.
			if (entry.getValue().toString().substring(0, 1).equals("0")) {
				Log.d("", entry.getValue().substring(1, 2).toString());

				headerHolder.dateText.setText(entry.getKey() + " 年  "
						+ entry.getValue().substring(1, 2).toString() + "月"
						+" 账单");
			} else {
				headerHolder.dateText.setText(entry.getKey() + " 年  "
						+ entry.getValue() + "月"+" 账单");
			}
			break;

		}
		return convertView;
	}

}
