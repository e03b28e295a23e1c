/*
 * Passes an upload task's string result to progressListener with code 0 and this handler's fixed
 * request code; a null result from a failed upload is forwarded unchanged.
 */
package com.alvetix.qingtian.net;

import android.os.Handler;
import android.os.Message;

/**
 * 将上传结果转交给回调对象
 */
class ReplyHandler extends Handler {

	final ApiClient owner;
	private final int requestCode;

	ReplyHandler(final ApiClient owner, final int requestCode) {
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public void handleMessage(final Message message) {
		String content = (String) message.obj;
		if (owner.progressListener != null) {
			owner.progressListener.onResult(0, requestCode, content, null);
		}
	}
}
