package com.alvetix.qingtian.net;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.util.EntityUtils;

/**
 * 使用表单提交数据
 */
class FormPostTask implements Runnable {
	/**
	 * Posts URL-encoded form data through the shared owner.client. Only an HTTP 200 produces a
	 * message. Other statuses and all exceptions are only logged, so the callback never fires for
	 * them.
	 */
	final ApiClient owner;
	private final String url;
	private final List params;
	private final int requestCode;
	private final Object payload;

	FormPostTask(final ApiClient owner, final String url, final List params,
			final int requestCode, final Object payload) {
		this.owner = owner;
		this.url = url;
		this.params = params;
		this.requestCode = requestCode;
		this.payload = payload;
	}

	@Override
	public void run() {
		HttpPost httpRequest = new HttpPost(url);
		try {
			// With null params the POST carries no body.
			if (params != null) {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			HttpResponse httpResponse = owner.getHttpClient().execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				if (result != null) {
					Message message = new Message();
					message.what = 9;
					// Always 200 here because of the check above.
					message.arg1 = httpResponse.getStatusLine().getStatusCode();
					message.arg2 = requestCode;
					// The caller's payload is handed back to onResult as it is.
					message.obj = payload;
					Bundle data = new Bundle();
					data.putString("result", result);
					message.setData(data);
					owner.handler.sendMessage(message);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}
}
