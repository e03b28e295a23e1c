/*
 * Caches a ledger entry row's title, subtitle, amount and balance TextViews.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

class LedgerItemHolder {

	TextView title;
	TextView subtitle;
	TextView amount;
	TextView balance;

}
