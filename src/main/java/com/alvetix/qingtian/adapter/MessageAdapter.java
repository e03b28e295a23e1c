package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.DateUtils;

import java.util.HashMap;

/**
 * Each row is a HashMap with message type, send time, content and a checkType flag.
 */
public class MessageAdapter extends BaseListAdapter {
	public MessageAdapter(Context paramContext) {
		super(paramContext);
	}

	public int getHttpClient() {
		return R.layout.item_message_list;
	}

	public void bindView(int position, BaseViewHolder holder, ViewGroup paramViewGroup) {
		HashMap localMap = (HashMap) this.items.get(position);
		// A missing key shows as the text "null", because String.valueOf renders null that way.
		String str = (localMap.containsKey("messagetype")) ? (String) localMap.get("messagetype"): null;
		((TextView) holder.findViewById(R.id.tx_type))
				.setText(new StringBuilder(String.valueOf(str)).toString());
		
		String str1 = (localMap.containsKey("sendtime")) ? (String) localMap.get("sendtime") : null;

		str1 = DateUtils.formatDotDate(str1);
		((TextView) holder.findViewById(R.id.tx_time))
				.setText(new StringBuilder(String.valueOf(str1)).toString());
		
		String str2 = localMap.containsKey("messagecontext") ? (String) localMap
				.get("messagecontext") : null;
		((TextView) holder.findViewById(R.id.tx_content))
				.setText(new StringBuilder(String.valueOf(str2)).toString());
		String str3 = "";
		// A checkType of "1" hides the unread marker and "0" shows it (8 is GONE, 0 is VISIBLE).
		// Any other value leaves the marker as the recycled row had it.
		if (localMap.containsKey("checkType")) {
			str3 = (String) localMap.get("checkType");
		}
		if (str3 != null && str3.equals("1")){
			holder.findViewById(R.id.iv_message_unread).setVisibility(8);	
		}else if (str3 != null && str3.equals("0")){
			holder.findViewById(R.id.iv_message_unread).setVisibility(0);	
		}
	}

}
