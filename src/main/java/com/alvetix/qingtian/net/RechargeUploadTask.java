/*
 * A Runnable that posts a multipart form to the gasInCurr endpoint. The form carries the token and
 * account id from AccountPrefs, cardCode, amount and date, the hour and minute as hh and mi, and
 * an optional file. A fresh DefaultHttpClient serves this one request and is shut down afterwards.
 * One message with the caller's what code then goes to the caller's handler, holding the response
 * body on HTTP 200, or null after another status or an IOException.
 */
package com.alvetix.qingtian.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alvetix.qingtian.util.AccountPrefs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class RechargeUploadTask implements Runnable {

	private final String cardCode;
	private final String amount;
	private final String date;
	private final String hour;
	private final String minute;
	private final File file;
	/**
	 * Becomes Message.what so the receiving handler can tell this request from others.
	 */
	private final int what;
	private final Handler handler;
	private final Context context;
	final ApiClient owner;

	RechargeUploadTask(final ApiClient owner, final Context context,
			final String cardCode, final String amount, final String date,
			final String hour, final String minute, final File file,
			final Handler handler, final int what) {
		this.owner = owner;
		this.context = context;
		this.cardCode = cardCode;
		this.amount = amount;
		this.date = date;
		this.hour = hour;
		this.minute = minute;
		this.file = file;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		String content = null;
		// Read at run time, so the credentials current when the task runs are sent, not those
		// present at construction.
		String keyToken = AccountPrefs.getToken(context);
		String tokenApp = keyToken;
		String keyAccountId = AccountPrefs.getAccountId(context);
		String accountId = keyAccountId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("tokenApp", tokenApp);
		params.put("accountId", accountId);
		params.put("cardCode", cardCode);
		params.put("amount", amount);
		// The date, hour and minute are sent as given, with no formatting or range checks, so the
		// server receives "9" rather than "09" unless the caller pads it.
		params.put("date", date);
		params.put("hh", hour);
		params.put("mi", minute);

		MultipartEntity multipartEntity;
		HttpPost httpPost;
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(ApiClient.url(ApiClient.gasInCurrUrl));
			multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			for (String key : params.keySet()) {
				multipartEntity.addPart(key,
						new StringBody(params.get(key), "text/plain", Charset
								.forName("UTF-8")));
			}
			// Without a file, the form carries only the text fields.
			if (file != null) {
				multipartEntity.addPart("file", new FileBody(
						file));
			}
			httpPost.setEntity(multipartEntity);
			HttpResponse response = httpClient.execute(httpPost);
			if (200 == response.getStatusLine().getStatusCode()) {
				HttpEntity httpEntity = response.getEntity();
				if (multipartEntity != null) {
					content = EntityUtils.toString(httpEntity);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A new client is created for each upload, and its connections are shut down after the
			// body is read or the request fails.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		// Sent after failures too, so the handler hears back unless an exception other than
		// IOException escapes run.
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = content;
		message.sendToTarget();
	}
}
