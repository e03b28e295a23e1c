package com.alvetix.qingtian.activity;

import android.content.Intent;

/**
 * Activity按钮回调接口类
 */
public abstract interface ActivityResultCallback {
	/**
	 * Receives a result code together with its accompanying intent.
	 */
	public abstract void onResult(int result, Intent intent);
}
