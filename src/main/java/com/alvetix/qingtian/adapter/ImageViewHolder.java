package com.alvetix.qingtian.adapter;

import android.widget.ImageView;

/**
 * Holds the image view of one row so recycled rows skip findViewById.
 */
class ImageViewHolder {
    ImageView imageView;

    ImageViewHolder() {
    }
}
