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
	 * Posts URL-encoded form data through the shared owner.client. An HTTP 200 hands its body on;
	 * other statuses and all exceptions are logged and hand on an empty result, which the
	 * callbacks treat as a failed request.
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
		String result = "";
		int status = 0;
		try {
			// With null params the POST carries no body.
			if (params != null) {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			HttpResponse httpResponse = owner.getHttpClient().execute(httpRequest);
			status = httpResponse.getStatusLine().getStatusCode();
			if (status == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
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
		if (result != null) {
			Message message = new Message();
			message.what = 9;
			// The HTTP status, or 0 when the request failed before a response came.
			message.arg1 = status;
			message.arg2 = requestCode;
			// The caller's payload is handed back to onResult as it is.
			message.obj = payload;
			Bundle data = new Bundle();
			data.putString("result", result);
			message.setData(data);
			owner.handler.sendMessage(message);
		}
	}
}
