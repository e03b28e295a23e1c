package com.alvetix.qingtian.net;

import android.graphics.Bitmap;

/**
 * 图片返回时的callBack
 */
public interface BitmapCallback {
	/**
	 * @param code
	 *            预留的返回代码
	 * @param requestCode
	 *            请求时的requestCode
	 * @param bitmap
	 *            返回的图片
	 */
	public void onBitmapLoaded(int code, int requestCode, Bitmap bitmap);
}
