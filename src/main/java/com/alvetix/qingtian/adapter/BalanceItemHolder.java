/*
 * Caches an entry row's title, time and amount TextViews for reuse.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

class BalanceItemHolder {

	TextView title;
	TextView time;
	TextView amount;

}
