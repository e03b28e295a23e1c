/*
 * Lists Option values as text rows and colours the row at selectedPosition yellow.
 * setSelectedPosition moves the highlight and redraws the list.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.Option;

import java.util.ArrayList;

public class SelectableTextAdapter2 extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList items = null;
	private Context context;
	/**
	 * Index of the highlighted row; a value outside 0 to count-1, such as -1, highlights nothing.
	 */
	private int selectedPosition;


	public SelectableTextAdapter2(Context con, ArrayList items, int position) {
		context = con;
		this.selectedPosition = position;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the Option at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no row can keep the
		// yellow colour from an earlier selection.
		View itemlayout = inflater.inflate(R.layout.item_select_authorize_shop_status, null);
		TextView tv_shop_name = (TextView) itemlayout.findViewById(R.id.tv_select_authorize_shop_status);
		 
		Option option = (Option) this.items.get(position);
		tv_shop_name.setText(option.getValue());

	    if (position == selectedPosition) {
	    	tv_shop_name.setTextColor(context.getResources().getColor(R.color.bg_yellow));     
	    }  
	    
		return itemlayout;
	} 

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
}
