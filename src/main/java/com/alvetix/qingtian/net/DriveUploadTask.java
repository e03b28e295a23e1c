/*
 * A Runnable that posts a multipart form to the carsAccede endpoint. The form carries the token
 * and account id from AccountPrefs, the name, driveCode, type and inviteId text fields, and up to
 * two image files. A fresh DefaultHttpClient serves this one request and is shut down afterwards.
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

class DriveUploadTask implements Runnable {

	private final String name;
	private final String driveCode;
	private final String type;
	private final String inviteId;
	private final File driveImg1;
	private final File driveImg2;
	/**
	 * Copied into Message.what so the receiving handler can tell which request finished.
	 */
	private final int what;
	private final Handler handler;
	private final Context context;
	final ApiClient owner;

	DriveUploadTask(final ApiClient owner, final Context context,
			final String name, final String driveCode, final String type,
			final String inviteId, final File driveImg1,
			final File driveImg2, final Handler handler, final int what) {
		this.owner = owner;
		this.context = context;
		this.name = name;
		this.driveCode = driveCode;
		this.type = type;
		this.inviteId = inviteId;
		this.driveImg1 = driveImg1;
		this.driveImg2 = driveImg2;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		String content = null;
		// The token and account id are read when the task runs, not when it is built, so a login
		// change in between is picked up.
		String keyToken = AccountPrefs.getToken(context);
		String tokenApp = keyToken;
		String keyAccountId = AccountPrefs.getAccountId(context);
		String accountId = keyAccountId;
		// HashMap has no fixed iteration order, so the text parts go into the form in an
		// unspecified order, and the server must read them by name.
		Map<String, String> params = new HashMap<String, String>();
		params.put("tokenApp", tokenApp);
		params.put("accountId", accountId);
		params.put("name", name);
		params.put("driveCode", driveCode);
		params.put("type", type);
		params.put("inviteId", inviteId);

		MultipartEntity multipartEntity;
		HttpPost httpPost;
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(ApiClient.url(ApiClient.carsAccedeUrl));
			multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			for (String key : params.keySet()) {
				multipartEntity.addPart(key,
						new StringBody(params.get(key), "text/plain", Charset
								.forName("UTF-8")));
			}
			// A null image file is left out, so the form may carry zero, one or two images.
			if (driveImg1 != null) {
				multipartEntity.addPart("driveImg1", new FileBody(
						driveImg1));
			}
			if (driveImg2 != null) {
				multipartEntity.addPart("driveImg2", new FileBody(
						driveImg2));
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
			// A new client is created for each upload, and its connections are shut down once the
			// request is done.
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
