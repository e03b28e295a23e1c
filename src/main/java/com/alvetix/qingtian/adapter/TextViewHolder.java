/*
 * Caches the single label TextView of a StringListAdapter row.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

class TextViewHolder {
	TextView label;
}
