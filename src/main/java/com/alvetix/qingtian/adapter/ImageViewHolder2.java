/*
 * Caches the image and title views of one category cell for ImageListAdapter.
 */
package com.alvetix.qingtian.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ImageViewHolder2 {
	final ImageListAdapter adapter;
	NetworkImageView imageView;
	TextView titleView;

	ImageViewHolder2(ImageListAdapter adapter) {
		this.adapter = adapter;
	}
}
