/*
 * Shows a parcel's tracking page in a WebView. onCreate first sets up the views with JavaScript
 * enabled, then builds the page address from the "name" and "code" intent extras and loads it. An
 * ApiClient is created with this activity as its callback, but onResult does nothing with any
 * result.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 物流信息页面
 * 
 */
public class OrderLogisticsAvtivity extends Activity implements
		OnClickListener, ResultCallback {

	private ApiClient requester;

	private ImageView backView;
	private TextView titleView;
	private WebView webView; // 展示网页

	/**
	 * Filled in order with the courier type and then the tracking number.
	 */
	private final String trackUrlTemplate = "http://m.kuaidi100.com/index_all.html?type=%s&postid=%s";

	// 初始化控件
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		backView = (ImageView) this.findViewById(R.id.back);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("物流详情");
		backView.setOnClickListener(this);

		webView = (WebView) this.findViewById(R.id.wv_homepage);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A cached copy is used only while it is still valid; otherwise the page is loaded from
		// the network.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	// 加载页面
	private void loadTrackingPage() {
		requester = new ApiClient();
		requester.setResultCallback(this);
		Intent intent = this.getIntent();
		String name = intent.getStringExtra("name");
		String code = intent.getStringExtra("code");

		String url = "";
		try {
			// name is URL-decoded as UTF-8 before it goes into the template, while code is
			// inserted unchanged; e.g. a name of "ab%20c" becomes "ab c". If decoding throws
			// UnsupportedEncodingException, url stays the empty string and that empty address is
			// loaded.
			url = String.format(trackUrlTemplate,
					URLDecoder.decode(name, "UTF-8"), code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		webView.loadUrl(url);
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_logistic_detail);
		initViews();
		loadTrackingPage();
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
}
