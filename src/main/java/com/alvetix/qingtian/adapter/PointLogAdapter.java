/*
 * Renders a points log, one cell per record map. addItems appends records and rebuilds pointItems,
 * a list of StatusFlags built from all records. bindView reads both lists at the same position.
 * The flags decide whether the cell shows a year line and a month heading, and the record supplies
 * the date, description and point amount.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.StatusFlags;
import com.alvetix.qingtian.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointLogAdapter extends BaseListAdapter {

	/**
	 * Rebuilt in full from items on every addItems. bindView needs an entry here for each position
	 * of items.
	 */
	private ArrayList pointItems = null;
	
	public PointLogAdapter(Context context){
		super(context);
	}
	
	/* (non-Javadoc)
	 * @see com.alvetix.qingtian.adapter.BaseListAdapter#getHttpClient()
	 */
	@Override
	public int getHttpClient() {
		// Returns the layout resource id for one log cell.
		return R.layout.log_list_item;
	}

	/* (non-Javadoc)
	 * @see com.alvetix.qingtian.adapter.BaseListAdapter#bindView(int, com.alvetix.qingtian.adapter.BaseViewHolder, android.view.ViewGroup)
	 */
	@Override
	public void bindView(int position, BaseViewHolder holder, ViewGroup parent) {
		
		StatusFlags entry = (StatusFlags) pointItems.get(position);
		
		HashMap record = (HashMap)items.get(position);
		
		String logDate =null;
		if (record.containsKey("logDate")) {
			logDate = (String) record.get("logDate");
			
			LinearLayout ts = (LinearLayout) holder.findViewById(R.id.log_points_header_box);
			// With neither flag set, the whole header box is hidden.
			if(!entry.isFinish() && !entry.isSign()){
				ts.setVisibility(View.GONE);
			}else{
				ts.setVisibility(View.VISIBLE);
				
				LinearLayout md = (LinearLayout) holder.findViewById(R.id.log_points_mason);
				// isSign shows the year line and isFinish below shows the month heading; each is
				// hidden otherwise.
				if(entry.isSign()){
					md.setVisibility(View.VISIBLE);
					
					TextView yearLabel = (TextView) holder.findViewById(R.id.log_points_sign_year);
					yearLabel.setText("以下为" + DateUtils.getYear(logDate) + "年");
				}else{
					md.setVisibility(View.GONE);
				}
				
				if(entry.isFinish()){
					TextView monthLabel =  (TextView) holder.findViewById(R.id.log_points_month);
					monthLabel.setText(DateUtils.getMonthLabel(context, logDate));
					monthLabel.setVisibility(View.VISIBLE);
				}else{
					TextView monthLabel =  (TextView) holder.findViewById(R.id.log_points_month);
					monthLabel.setVisibility(View.GONE);
				}
			}
		}
		
		TextView day = (TextView) holder.findViewById(R.id.log_points_day);
		day.setText(logDate);
		
		String iconId = null;
		if (record.containsKey("pointType")) {
			iconId = (String) record.get("pointType");
		}
	
		TextView textDesc = (TextView) holder.findViewById(R.id.log_points_desc);
		// The description is looked up from the record's pointType through DateUtils.getMonthName.
		textDesc.setText(DateUtils.getMonthName(context, iconId));
		
		String point = null;
		if (record.containsKey("point")) {
			point = (String) record.get("point");
		}
		
		TextView textPoint = (TextView) holder.findViewById(R.id.log_points_point);
	
		// point must be present and an integer, since Integer.parseInt throws
		// NumberFormatException otherwise.
		int p = Integer.parseInt(point);
		// -30 shows as "-30" and 15 as "+15", each followed by the coin unit. Negatives use a
		// fixed colour and the rest coin_green.
		if (p < 0) {
			textPoint.setTextColor(Color.parseColor("#3B3B3B"));
			textPoint.setText("-" + (-p)+" 擎天币");
		} else {
			textPoint.setText("+" + p+" 擎天币");
			textPoint.setTextColor(context.getResources().getColor(R.color.coin_green));
		}
	}

	@Override
	public void addItems(List list) {
		// Appends first, then rebuilds the flags over the whole list before refreshing.
		items.addAll(list);
		pointItems = DateUtils.buildRecordItems("CoinRecord", items);
		this.notifyDataSetChanged();
	}
	
}
