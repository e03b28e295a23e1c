/*
 * Shows one message's detail screen: onCreate sets up the header back button, initViews binds the
 * title, time, content and web views, and loadMessage fills them from the "message" map inside the
 * "messageBundle" extra. When "messageTypeId" is "8", a clickable prompt is appended to the
 * content. Its span starts at contentLength, so only the appended text reacts to taps. Every
 * message also loads its "weblink" value into the WebView, and back presses from the key, the
 * system and the header button all pass through onBackPressed.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.DateUtils;

import java.util.HashMap;

/**
 * @categroy 查看消息详情
 */

public class MessageInfoActivity extends Activity implements OnClickListener {

	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private WebView webView;
	/**
	 * Length of the raw message text, set by loadMessage before makeVerifyLink reads it as the
	 * span start.
	 */
	private int contentLength;

	/**
	 * Marks the characters from contentLength to the end as one link; for a 10-character message
	 * plus the 13-character prompt the span covers [10, 23), leaving the message itself plain.
	 */
	private SpannableString makeVerifyLink(String verifyContent) {
		CarTeamClickListener listener = new CarTeamClickListener(this);
		SpannableString spanableInfo = new SpannableString(verifyContent);
		int start = contentLength;
		int end = spanableInfo.length();
		spanableInfo.setSpan(new ClickableLinkSpan(this, listener), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	@SuppressLint("NewApi")
	private void initViews() {
		titleView = (TextView) findViewById(R.id.message_title);
		timeView = (TextView) findViewById(R.id.message_time);
		contentView = (TextView) findViewById(R.id.message_content);
		webView = (WebView) findViewById(R.id.message_url);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebLinkClient(this));
	}

	private void loadMessage() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("messageBundle");
		// Fails if the extra or the map is absent; each get(...).toString() below throws
		// NullPointerException when its key is missing or maps to null.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) bundle
				.getSerializable("message");

		String messageTitle = hashMap.get("messagetype").toString();
		String messageContent = hashMap.get("messagecontext").toString();
		contentLength = messageContent.length();
		String messageDate = hashMap.get("sendtime").toString();
		String messageLink = hashMap.get("weblink").toString();
		String messageType = hashMap.get("messageTypeId").toString();

		// 格式化消息时间
		String formatDate = DateUtils.formatDotDate(messageDate);

		titleView.setText(messageTitle);
		timeView.setText(formatDate);

		if (messageType.equals("8")) {
			String verifyContent = messageContent + "点击这里查看详情并进行认证";
			SpannableString ss = makeVerifyLink(verifyContent);
			contentView.setText(ss);
			// Without LinkMovementMethod the TextView would not dispatch taps to the
			// ClickableLinkSpan.
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			contentView.setText(messageContent);
		}
		webView.loadUrl(messageLink);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The 0 gives no enter animation to the screen beneath, while this screen exits with
		// activity_close.
		overridePendingTransition(0, R.anim.activity_close);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// The back key is routed to onBackPressed so it gets the close animation; the method then
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// back
		case R.id.top_header_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info);

		TextView headTitle = (TextView) findViewById(R.id.top_header_title);
		headTitle.setText("消息详情");

		// 返回按钮
		findViewById(R.id.top_header_back).setOnClickListener(this);

		// initViews must run first, since loadMessage writes into the views it binds.
		initViews();
		loadMessage();
	}
}
