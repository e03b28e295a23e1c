/*
 * Runs on the handler's thread and routes each message by its what code: 9 brings a form response
 * to progressListener, 10 a bitmap to responseListener, and 8 a location to errorListener. Other
 * codes are ignored.
 */
package com.alvetix.qingtian.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;

/**
 * 将请求结果分发给回调对象
 */
class MainHandler extends Handler {

	final ApiClient owner;

	MainHandler(final ApiClient owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message message) {
		if (message.what == 9) {
			// 表单请求返回的数据
			String content = message.getData().getString("result");
			Log.d("handleMessage", String.valueOf(content));
			if (owner.progressListener != null) {
				// A null result is dropped, so the callback only sees delivered strings, which are
				// empty when the form request failed.
				if (content != null) {
					owner.progressListener.onResult(message.arg1, message.arg2,
							content, message.obj);
				}
			}
		} else if (message.what == 10) {
			// 下载完成的图片
			Bitmap bitmap = (Bitmap) message.obj;
			if (owner.responseListener != null) {
				owner.responseListener.onBitmapLoaded(0, message.arg2, bitmap);
			}
			if (bitmap != null) {
				if (bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			System.gc();
		} else if (message.what == 8) {
			// 定位结果
			owner.lastLocation = (BDLocation) message.obj;
			if (owner.errorListener != null) {
				if (owner.lastLocation != null) {
					owner.errorListener.onLocation(owner.lastLocation);
				}
			}
		}
	}
}
