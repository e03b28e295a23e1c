/*
 * ArrayAdapter that shows each AreaEntity's area name in a city_list_item row, caching the label
 * in a TextViewHolder kept as the row tag.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.AreaEntity;

import java.util.List;

public class StringListAdapter extends ArrayAdapter{
    private LayoutInflater inflater;
	
	public StringListAdapter(Context context, int resource, List items) {
		// The resource id goes to ArrayAdapter, while getView inflates city_list_item itself.
		super(context, resource, items);
		this.inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_list_item, parent, false);
			viewHolder = new TextViewHolder();
			viewHolder.label = (TextView)convertView.findViewById(R.id.textview);
		    convertView.setTag(viewHolder);
		} else {
			viewHolder = (TextViewHolder)convertView.getTag();
		}
		// Every element must be an AreaEntity, or this cast throws.
		AreaEntity area = (AreaEntity)getItem(position);
		String text = area.getAreaName();
		viewHolder.label.setText(text);

		return convertView;
	}

	

}
