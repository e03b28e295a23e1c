/*
 * Caches the ledger header row's date TextView, stored as the view tag.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

class LedgerHeaderHolder {

	TextView dateText;

}
