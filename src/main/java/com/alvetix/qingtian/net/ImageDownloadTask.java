/*
 * Fetches the image at url with a one-off DefaultHttpClient, decodes it with BitmapFactory and
 * posts it to owner.handler as message 10, with the request code in arg2, for MainHandler to pass
 * to the bitmap callback.
 */
package com.alvetix.qingtian.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 下载图片
 */
class ImageDownloadTask implements Runnable {

	final ApiClient owner;
	private final String url;
	private final int requestCode;

	ImageDownloadTask(final ApiClient owner, final String url,
			final int requestCode) {
		this.owner = owner;
		this.url = url;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		Bitmap bitmap = null;
		try {
			HttpResponse response = client.execute(request);
			// Only a 200 response is decoded; any other status leaves bitmap null.
			if (response.getStatusLine().getStatusCode() == 200) {
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Exception e) {
			Log.e("HttpRequest", "获取图片失败： " + e.toString());
		} finally {
			client.getConnectionManager().shutdown();
		}
		// No message is sent when the download fails, the status is not 200 or the bytes do not
		// decode, so the callback never fires for those requests.
		if (bitmap != null) {
			Message message = new Message();
			message.what = 10;
			message.arg1 = 0;
			message.arg2 = requestCode;
			message.obj = bitmap;
			owner.handler.sendMessage(message);
		}
	}
}
