/*
 * Binds message rows, each a HashMap from the items list, into the item_message_list layout. Type,
 * formatted send time and content go into three TextViews, and checkType drives the unread marker.
 * A missing key becomes null, which String.valueOf prints as the text "null".
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.DateUtils;

import java.util.HashMap;

public class MessageAdapter extends BaseListAdapter {
	public MessageAdapter(Context context) {
		super(context);
	}

	public int getHttpClient() {
		return R.layout.item_message_list;
	}

	public void bindView(int position, BaseViewHolder holder, ViewGroup parent) {
		HashMap row = (HashMap) this.items.get(position);
		String type = (row.containsKey("messagetype")) ? (String) row.get("messagetype"): null;
		((TextView) holder.findViewById(R.id.tx_type))
				.setText(String.valueOf(type));
		
		String time = (row.containsKey("sendtime")) ? (String) row.get("sendtime") : null;

		// formatDotDate also receives null when sendtime is absent, and its result is shown
		// through String.valueOf.
		time = DateUtils.formatDotDate(time);
		((TextView) holder.findViewById(R.id.tx_time))
				.setText(String.valueOf(time));
		
		String content = row.containsKey("messagecontext") ? (String) row
				.get("messagecontext") : null;
		((TextView) holder.findViewById(R.id.tx_content))
				.setText(String.valueOf(content));
		// Starts as an empty string, so a row without checkType matches neither branch below.
		String checkType = "";
		// A checkType of "1" hides the unread marker and "0" shows it.
		// Any other value leaves the marker as the recycled row had it.
		if (row.containsKey("checkType")) {
			checkType = (String) row.get("checkType");
		}
		if (checkType != null && checkType.equals("1")){
			holder.findViewById(R.id.iv_message_unread).setVisibility(View.GONE);	
		}else if (checkType != null && checkType.equals("0")){
			holder.findViewById(R.id.iv_message_unread).setVisibility(View.VISIBLE);	
		}
	}

}
