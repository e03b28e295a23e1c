package com.alvetix.qingtian.activity;

import android.content.Intent;

/**
 * Activity按钮回调接口类
 */
public abstract interface ActivityResultCallback {
	/**
	 * Receives the request code of a screen that has finished, with the intent it returned.
	 */
	public abstract void onResult(int requestCode, Intent intent);
}
