/*
 * Shows orders grouped under month headers. getItemViewType marks a MemberProfile with a code as a
 * header (0), which shows the code as the year and the token as the month; one without a code is
 * an order row (1). getView inflates or reuses a row of that kind, holds its views in a holder set
 * as the view tag, and fills it from the same MemberProfile. The remark is the product name, cover
 * the status code, summary the order number, nickname the price and sex the discount. The
 * constructor keeps the caller's list itself.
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
import com.alvetix.qingtian.model.MemberProfile;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	/**
	 * There are two row kinds. The count must cover both values of getItemViewType so reused rows
	 * match their kind.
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
	 * Instantiates a new order adapter.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 */
	public OrderAdapter(Context context, ArrayList items) {
		this.context = context;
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
		MemberProfile entry = (MemberProfile) items.get(position);
		// No code means an order row (1).
		return entry.getCode() == null ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		OrderItemHolder2 itemHolder = null;
		OrderHeaderHolder headerHolder = null;

		if (convertView == null) {

			switch (type) {
			case 0:

				headerHolder = new OrderHeaderHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.subheader, null);
				headerHolder.dateText = (TextView) convertView
						.findViewById(R.id.balance_subheader_datetext);
				convertView.setTag(headerHolder);
				break;

			case 1:

				itemHolder = new OrderItemHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_item, null);
				itemHolder.title = (TextView) convertView
						.findViewById(R.id.order_product_name);
				itemHolder.status = (TextView) convertView
						.findViewById(R.id.order_status);
				itemHolder.orderNo = (TextView) convertView
						.findViewById(R.id.order_no);
				itemHolder.price = (TextView) convertView
						.findViewById(R.id.order_price);
				itemHolder.discountLabel = (TextView) convertView
						.findViewById(R.id.discount_label);
				itemHolder.discount = (TextView) convertView
						.findViewById(R.id.order_discount);
				convertView.setTag(itemHolder);

				break;
			}

		} else {

			// A recycled row always comes from the same type, so the tag holds the matching
			// holder.
			switch (type) {
			case 0:
				headerHolder = (OrderHeaderHolder) convertView.getTag();
				break;
			case 1:
				itemHolder = (OrderItemHolder2) convertView.getTag();
				break;
			}
		}

		MemberProfile entry = (MemberProfile) items.get(position);

		switch (type) {

		case 0:
			// A leading zero on the month is dropped, so "09" becomes "9". The token must be
			// non-empty.
			if (entry.getToken().toString().substring(0, 1).equals("0")) {
				Log.d("", entry.getToken().substring(1, 2).toString());

				headerHolder.dateText.setText(entry.getCode() + " 年  "
						+ entry.getToken().substring(1, 2).toString() + "月");
			} else {
				headerHolder.dateText.setText(entry.getCode() + " 年  "
						+ entry.getToken() + "月");
			}
			break;

		case 1:

			itemHolder.title.setText(entry.getRemark());
			// The raw status code is set first, so a code outside 0 to 4 is still shown as it is.
			itemHolder.status.setText(entry.getCover());
			// Each code from 0 to 4 replaces that text with a fixed label. Code 0 alone is light
			// red; the rest are dark blue. getCover must not be null.
			if (entry.getCover().equals("0")) {
				itemHolder.status.setText("待支付");
				itemHolder.status.setTextColor(context.getResources().getColor(
						R.color.light_red));
			} else if (entry.getCover().equals("1")) {
				itemHolder.status.setText("待确认");
				itemHolder.status.setTextColor(context.getResources().getColor(
						R.color.dark_blue));

			} else if (entry.getCover().equals("2")) {
				itemHolder.status.setText("已取消");
				itemHolder.status.setTextColor(context.getResources().getColor(
						R.color.dark_blue));

			} else if (entry.getCover().equals("3")) {
				itemHolder.status.setText("交易完成");
				itemHolder.status.setTextColor(context.getResources().getColor(
						R.color.dark_blue));

			} else if (entry.getCover().equals("4")) {
				itemHolder.status.setText("交易关闭");
				itemHolder.status.setTextColor(context.getResources().getColor(
						R.color.dark_blue));

			}

			itemHolder.orderNo.setText(entry.getSummary());
			// The price is shown with a yen sign prefixed.
			itemHolder.price.setText("￥" + entry.getNickname());

			// A discount of "0" hides both the discount label and its value. Any other value, such
			// as "5", shows "￥5". getSex must not be null.
			if (entry.getSex().equals("0")) {
				itemHolder.discountLabel.setVisibility(View.GONE);
				itemHolder.discount.setVisibility(View.GONE);
			} else {
				itemHolder.discountLabel.setVisibility(View.VISIBLE);
				itemHolder.discount.setVisibility(View.VISIBLE);
				itemHolder.discount.setText("￥" + entry.getSex());
			}

			break;

		}
		return convertView;
	}

}
