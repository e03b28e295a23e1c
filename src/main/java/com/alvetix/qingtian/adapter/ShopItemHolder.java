/*
 * Holds the views of one shop row: the image, the text fields, the badge, and the extra row shown
 * only when a province is set.
 */
package com.alvetix.qingtian.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ShopItemHolder {

	NetworkImageView image;
	TextView title;
	TextView subtitle;
	TextView extra;
	TextView date;
	TextView distance;
	TextView unit;
	RelativeLayout badge;
	RelativeLayout extraRow;

}
