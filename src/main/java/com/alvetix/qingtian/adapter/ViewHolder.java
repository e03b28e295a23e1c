/*
 * Caches the three text views of an invitation row so getView looks them up once per inflated row.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

class ViewHolder {
	final InvitationAdapter adapter;
	TextView titleView;
    TextView subtitleView;
    TextView statusView;
	
	ViewHolder(InvitationAdapter adapter) {
		this.adapter = adapter;
	}
	
	

}
