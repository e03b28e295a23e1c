/*
 * Caches a quest row's name TextView, stored as the row tag.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

class QuestHolder {

	TextView nameView;

}
