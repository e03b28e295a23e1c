/*
 * Adapts the support LruCache as Volley's ImageCache, keying bitmaps by URL and measuring each
 * entry in kilobytes, so the capacity given to the constructor is a kilobyte budget.
 */
package com.alvetix.qingtian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements
		ImageCache {

	public BitmapLruCache(Context context) {
		this(context, defaultCacheSize());
	}

	/**
	 * The context is not used; only the size reaches LruCache, and it must be in kilobytes to
	 * match sizeOf.
	 */
	public BitmapLruCache(Context context, int sizeInKiloBytes) {
		super(sizeInKiloBytes);
	}

	protected int bitmapSize(String url, Bitmap bitmap) {
		// Row bytes times height is the pixel buffer size; 100 rows of 400 bytes give 40000 bytes,
		// which integer division turns into 39, and bitmaps under 1 KB count as 0.
		int bitmapSize = ((bitmap.getRowBytes() * bitmap.getHeight()));
		return bitmapSize / 1024;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

	// Returns a cache size of one eighth of the maximum heap, in kilobytes.
	public static int defaultCacheSize() {
		long currentMemory = Runtime.getRuntime().maxMemory() / 1024;
		int cacheInKiloBytes = (int) currentMemory / 8;

		return cacheInKiloBytes;
	}
}
