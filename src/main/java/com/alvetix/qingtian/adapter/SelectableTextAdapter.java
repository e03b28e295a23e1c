/*
 * Lists the value text of each KeyValueInfo and colors the one at selectedIndex with the theme
 * color. getView inflates a new row on every call, so no earlier color carries over.
 * setSelectedPosition moves the highlight and redraws.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.KeyValueInfo;

import java.util.ArrayList;

public class SelectableTextAdapter extends BaseAdapter {

	public SelectableTextAdapter(Context context, ArrayList arrayList, int i) {
		this.context = context;
		this.selectedIndex = i;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = arrayList;
	}

	private Context context;
	private int selectedIndex;
	private LayoutInflater inflater;
	private ArrayList items;

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		// Returns the position itself, boxed, not the KeyValueInfo at that position.
		return Integer.valueOf(i);
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		// With null as the parent, the root's layout parameters from the XML are not applied.
		View mView = inflater.inflate(R.layout.item_text_layout, null);
		TextView textview = (TextView) mView.findViewById(R.id.item_text_view);
		textview.setText(((KeyValueInfo) items.get(i)).getValue());
		if (i == selectedIndex)
			textview.setTextColor(context.getResources().getColor(R.color.global_theme_color));
		return mView;
	}

	public void setSelectedPosition(int position) {
		selectedIndex = position;
		notifyDataSetChanged();
	}
}
